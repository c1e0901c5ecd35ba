/*
 * Fills a grid of thumbnails from a list of image paths, each sized to a third of the screen width
 * and loaded through the shared ImageLoader. Entries holding "http:" or "https:" load as URLs, and
 * any other entry loads as a local file. getView reuses convertView and inflates the layout
 * resource given to the constructor only when there is none.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PersonCenterImageAdapter extends BaseAdapter {
	private List<String> imagelist;
	private Context context;
	private LayoutInflater inflater;
	protected ImageLoader mImageLoader = null;
	/**
	 * 图片配置项
	 */
	protected DisplayImageOptions options;
	int width;
	private int resource;
	public PersonCenterImageAdapter(Context c, List<String> imagelist,int resource) {
		this.imagelist=imagelist;
		this.context=c;
		this.resource=resource;
		this.inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.main_bigcenter)
				.showImageForEmptyUri(R.drawable.main_bigcenter).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.main_bigcenter)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).build();
		// The screen width in pixels is read once here, and every cell uses it to size itself.
		width=Tools.getwindows(context).getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return imagelist!=null?imagelist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or stable ids are offered: getItem is null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if(convertView==null){
			// Only a new view is inflated here. A reused one keeps its ImageView, whose size and
			// image are set again below.
			convertView = inflater.inflate(resource, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.personitem_img);
		ViewGroup.LayoutParams textthree_params = image.getLayoutParams();
		// Ninety pixels of spacing are taken off before dividing into three columns, and the
		// height follows a 0.665 ratio. For example, a 1080-pixel screen gives (1080-30-60)/3 =
		// 330 wide and (int)(330*0.665) = 219 high.
		int widths=(width-30-60)/3;
		textthree_params.width = widths;
		textthree_params.height = (int) (textthree_params.width * 0.665);
		image.setLayoutParams(textthree_params);
		String imagepath = imagelist.get(position);
		if (imagepath.contains("http:") || imagepath.contains("https:")) {
			mImageLoader.displayImage(imagepath, image,options);
		} else {
			mImageLoader.displayImage("file://" + imagepath, image,options);
		}
		return convertView;
	}

}
