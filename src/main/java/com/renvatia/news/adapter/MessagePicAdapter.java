/*
 * Supplies image cells for a grid from a list of image URL strings, loading each one into an
 * ImageView through the shared ImageLoader. The screen width read in the constructor sets each
 * cell to a third of the width left after fixed margins, and the height to about two-thirds of
 * that.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MessagePicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<String> imagelist;
	private int resource;
	protected ImageLoader mImageLoader = null;
	protected DisplayImageOptions options;
	int width;

	public MessagePicAdapter(Context c, List<String> imagelist, int resource) {
		this.imagelist = imagelist;
		context = c;
		this.resource = resource;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.main_bigcenter)
				.showImageForEmptyUri(R.drawable.main_bigcenter)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.main_bigcenter)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.build();
		width = Tools.getwindows(c).getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return imagelist != null ? imagelist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as given; a cell is inflated from the layout resource passed
		// in only when none is supplied.
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
		}
		ImageView image = (ImageView) convertView
				.findViewById(R.id.personitem_img);
		ViewGroup.LayoutParams textthree_params = image.getLayoutParams();
		// 三列图片平分去掉边距后的屏幕宽度
		int widths = (width - 60 - 60) / 3;
		Log.d("width++++++++++++++", widths + ">>>>>>>>>>>>>>>>>>>>");
		textthree_params.width = widths;
		textthree_params.height = (int) (widths * 0.665);
		image.setLayoutParams(textthree_params);
		String imagepath = imagelist.get(position);
		// Whitespace around the path is trimmed before loading. The options show main_bigcenter
		// while loading, for an empty URI and on failure.
		mImageLoader.displayImage(imagepath.trim(), image, options);
		return convertView;
	}

}
