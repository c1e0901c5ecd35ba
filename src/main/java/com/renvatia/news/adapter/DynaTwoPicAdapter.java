/*
 * Shows a two-column grid of images from a list of path strings, each cell sized from the screen
 * width read once at construction. Remote URLs and local file paths are both loaded through the
 * shared ImageLoader. common_two is shown while loading, for empty URIs and on failure. The list
 * must not be null, because getCount calls size on it.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class DynaTwoPicAdapter extends BaseAdapter
{
	private List<String> lists, rellist;
	private Context context;
	private int resource;
	private LayoutInflater inflater;
	protected ImageLoader mImageLoader = null;
	protected DisplayImageOptions options2;
	int width;

	public DynaTwoPicAdapter(Context context, List<String> headList, int resource, List<String> headrelList)
	{
		this.lists = headList;
		this.context = context;
		this.resource = resource;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.common_two).showImageForEmptyUri(R.drawable.common_two).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.common_two).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).build();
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
		// Two columns after 70 pixels of spacing, with the height set to width / 1.53 and
		// truncated: on a 1080-pixel screen, (1080 - 70) / 2 = 505 wide and 505 / 1.53 = 330 high.
		int widths = (width - 60 - 10) / 2;
		textthree_params.width = widths;
		textthree_params.height = (int) (textthree_params.width / 1.53);
		holder.imageview.setLayoutParams(textthree_params);
		// The same LayoutParams object goes to both views, so both end up with the same size.
		holder.imagephoto.setLayoutParams(textthree_params);

		String imagepath = lists.get(position);

		// Strings containing "http:" or "https:" load as URLs after trimming surrounding
		// whitespace.
		if (imagepath.contains("http:") || imagepath.contains("https:"))
		{
			mImageLoader.displayImage(imagepath.trim(), holder.imageview, options2);
		}
		else
		{
			mImageLoader.displayImage("file://" + imagepath.trim(), holder.imageview, options2);

		}

		return convertView;
	}

}
