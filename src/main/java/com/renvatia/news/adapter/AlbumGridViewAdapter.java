/*
 * Feeds a GridView of album pictures. Each cell is inflated once and reused through a ViewHolder.
 * Its picture is loaded from the local path by the shared ImageLoader, and its toggle and check
 * mark are set from whether selectedDataList contains the item. Selection lives only in
 * selectedDataList, which this adapter reads and never changes, so getView restores the toggle and
 * mark from it every time a cell is bound.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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

	/**
	 * Receives the toggle after its checked state has already flipped, the bound position, that
	 * new state and the cell's check mark, so the listener can update the selection and the mark
	 * itself.
	 */
	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	private Context mContext;
	private List<ImageItem> dataList;
	/**
	 * Kept by reference, not copied. contains() relies on ImageItem's equals, which ImageItem does
	 * not override, so an item counts as selected only when the very same instance is in this
	 * list.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * RGB_565 takes two bytes per pixel instead of four. Empty or failing paths show the
	 * no-pictures drawable, and memory caching spares cells scrolled back into view a second
	 * decode.
	 */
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
		// A new cell gets its holder and click listener once; a recycled cell takes both back from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_album_item, parent, false);
			// Square cells: as tall as the grid's columns are wide.
			convertView.getLayoutParams().height = ((GridView) parent).getColumnWidth();
			holder.image = (ImageView) convertView.findViewById(R.id.album_item_image);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.album_item_toggle);
			// The mark is not clickable, so a tap on it reaches the toggle under it.
			holder.choose = (Button) convertView.findViewById(R.id.album_item_choose);
			holder.toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The position is read from the tag set at bind time, not captured,
						// because this listener stays with the cell while it is recycled for other
						// rows.
						mOnItemClickListener.onItemClick(holder.toggle, (Integer) holder.toggle.getTag(),
								holder.toggle.isChecked(), holder.choose);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image, options);
		// Tag, checked state and mark are all set on every bind because a recycled cell still
		// carries the last row's values. For example, a cell that showed selected row 0 and now
		// shows unselected row 12 would otherwise keep its mark.
		boolean selected = selectedDataList.contains(item);
		holder.toggle.setTag(position);
		holder.toggle.setChecked(selected);
		holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
