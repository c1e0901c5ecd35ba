/*
 * Binds a headline feed in a RecyclerView where each row holds either an ad (FocusBean) or a news
 * item (NewsBean), and handles taps on those rows. showViewHolder applies day or night colors from
 * changetheme, then hands the row to setAdlist or setNormalList, which show one of three layouts
 * inside the shared news_item view and hide the others. The adapter registers itself as the row
 * click listener, so onItemClick reads the same list: ad taps open a link or a detail page, and
 * news taps mark the item read in the database under the type set by settype, then open its detail
 * page.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.ListFocusBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 头条新闻列表的adapter
 */
public class HeadlinesAdapter extends BaseRecyclerAdapter<ListFocusBean> implements ItemClickListener{
	/**
	 * Screen width in pixels, read once in the constructor and used by setAdlist to size the ad
	 * banner; it stays 0 when there is no context, which makes the banner 0 by 0.
	 */
	private int width;
	/**
	 * Image options for ad banners: main_adpic stands in while loading, for an empty URL and on
	 * failure; RGB_565 uses two bytes per pixel, images are subsampled by whole-number factors and
	 * cached on disc.
	 */
	protected DisplayImageOptions options;
	/**
	 * Same settings as options but with main_bigright as the placeholder; used for the single
	 * picture of doc_type "0" news.
	 */
	protected DisplayImageOptions options2;
	private DBHelper mDbhelper;
	/**
	 * Night mode when true; it is read on every bind, so a change shows only once rows are
	 * rebound.
	 */
	public boolean changetheme;
	/**
	 * Handed to each holder when createViewHoldeHolder builds it, so a holder gets whichever
	 * listener is set at that moment.
	 */
	private ItemClickListener listener;
	/**
	 * Category key given to the database along with a news item when it is marked read; null until
	 * settype is called.
	 */
	private String type;
	
	public HeadlinesAdapter(Activity context, List<ListFocusBean> datas) {
		super(context, datas);
		if (mContext != null) {
			width = Tools.getwindows(mContext).getDefaultDisplay().getWidth();
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.main_adpic)
				.showImageForEmptyUri(R.drawable.main_adpic)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.main_adpic)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.build();
		
