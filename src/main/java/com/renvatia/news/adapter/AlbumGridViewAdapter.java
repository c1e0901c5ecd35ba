package com.renvatia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.renvatia.news.R;
import com.renvatia.news.bean.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Square album cells: the picture, a see-through toggle over it and a check mark shown for the
 * pictures in the selected list. A tap flips the toggle and goes to the OnItemClickListener, which
 * decides the selection.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	private Context mContext;
	private List<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
			.showImageOnFail(R.drawable.plugin_camera_no_pictures)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheInMemory(true).build();

	public AlbumGridViewAdapter(Context context, List<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView image;
		ToggleButton toggle;
		Button choose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			FrameLayout cell = new FrameLayout(mContext) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			holder.image = new ImageView(mContext);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.toggle = new ToggleButton(mContext);
			holder.toggle.setBackgroundColor(Color.TRANSPARENT);
			holder.toggle.setTextOn("");
			holder.toggle.setTextOff("");
			cell.addView(holder.toggle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			int size = (int) (24 * mContext.getResources().getDisplayMetrics().density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
			params.setMargins(size / 6, size / 6, size / 6, size / 6);
			holder.choose = new Button(mContext);
			GradientDrawable mark = new GradientDrawable();
			mark.setShape(GradientDrawable.OVAL);
			mark.setColor(mContext.getResources().getColor(R.color.red));
			holder.choose.setBackgroundDrawable(mark);
			holder.choose.setPadding(0, 0, 0, 0);
			holder.choose.setText("\u2713");
			holder.choose.setTextColor(Color.WHITE);
			// Not clickable, so a tap on the mark reaches the toggle under it.
			holder.choose.setClickable(false);
			cell.addView(holder.choose, params);
			holder.toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(holder.toggle, (Integer) holder.toggle.getTag(),
								holder.toggle.isChecked(), holder.choose);
					}
				}
			});
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image, options);
		boolean selected = selectedDataList.contains(item);
		holder.toggle.setTag(position);
		holder.toggle.setChecked(selected);
		holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
