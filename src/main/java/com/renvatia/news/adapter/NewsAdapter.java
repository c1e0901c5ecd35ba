/*
 * Binds NewsBean items to rows of a recycler list and opens an item's detail screen when its row
 * is clicked. createViewHoldeHolder inflates one layout that holds every row variant and stores
 * its views in a NewsViewHolder. showViewHolder then picks a variant from the item's doc type,
 * hides the others, and colours it for the night or day theme held in changetheme. Row clicks
 * reach onItemClick through the ItemClickListener given to each holder, which by default is the
 * adapter itself. onItemClick marks the item read, saves it under the list type set by settype,
 * and passes its fields to UIHelper.showDetail.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.R;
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

import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter<NewsBean> implements ItemClickListener{
	protected DisplayImageOptions options;
	protected DisplayImageOptions options2;
	/**
	 * When true, rows are bound with the night drawables and colours; it is read only during
	 * binding, so rows already on screen keep their look until they are bound again.
	 */
	public boolean changetheme ;
	private int width;
	/**
	 * List type passed to DBHelper.upnews when an item is first opened, so settype should be
	 * called before any click.
	 */
	private String type;
	/**
	 * Handed to every holder made in createViewHoldeHolder; replacing it affects only holders
	 * created afterwards.
	 */
	private ItemClickListener listener;
	private DBHelper mDbhelper;
	public NewsAdapter(Activity context, List<NewsBean> datas) {
		super(context, datas);
		if (mContext!=null)
		{
			// Screen width in pixels from the default display, taken only when a context was
			// supplied.
			width=Tools.getwindows(mContext).getDefaultDisplay().getWidth();
		}
		mDbhelper=DBHelper.getinstance(mContext);
		// Loading, empty-URI and failure images are all main_bigtop; RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888, and results are cached on disc.
		options=new DisplayImageOptions.Builder().showStubImage(R.drawable.main_bigtop).
				showImageForEmptyUri(R.drawable.main_bigtop)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.main_bigtop).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true).build();
		
		// Same settings with main_bigright as the placeholder; showViewHolder uses these for the
		// thumbnail of doc type "0" rows.
		options2=new DisplayImageOptions.Builder().showStubImage(R.drawable.main_bigright).
				showImageForEmptyUri(R.drawable.main_bigright)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.main_bigright).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true).build();
		// The adapter handles its own row clicks unless setListener is called with another
		// listener.
		setListener(this);
	}
	
	public void setTheme(boolean changethemes)
	{
		this.changetheme=changethemes;
	}
	
	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}
	public void settype(String type) {
		this.type = type;
	}

	
	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder,int position) {
		NewsBean newsBean=mDatas.get(position);
		if (newsBean!=null)
		{
			NewsViewHolder mListItemView=(NewsViewHolder)holder;
			// Doc type "1" shows the title above a grid of pictures, "0" shows a title with one
			// thumbnail; any other value enters neither branch, so the recycled row keeps the
			// visibility it had before.
			if (newsBean.getDoc_type().equals("1"))
			{
				mListItemView.layout_one.setVisibility(View.GONE);
				mListItemView.layout_two.setVisibility(View.VISIBLE);
				mListItemView.layout_three.setVisibility(View.GONE);
				
				mListItemView.text_newsarea.setVisibility(View.GONE);
				
				// The picture grid itself takes no clicks and shows no pressed state.
				mListItemView.linear_test.setClickable(false);
				mListItemView.linear_test.setPressed(false);
				mListItemView.linear_test.setEnabled(false);
				
				// A fresh MessagePicAdapter is built per bind; with no pictures the grid keeps
				// whatever adapter the recycled row already had.
				if (newsBean.getPics()!=null&&newsBean.getPics().size()>0)
				{
					MessagePicAdapter messagePicAdapter=new MessagePicAdapter(mContext, newsBean.getPics(), R.layout.messagepic_item);
					mListItemView.linear_test.setAdapter(messagePicAdapter);
				}
				mListItemView.relative_bottom.setVisibility(View.GONE);
				
				mListItemView.text_test.setText(newsBean.getTitle());
				
				if (changetheme)
				{
					Log.d("testbg", "---------------------------");
					mListItemView.layout_linearlayout.setBackgroundResource(R.drawable.night_bg_item);
					mListItemView.text_test.setTextColor(mContext.getResources().getColor(R.color.night_list_text));
					mListItemView.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.night_listitem_line));
					mListItemView.layout_line.setBackgroundColor(mContext.getResources().getColor(R.color.night_listitem_line));
				}else {
					Log.d("testbg", "++++++++++++++++++++");
					mListItemView.layout_linearlayout.setBackgroundResource(R.drawable.bg_item);
					mListItemView.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.setting_line));
					mListItemView.layout_line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					// In the day theme an item already opened gets the comment_okay colour instead
					// of textblack, matching what onItemClick sets at click time.
					if (newsBean.is_read())
					{
						mListItemView.text_test.setTextColor(mContext.getResources().getColor(R.color.comment_okay));
					}else {
						mListItemView.text_test.setTextColor(mContext.getResources().getColor(R.color.textblack));
					}
					
				}
				
				if (changetheme)
				{
					mListItemView.area_newstime.setTextColor(mContext.getResources().getColor(R.color.black));
				}else {
					mListItemView.area_newstime.setTextColor(mContext.getResources().getColor(R.color.night_list_text));
				}
				// Publication date rendered through StringUtils.friendly_time into the time view.
				mListItemView.area_newstime.setText(StringUtils.friendly_time(newsBean.getPubdate()));
				
				mListItemView.text_newsarea.setVisibility(View.VISIBLE);
				
				mListItemView.text_newstype.setVisibility(View.GONE);
				
				if (newsBean.getDescription()!=null&&!newsBean.getDescription().equals(""))
				{
					mListItemView.text_desciprtion.setVisibility(View.VISIBLE);
					mListItemView.text_desciprtion.setText(newsBean.getDescription());
				}else {
					mListItemView.text_desciprtion.setVisibility(View.GONE);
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
				
				// The image loader fills img_list asynchronously, showing main_bigright until the
				// head picture arrives or if it is empty or fails.
				mImageLoader.displayImage(newsBean.getHead_pic(),
							mListItemView.img_list, options2);
				
				mListItemView.area_newstype.setVisibility(View.GONE);
				
				
				// A null or empty description hides its view, so a recycled row never shows the
				// previous item's text.
				if (newsBean.getDescription()!=null&&!newsBean.getDescription().equals(""))
				{
					mListItemView.text_desciprtion.setVisibility(View.VISIBLE);
					mListItemView.text_desciprtion.setText(newsBean.getDescription());
				}else {
					mListItemView.text_desciprtion.setVisibility(View.GONE);
				}
				
				if (changetheme)
				{
					mListItemView.layout_linearlayout.setBackgroundResource(R.drawable.night_bg_item);
					mListItemView.text_list.setTextColor(mContext.getResources().getColor(R.color.night_list_text));
					mListItemView.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.night_listitem_line));
					mListItemView.layout_line.setBackgroundColor(mContext.getResources().getColor(R.color.night_listitem_line));
				}else {
					mListItemView.layout_linearlayout.setBackgroundResource(R.drawable.bg_item);
					mListItemView.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.setting_line));
					mListItemView.layout_line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					if (newsBean.is_read())
					{
						mListItemView.text_list.setTextColor(mContext.getResources().getColor(R.color.comment_okay));
					}else {
						mListItemView.text_list.setTextColor(mContext.getResources().getColor(R.color.textblack));
					}
				}
				mListItemView.area_newstime.setText(StringUtils.friendly_time(newsBean.getPubdate()));
			}
		}
	}

	@Override
	protected BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent,int viewType) {
		// One layout carries all row variants; each is hidden or shown per item in showViewHolder,
		// so viewType is not consulted.
		View convertview=mInflater.inflate(R.layout.news_item, parent, false);
		NewsViewHolder mListItemView=new NewsViewHolder(convertview, listener);
		mListItemView.layout_one=(FrameLayout)convertview.findViewById(R.id.news_item_layout_one);
		mListItemView.text_publish=(TextView)convertview.findViewById(R.id.newsitem_headerpulish);
		mListItemView.img_publish=(ImageView)convertview.findViewById(R.id.newsitem_headerpublishimg);
		mListItemView.layout_two=(LinearLayout)convertview.findViewById(R.id.news_item_layout_two);
		mListItemView.text_test=(TextView)convertview.findViewById(R.id.newsitem_headertest);
		mListItemView.linear_test=(MyGridView)convertview.findViewById(R.id.newsitem_headertestgrid);
		mListItemView.layout_three=(RelativeLayout)convertview.findViewById(R.id.news_item_layout_three);
		mListItemView.text_list=(TextView)convertview.findViewById(R.id.newsitem_headertext);
		mListItemView.text_desciprtion=(TextView)convertview.findViewById(R.id.news_item_description);
		mListItemView.img_list=(ImageView)convertview.findViewById(R.id.news_item_img);
		mListItemView.text_newstype=(TextView)convertview.findViewById(R.id.news_item_headertestarea);
		mListItemView.text_newstime=(TextView)convertview.findViewById(R.id.news_item_headertime);
		mListItemView.text_newsarea=(TextView)convertview.findViewById(R.id.news_item_headertestnews);
		mListItemView.relative_bottom=(LinearLayout)convertview.findViewById(R.id.newsitem_bottomrela);
		mListItemView.area_newstype=(TextView)convertview.findViewById(R.id.newsitem_headertestarea);
		mListItemView.area_newstime=(TextView)convertview.findViewById(R.id.newsitem_headertime);
		mListItemView.area_news=(TextView)convertview.findViewById(R.id.newsitem_headertestnews);
		mListItemView.layout_linearlayout=(LinearLayout)convertview.findViewById(R.id.layout_linearlayout);
		mListItemView.line_view=convertview.findViewById(R.id.view_line);
		mListItemView.layout_line=(LinearLayout)convertview.findViewById(R.id.layout_viewline);
		return mListItemView;
	}


	/**
	 * ClickListener instances are ignored; clicks are handled through the ItemClickListener path.
	 */
	@Override
	public void setClickListener(ClickListener clickListener) {
		
	}



	@Override
	public void onItemClick(View view, int postion) {
		// The data index is the click position minus two, so position 2 opens the first item;
		// positions 0 and 1 give a negative index, which List.get rejects with an
		// IndexOutOfBoundsException.
		NewsBean newsBean=mDatas.get(postion-2);
		if (newsBean!=null)
		{
			TextView textView=null;
			// Finds the title view of the visible variant so it can be recoloured at once without
			// rebinding; other doc types leave it null and skip the recolour.
			if (newsBean.getDoc_type().equals("1"))
			{
				textView=(TextView) view.findViewById(R.id.newsitem_headertest);
			}else if (newsBean.getDoc_type().equals("0")) {
				textView=(TextView) view.findViewById(R.id.newsitem_headertext);
			}
			if (textView!=null)
			{
				textView.setTextColor(mContext.getResources().getColor(R.color.comment_okay));
			}
			// Only the first open stores the read flag and time through DBHelper.upnews; later
			// clicks go straight to the detail screen.
			if (!newsBean.is_read())
			{
				newsBean.setIs_read(true);
				newsBean.setCurrent_time(StringUtils.getCurrent_time());
				mDbhelper.upnews(newsBean, type);
			}
			// An empty head_pic falls back to the first grid picture, or to "" when the item has
			// no pictures either.
			if (newsBean.getHead_pic()!=null&&!newsBean.getHead_pic().equals(""))
			{
				UIHelper.showDetail(mContext,newsBean.getDocumentid(),newsBean.getTitle(),newsBean.getDescription(),newsBean.getHead_pic(),newsBean.getDoc_url(),"doc");
			}else {
				UIHelper.showDetail(mContext,newsBean.getDocumentid(),newsBean.getTitle(),newsBean.getDescription(),newsBean.getPics()!=null&&newsBean.getPics().size()>0?newsBean.getPics().get(0):"",newsBean.getDoc_url(),"doc");
			}
		}
	}

	/**
	 * Long clicks are ignored.
	 */
	@Override
	public void onItemLongClick(View view, int postion) {
		
	}



}
