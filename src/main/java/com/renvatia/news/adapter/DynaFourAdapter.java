/*
 * Shows a grid of square image thumbnails from a list of path strings. Each cell is sized from the
 * screen width read once at construction. Each image is loaded through the shared ImageLoader,
 * either from a web URL or from a local file path. common_three is shown while loading, for empty
 * URIs and on failure.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvatia.news.R;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.MyImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DynaFourAdapter extends BaseAdapter
{
	/**
	 * lists drives both the count and the images. It must not be null, since getCount calls size
	 * on it directly.
	 */
	private List<String> lists, rellist;
	private Context context;
	private int resource;
	private LayoutInflater inflater;
	protected ImageLoader mImageLoader = null;
	protected DisplayImageOptions options2;
	protected DisplayImageOptions options3;
	int width;

	public DynaFourAdapter(Context context, List<String> headList, int resource, List<String> headrelList)
	{
		this.lists = headList;
		this.context = context;
		this.resource = resource;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		options3 = new DisplayImageOptions.Builder().showStubImage(R.drawable.common_three).showImageForEmptyUri(R.drawable.common_three).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.common_three).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).build();
		// Read once, so a later rotation keeps the old width until a new adapter is built.
		width = Tools.getwindows(context).getDefaultDisplay().getWidth();
		this.rellist = headrelList;

	}

	@Override
	public int getCount()
	{
		return lists.size();
	}

	@Override
	public Object getItem(int i)
	{
		return null;
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	static class ViewHolder
	{
		public MyImage imageview;
		public ImageView imagephoto;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(resource, null);

			holder.imageview = (MyImage) convertView.findViewById(R.id.personitem_img);
			holder.imagephoto = (ImageView) convertView.findViewById(R.id.personitem_photo);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		android.view.ViewGroup.LayoutParams textthree_params = holder.imageview.getLayoutParams();
		// Three columns after subtracting 80 pixels of spacing: on a 1080-pixel screen, (1080 -
		// 80) / 3 = 333, so each cell is 333 by 333.
		int widths = (width - 60 - 20) / 3;
		Log.d("width++++++++++++++", widths + ">>>>>>>>>>>>>>>>>>>>");
		textthree_params.width = widths;
		textthree_params.height = widths;
		holder.imageview.setLayoutParams(textthree_params);
		String imagepath = lists.get(position);

		if (imagepath.contains("http:") || imagepath.contains("https:"))
		{
			mImageLoader.displayImage(imagepath.trim(), holder.imageview, options3);
		}
		else
		{
			mImageLoader.displayImage("file://" + imagepath.trim(), holder.imageview, options3);

			holder.imageview.setTag(imagepath);
		}

		return convertView;
	}

}
