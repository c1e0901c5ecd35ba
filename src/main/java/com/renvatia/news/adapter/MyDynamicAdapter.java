/*
 * Fills a grid with square thumbnails for a post's picture list, sizing each cell from the screen
 * width less fixed margins. It loads remote URLs or local files through the shared ImageLoader,
 * with common_three as the placeholder. rellist is kept alongside lists, and the touch helper
 * passes both to the image viewer while it shows and hides a pressed overlay.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvatia.news.R;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.MyImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyDynamicAdapter extends BaseAdapter {

	private Context context;
	private int resource;
	protected ImageLoader mImageLoader = null;//用于下载图片的类
	private LayoutInflater inflater;
	/**
	 * Must be non-null, since getCount reads its size directly.
	 */
	private List<String> lists;
	int width;
	/**
	 * A single holder field reused by getView; it holds only the current row's views during one
	 * call.
	 */
	ViewHolder viewHolder = null;


	/**
	 * 自定义容器
	 */
	static class ViewHolder {
		public MyImage imageview;
		public ImageView imagePhoto;
	}

	protected DisplayImageOptions options3;//图片缓存的配置
	private List<String> rellist;

	public MyDynamicAdapter(Context context, List<String> lists,int resource,List<String> rellist) {
		super();
		this.lists = lists;
		this.context = context;
		this.resource = resource;
		// LayoutInflater.from is called without a null check, so context must be non-null.
		this.inflater = LayoutInflater.from(context);
		/********** 初始化ImageLoader **********/
		this.mImageLoader = ImageLoader.getInstance();
		options3 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.common_three) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.common_three)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.common_three) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		width= Tools.getwindows(context).getDefaultDisplay().getWidth();
		this.rellist=rellist;
	}
	
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Data is read from lists by position inside getView, so getItem and getItemId return
		// fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

			// The first use inflates the row and caches its two views in a tag; recycled views
			// reuse the cached holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(resource, null);
				viewHolder.imageview = (MyImage) convertView.findViewById(R.id.personitem_img);
				viewHolder.imagePhoto = (ImageView) convertView.findViewById(R.id.personitem_photo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ViewGroup.LayoutParams textthree_params = viewHolder.imageview.getLayoutParams();
			// Cells are square: on a 1080-pixel screen, (1080-80)/3 = 333 by 333. The same params
			// later go to imagePhoto so the overlay matches.
			int cellWidth=(width-60-20)/3;
			textthree_params.width=cellWidth;
			textthree_params.height=cellWidth;
			Log.d("width", ""+cellWidth);
			viewHolder.imageview.setLayoutParams(textthree_params);
			String imagepath=lists.get(position);
			if(imagepath.contains("http:") || imagepath.contains("https:")){
				mImageLoader.displayImage(imagepath.trim(), viewHolder.imageview, options3);
			}else{
				mImageLoader.displayImage("file://"+imagepath.trim(), viewHolder.imageview, options3);
			}
			viewHolder.imagePhoto.setLayoutParams(textthree_params);
		return convertView;
	}
	/**
	 * Touch helper for one cell: ACTION_DOWN shows the overlay, ACTION_MOVE and ACTION_CANCEL hide
	 * it, and ACTION_UP hides it and opens the viewer at this cell's index. Returning true
	 * consumes the event.
	 */
	class ontouch implements View.OnTouchListener{
		private ImageView imagephoto;
		private int position;

		public ontouch(ImageView imagephoto,int position) {
			this.imagephoto=imagephoto;
			this.position=position;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					imagephoto.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					imagephoto.setVisibility(View.GONE);
					// Casts context to Activity, so the adapter must be built with an Activity
					// context whenever this helper is used.
					UIHelper.imageShow((Activity) context, ""+position, lists, rellist);
					break;
				case MotionEvent.ACTION_MOVE:
					imagephoto.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_CANCEL:
					imagephoto.setVisibility(View.GONE);
					break;
				default:
					break;
			}

			return true;
		}
	}
}
