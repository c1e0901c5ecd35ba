/*
 * Feeds a ViewPager that cycles endlessly through focus banner pictures and opens a banner's link
 * on tap. Pager positions map onto the list by remainder, and ImageViews removed by destroyItem
 * are pooled in imageViews and reused by instantiateItem. Each view's tag holds the list index it
 * was last bound to, which its click handler reads to choose the FocusBean to open.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvatia.news.R;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.common.UIHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsPicAdapter extends PagerAdapter {
	private Context context;
	private List<FocusBean> focusBeanList;
	protected ImageLoader imageLoader;
	private List<ImageView> imageViews;
	DisplayImageOptions options;
	/**
	 * Overwritten on every instantiateItem call, so clicks read the view's tag rather than this
	 * field.
	 */
	private int index;

	public NewsPicAdapter(Context context, List<FocusBean> focusBeanList) {
		this.context = context;
		this.focusBeanList = focusBeanList;
		imageLoader = ImageLoader.getInstance();
		imageViews = new ArrayList<ImageView>();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.main_bigtop).showImageForEmptyUri(R.drawable.main_bigtop).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.main_bigtop).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		// practically endless so the pager keeps cycling through the focus pictures
		return focusBeanList != null && !focusBeanList.isEmpty() ? Integer.MAX_VALUE : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Log.d("picviewpager", "" + position);
		// Maps the huge pager position onto the list; with 3 banners, position 7 gives index 1.
		index = position % focusBeanList.size();
		final ImageView iv;
		// reuse a recycled view when one is available
		if (imageViews.size() > 0) {
			// A pooled view keeps the click handler and layout set when it was first made, so only
			// its tag and image need updating.
			iv = imageViews.remove(0);
		} else {
			iv = new ImageView(context);
			iv.setLayoutParams(new ViewPager.LayoutParams());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The focus index this page was last bound to, kept in its tag.
					int current_index=(Integer) v.getTag();
					FocusBean focusBean=focusBeanList.get(current_index);
					if (focusBean!=null)
					{
						String url=focusBean.getUrl();
						// The analytics event is recorded before the URL check, so it also fires
						// for banners without a URL.
						MobclickAgent.onEvent(context, "116", "focus");
						if (url!=null&&!url.equals(""))
						{
							// Any URL containing "http" anywhere, such as an https link, opens in
							// an external viewer through ACTION_VIEW; otherwise the value is
							// passed to showDetail as the document id.
							if (url.contains("http"))
							{
								Uri uri=Uri.parse(url);
								Intent intent=new Intent(Intent.ACTION_VIEW,uri);
								context.startActivity(intent);
							}else {
								UIHelper.showDetail(context, url, focusBean.getTitle(), "", "", "", "doc");
							}
						}
					}
				}
			});
		}
		// Tag updated on every bind so a reused view opens the banner it now shows.
		iv.setTag(index);
		FocusBean focusBean = focusBeanList.get(index);
		String picurl = focusBean.getPicsrc();
		Log.d("picurl", "" + focusBean.getPicsrc());
		imageLoader.displayImage(picurl, iv, options);
		((ViewPager) container).addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Removed views go back to the pool for the next instantiateItem call.
		imageViews.add((ImageView) object);
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it receives.
		return null;
	}
}