		options2 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_bigright)
		.showImageForEmptyUri(R.drawable.main_bigright)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.main_bigright)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
		.build();
		
		mDbhelper = DBHelper.getinstance(mContext);
		// Rows report taps back to this adapter's onItemClick unless another listener is set
		// before holders are created.
		setListener(this);
	}
	
	public void setListener(ItemClickListener listener){
		this.listener = listener;
	}
	
	public void settype(String type){
		this.type = type;
	}

	/**
	 * Binds one row: theme colors come first, then the content, because setNormalList overrides
	 * the title color set here depending on whether the item was read.
	 */
	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
		ListFocusBean listFocusBean = mDatas.get(position);
		NewsViewHolder mListItemView = (NewsViewHolder) holder;

		if (changetheme) {
			mListItemView.layout_linearlayout.setBackgroundResource(R.drawable.night_bg_item);
			mListItemView.text_test.setTextColor(mContext.getResources().getColor(R.color.night_list_text));
			mListItemView.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.night_listitem_line));
			mListItemView.text_list.setTextColor(mContext.getResources().getColor(R.color.night_list_text));
			mListItemView.layout_line.setBackgroundColor(mContext.getResources().getColor(R.color.night_listitem_line));
			mListItemView.area_newstime.setTextColor(mContext.getResources().getColor(R.color.night_list_text));
		}else {
			mListItemView.layout_linearlayout.setBackgroundResource(R.drawable.bg_item);
			mListItemView.text_test.setTextColor(mContext.getResources().getColor(R.color.textblack));
			mListItemView.text_list.setTextColor(mContext.getResources().getColor(R.color.textblack));
			mListItemView.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.setting_line));
			mListItemView.layout_line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mListItemView.area_newstime.setTextColor(mContext.getResources().getColor(R.color.textgray));
		}

		// A row counts as an ad whenever it carries a FocusBean, even if it also has a NewsBean;
		// otherwise its NewsBean is used as is.
		if (listFocusBean.getFocusBean() != null) {
			setAdlist(mListItemView, listFocusBean.getFocusBean());
		}else {
			setNormalList(mListItemView, listFocusBean.getNewsBean());
		}
	}

	/**
	 * Inflates news_item and caches every sub-view in the holder once, so binding only sets
	 * content and visibility; all three layouts live in the one view, so any holder can show
	 * either kind of row.
	 */
	@Override
	protected BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
		View convertview = mInflater.inflate(R.layout.news_item, parent, false);
		NewsViewHolder mListItemView = new NewsViewHolder(convertview, listener);
		mListItemView.layout_one = (FrameLayout) convertview.findViewById(R.id.news_item_layout_one);
		mListItemView.text_publish = (TextView) convertview.findViewById(R.id.newsitem_headerpulish);
		mListItemView.img_publish = (ImageView) convertview.findViewById(R.id.newsitem_headerpublishimg);
		mListItemView.layout_two = (LinearLayout) convertview.findViewById(R.id.news_item_layout_two);
		mListItemView.text_test = (TextView) convertview.findViewById(R.id.newsitem_headertest);
		mListItemView.linear_test = (MyGridView) convertview.findViewById(R.id.newsitem_headertestgrid);
		mListItemView.layout_three = (RelativeLayout) convertview.findViewById(R.id.news_item_layout_three);
		mListItemView.text_list = (TextView) convertview.findViewById(R.id.newsitem_headertext);
		mListItemView.img_list = (ImageView) convertview.findViewById(R.id.news_item_img);
		mListItemView.text_desciprtion = (TextView) convertview.findViewById(R.id.news_item_description);
		mListItemView.text_newstype = (TextView) convertview.findViewById(R.id.news_item_headertestarea);
		mListItemView.text_newstime = (TextView) convertview.findViewById(R.id.news_item_headertime);
		mListItemView.text_newsarea = (TextView) convertview.findViewById(R.id.news_item_headertestnews);
		
		mListItemView.relative_bottom = (LinearLayout) convertview.findViewById(R.id.newsitem_bottomrela);
		mListItemView.area_newstype = (TextView) convertview.findViewById(R.id.newsitem_headertestarea);
		mListItemView.area_newstime = (TextView) convertview.findViewById(R.id.newsitem_headertime);
		mListItemView.area_news = (TextView) convertview.findViewById(R.id.newsitem_headertestnews);
		
		mListItemView.layout_linearlayout = (LinearLayout) convertview.findViewById(R.id.layout_linearlayout);
		mListItemView.line_view = convertview.findViewById(R.id.view_line);
		mListItemView.layout_line = (LinearLayout) convertview.findViewById(R.id.layout_viewline);
		return mListItemView;
	}

	@Override
	public void setClickListener(ClickListener clickListener) {
	}

	/**
	 * Handles a tap: ad rows log an analytics event and open their url, while news rows are marked
	 * read and opened in the detail screen.
	 */
	@Override
	public void onItemClick(View view, int postion) {
		ListFocusBean listFocusBean = mDatas.get(postion - 1);
		if (listFocusBean != null) {
			FocusBean focusBean = listFocusBean.getFocusBean();
			if (focusBean == null) {
				NewsBean newsBean = listFocusBean.getNewsBean();
				if (newsBean != null) {
					TextView mTextView = null;
					// The title view to tint depends on which layout the doc_type shows; for any
					// other doc_type no view is tinted.
					if (newsBean.getDoc_type().equals("1")) {
						mTextView = (TextView) view.findViewById(R.id.newsitem_headertest);
					}else if (newsBean.getDoc_type().equals("0")) {
						 mTextView = (TextView) view.findViewById(R.id.newsitem_headertext);
					}
					if (mTextView != null) {
						// Tints the title at once so the tapped row looks read without waiting for
						// a rebind.
						mTextView.setTextColor(mContext.getResources().getColor(R.color.comment_okay));
					}
					// Only the first tap writes to the database; later taps keep the stored read
					// time.
					if (!newsBean.is_read()) {
						newsBean.setIs_read(true);
						newsBean.setCurrent_time(StringUtils.getCurrent_time());
						mDbhelper.upnews(newsBean,type);
					}
					
					// Without a head picture, the first entry of pics is passed instead, or "" when
					// there are no pictures either.
					if (newsBean.getHead_pic()==null||newsBean.getHead_pic().equals("")) {
						UIHelper.showDetail(mContext, newsBean.getDocumentid(), newsBean.getTitle(), newsBean.getDescription(), 
								newsBean.getPics()!=null&&newsBean.getPics().size()>0 ? newsBean.getPics().get(0) : "" , newsBean.getDoc_url(),"doc");
					}else {
						UIHelper.showDetail(mContext, newsBean.getDocumentid(), newsBean.getTitle(), newsBean.getDescription(), 
								newsBean.getHead_pic() , newsBean.getDoc_url(),"doc");
					}
				}
			}else {
				String url = focusBean.getUrl();
				// The event is logged before the url check, so taps on an ad with an empty url are
				// counted but open nothing.
				MobclickAgent.onEvent(mContext, "117","advertisement");
				if (url != null && !url.equals("")) {
					// A url containing "http" goes to an external viewer through ACTION_VIEW;
					// anything else is passed to showDetail as the document id, with empty
					// description, picture and link.
					if (url.contains("http")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						mContext.startActivity(intent);
					}else {
						UIHelper.showDetail(mContext, url, focusBean.getTitle(),"","","","doc");
					}
				}
			}
		}
	}
	
	@Override
	public void onItemLongClick(View view, int postion) {
		
	}
	
	/**
	 * Shows a news row in one of two layouts chosen by doc_type: "1" shows the title over a grid
	 * of pictures, "0" shows the title beside a single head picture. Each branch resets the
	 * visibility, text and color it uses, since the recycled holder may have shown another kind of
	 * row before; any other doc_type leaves the holder as it was.
	 */
	public void setNormalList(NewsViewHolder mListItemView,NewsBean newsBean){
		if (newsBean.getDoc_type().equals("1")) {
	    	  mListItemView.layout_one.setVisibility(View.GONE);
	    	  mListItemView.layout_two.setVisibility(View.VISIBLE);
	    	  mListItemView.layout_three.setVisibility(View.GONE);
	    	  mListItemView.text_newsarea.setVisibility(View.GONE);
	    	  
	    	  // The grid is made inert so it does not react to touches itself.
	    	  mListItemView.linear_test.setClickable(false);
	    	  mListItemView.linear_test.setPressed(false);
	    	  mListItemView.linear_test.setEnabled(false);
	    	  
	    	  if (newsBean.getPics()!=null && newsBean.getPics().size()>0) {
	    		  MessagePicAdapter messagePicAdapter = new MessagePicAdapter(mContext, newsBean.getPics(), R.layout.messagepic_item);
	    		  mListItemView.linear_test.setAdapter(messagePicAdapter);
	    		  
	    	  }else {
	    		  // Clears pictures left over from the previous item bound to this recycled
	    		  // holder.
	    		  mListItemView.linear_test.setAdapter(null);
	    	  }
	    	  mListItemView.relative_bottom.setVisibility(View.GONE);
	    	  mListItemView.text_test.setText(newsBean.getTitle());
	    	  
	    	  mListItemView.area_newstime.setText(StringUtils.friendly_time(newsBean.getPubdate()));
	    	  mListItemView.text_newsarea.setVisibility(View.GONE);
	    	  mListItemView.text_newstype.setVisibility(View.GONE);
	    	  
	    	  // The description is hidden when null or empty so it takes no space.
	    	  if (newsBean.getDescription()==null||newsBean.getDescription().equals("")) {
	    		  mListItemView.text_desciprtion.setVisibility(View.GONE);
	    	  }else {
	    		  mListItemView.text_desciprtion.setVisibility(View.VISIBLE);
	    		  mListItemView.text_desciprtion.setText(newsBean.getDescription());
	    	  }
	    	  if (newsBean.is_read()) {
	    		  mListItemView.text_test.setTextColor(mContext.getResources().getColor(R.color.comment_okay));
	    	  }else {
	    		  mListItemView.text_test.setTextColor(mContext.getResources().getColor(changetheme ? R.color.night_list_text : R.color.textblack));
	    	  }
	      }else if (newsBean.getDoc_type().equals("0")) {
	    	  mListItemView.layout_one.setVisibility(View.GONE);
	    	  mListItemView.layout_two.setVisibility(View.GONE);
	    	  mListItemView.layout_three.setVisibility(View.VISIBLE);
	    	  mListItemView.text_list.setText(newsBean.getTitle());
	    	  
	    	  mListItemView.relative_bottom.setVisibility(View.GONE);
	    	  mListItemView.text_newsarea.setVisibility(View.GONE);
	    	  
	    	  mListItemView.img_list.setVisibility(View.VISIBLE);
	    	  mListItemView.area_newstype.setVisibility(View.VISIBLE);
	    	  // A null or empty head_pic shows the main_bigright placeholder set in options2.
	    	  mImageLoader.displayImage(newsBean.getHead_pic(), mListItemView.img_list,options2);
	    	  mListItemView.area_news.setVisibility(View.VISIBLE);
	    	  mListItemView.area_newstype.setVisibility(View.GONE);
	    	  if (newsBean.getDescription()==null||newsBean.getDescription().equals("")) {
	    		  mListItemView.text_desciprtion.setVisibility(View.GONE);
	    	  }else {
	    		  mListItemView.text_desciprtion.setVisibility(View.VISIBLE);
	    		  mListItemView.text_desciprtion.setText(newsBean.getDescription());
	    	  }
	    	  if (newsBean.is_read()) {
	    		  mListItemView.text_list.setTextColor(mContext.getResources().getColor(R.color.comment_okay));
	    	  }else {
	    		  mListItemView.text_list.setTextColor(mContext.getResources().getColor(changetheme ? R.color.night_list_text : R.color.textblack));
	    	  }
	    	  mListItemView.area_newstime.setText(StringUtils.friendly_time(newsBean.getPubdate()));
	      }
	}
	
	/**
	 * Shows an ad row: the banner in layout_one, stretched to screen width with its height scaled
	 * by a fixed ratio, plus its title.
	 */
	private void setAdlist(NewsViewHolder mListItemView,FocusBean focusBean){
		mListItemView.layout_one.setVisibility(View.VISIBLE);
		mListItemView.layout_two.setVisibility(View.GONE);
		mListItemView.layout_three.setVisibility(View.GONE);
		ViewGroup.LayoutParams textone_params = mListItemView.img_publish.getLayoutParams();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		textone_params.width = width;
		// For a width of 1080 px: 1080 × 0.23981042654028437 ≈ 258.995, cast down to 258 px.
		textone_params.height = (int) (textone_params.width * 0.23981042654028437);
		mListItemView.img_publish.setLayoutParams(textone_params);
		mListItemView.text_publish.setText(focusBean.getTitle());
		mImageLoader.displayImage(focusBean.getPicsrc(), mListItemView.img_publish, options);

		Log.d("test", "" + focusBean.getPicsrc());
		// Ad rows show the bottom strip with its time, area and type views hidden; news rows hide
		// the strip.
		mListItemView.relative_bottom.setVisibility(View.VISIBLE);
		mListItemView.text_newstime.setVisibility(View.GONE);
		mListItemView.text_newsarea.setVisibility(View.GONE);
		mListItemView.text_newsarea.setVisibility(View.GONE);
		mListItemView.text_newstype.setVisibility(View.GONE);
	}

}
