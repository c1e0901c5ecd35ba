/*
 * Binds a feed of FeedBean posts into RecyclerView rows: avatar, name, friendly time, praise and
 * comment counts, collapsible text, a marker image when isplugin() is true, and praise state read
 * from stored preferences. It also picks one of four picture layouts based on how many pictures a
 * post has. Taps are not handled here but forwarded to the ClickListener given through
 * setClickListener, as an integer code plus the data position, so that listener must be set before
 * any row is tapped. The adapter passes itself to each FeedHolder as its ItemClickListener;
 * onItemClick shifts the holder position down by one and opens the detail screen for a result.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.activity.FeedDetailActiivty;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.CircleImageView;
import com.renvatia.news.view.ExpandableTextView;
import com.renvatia.news.view.MyGridView;
import com.renvatia.news.view.MyImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyDynaAdapter extends BaseRecyclerAdapter<FeedBean> implements ItemClickListener{
	/**
	 * Request code handed to startActivityForResult, so the launching Activity can match the
	 * detail screen's result.
	 */
	private int CommentList_Request = 100;// 评论页RequestCode
	/**
	 * One array is shared by all rows and passed with each row's position, so collapse state is
	 * tied to the data position rather than to the recycled view.
	 */
	private SparseBooleanArray mCollapsedStatus = null;// 用于记录用户的点击状态
	private ClickListener clicklisnters;
	/**
	 * Screen width in pixels, read once in the constructor; it stays 0 if mContext was null, which
	 * makes every computed picture size 0.
	 */
	private int width;
	private ItemClickListener listener;
	/**
	 * Every image loaded by this adapter, the avatar included, uses common_one as its stub,
	 * empty-URI and failure image.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.common_one) //设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.common_one)// 设置图片Uri为空或是错误的时候显示的图片
	.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
	.showImageOnFail(R.drawable.common_one) // 设置图片加载或解码过程中发生错误显示的图片
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
	.cacheOnDisc(true)// 磁盘缓存
	.build();
	private SettingHelper mSettingHelper;

	public boolean changetheme;
	public MyDynaAdapter(Activity context, List datas) {
		super(context, datas);
		if(mContext!=null){
			width=Tools.getwindows(mContext).getDefaultDisplay().getWidth();//屏幕宽度
		}
		 mCollapsedStatus = new SparseBooleanArray();
		// Registers this adapter as the listener that createViewHoldeHolder hands to every
		// FeedHolder, so onItemClick receives row taps.
		setListener(this);
	}

	private void setListener(ItemClickListener listener) {
		this.listener=listener;
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
		final FeedHolder holder = (FeedHolder) holders;
		final FeedBean feedBean = mDatas.get(position);
		if (feedBean != null) {
			mImageLoader.displayImage(feedBean.getUser_pic(), holder.img_face, options);//设置头像
			holder.text_name.setText(feedBean.getUser_name());//设置姓名
			holder.text_time.setText(StringUtils.friendly_time(feedBean.getFeed_pubdate()));//日期
			holder.text_praise.setText(feedBean.getFeed_goodnum());//喜欢的数量
			holder.text_feed.setText(feedBean.getFeed_comnum());//评论的数量
			holder.text_content.setText(feedBean.getFeed_content(), mCollapsedStatus, position);//收起，展开内容
			
			// Rows are recycled, so the else branch must hide the marker again, or a previous
			// post's marker would stay visible.
			if(feedBean.isplugin()){
					holder.image_circlered.setVisibility(View.VISIBLE);
					holder.image_circlered.setBackgroundResource(R.drawable.more_messagecircle);
				
			}else{
				holder.image_circlered.setVisibility(View.GONE);
			}
			
			
			String id = feedBean.getFeed_id();
			holder.img_praise.setTag(id);
			// This concatenates strings, not numbers: id "57" at position 3 gives the tag "573".
			holder.text_praise.setTag(id+position);
			
			// Praise state comes from the preference keyed by feed id plus "feed_good": the empty
			// default means not praised, and any other value means praised. The bean's isgood flag
			// is overwritten to match on every bind.
			if (mSettingHelper.getSharedPreferences(mContext, id+"feed_good", "").equals("")) {//没有点过赞
				feedBean.setIsgood(false);
				holder.img_praise.setBackgroundResource(R.drawable.common_detailpraisenormal);
			} else {
				feedBean.setIsgood(true);
				holder.img_praise.setBackgroundResource(R.drawable.common_detailpraiseover);
			}
			
			//根据内容显示其图片
			List<String> strlist = feedBean.getFeed_pics();
			// Layout by picture count: 1 shows the single scaled image, 0 or null hides all four
			// views, 2 uses myGridView, 4 uses mygridView, and 3 or 5 and more use myGridview.
			// Every branch sets all four views because the holder is reused.
			if (strlist != null) {
				// This test is true only for exactly one picture.
				if (strlist.size() > 0 && strlist.size() <=1) {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.myGridView.setVisibility(View.GONE);
					holder.myGridview.setVisibility(View.GONE);
					holder.mygridView.setVisibility(View.GONE);
					ViewGroup.LayoutParams textthree_params = holder.imageView.getLayoutParams();
					// The single picture is 13/24 of the screen wide and 7/13 of that high: on a
					// 1080-pixel screen, 1080*13/24 = 585 wide and 585*7/13 = 315 high, with
					// integer division truncating.
					int widths=width*13/24;
					textthree_params.width=widths;
					textthree_params.height = textthree_params.width * 7/13;
					holder.imageView.setLayoutParams(textthree_params);
					// The same params object is given to imagephoto so the overlay matches the
					// picture's size.
					holder.imagephoto.setLayoutParams(textthree_params);
					if(feedBean.getFeed_pics().get(0).contains("http:") || feedBean.getFeed_pics().get(0).contains("https:")){
						mImageLoader.displayImage(feedBean.getFeed_pics().get(0), holder.imageView, options);
					}else{
						mImageLoader.displayImage("file://"+feedBean.getFeed_pics().get(0), holder.imageView, options);
					}
					holder.imageView.setOnClickListener(new View.OnClickListener() {//点击进入图片大图界面
						@Override
						public void onClick(View v) {
							UIHelper.imageShow(mContext, "0", feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
						}
					});
				} else if (strlist.size() == 0) {
					holder.imageView.setVisibility(View.GONE);
					holder.myGridView.setVisibility(View.GONE);
					holder.myGridview.setVisibility(View.GONE);
					holder.mygridView.setVisibility(View.GONE);
				} else {
					holder.imageView.setVisibility(View.GONE);
					if(strlist.size() ==2){
						holder.myGridView.setVisibility(View.VISIBLE);
						
						holder.myGridview.setVisibility(View.GONE);
						holder.mygridView.setVisibility(View.GONE);
						// A new child adapter is built on every bind; a click opens the image
						// viewer at the tapped index, passed as a string.
						DynaTwoPicAdapter dynaTwoPicAdapter=new DynaTwoPicAdapter(mContext, feedBean.getFeed_pics(), R.layout.feedpictwo_item, feedBean.getFeed_real_pics());
						holder.myGridView.setAdapter(dynaTwoPicAdapter);//获得内容设置图片
						holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								UIHelper.imageShow(mContext, ""+position, feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
							}
						});
					}else if(strlist.size()==4){
						holder.myGridView.setVisibility(View.GONE);
						holder.myGridview.setVisibility(View.GONE);
						holder.mygridView.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// The cell width matches MyDynamicAdapter's formula, and a right margin of
						// one cell plus 40 narrows the grid: with width 1080, cell = (1080-80)/3 =
						// 333 and right margin = 373, which with the left margin of 30 leaves 677
						// pixels, room for two cells per row.
						int cellWidth=(width-60-20)/3;
						int rightMargin=cellWidth+30+10;
						Log.d("forpicture", ""+rightMargin);
						lp.setMargins(30, 0, rightMargin, 0);
						holder.mygridView.setLayoutParams(lp);
						DynaFourAdapter dynaFourAdapter=new DynaFourAdapter(mContext, feedBean.getFeed_pics(), R.layout.feedpictwo_item, feedBean.getFeed_real_pics());
						holder.mygridView.setAdapter(dynaFourAdapter);//获得内容设置图片
						holder.mygridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								UIHelper.imageShow(mContext, ""+position, feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
							}
						});
					}else{
						holder.myGridView.setVisibility(View.GONE);
						holder.myGridview.setVisibility(View.VISIBLE);
						holder.mygridView.setVisibility(View.GONE);
						MyDynamicAdapter personCenterImageAdapter=new MyDynamicAdapter(mContext, feedBean.getFeed_pics(), R.layout.feedpictwo_item, feedBean.getFeed_real_pics());
						holder.myGridview.setAdapter(personCenterImageAdapter);//获得内容设置图片
						holder.myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								UIHelper.imageShow(mContext, ""+position, feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
							}
						});
					}
					
				}
			} else {
				holder.imageView.setVisibility(View.GONE);
				holder.myGridView.setVisibility(View.GONE);
				holder.myGridview.setVisibility(View.GONE);
				holder.mygridView.setVisibility(View.GONE);
			}
		
			// The divider view is hidden only under the last row.
			if (position == mDatas.size() - 1) {
				holder.view.setVisibility(View.GONE);
			} else {
				holder.view.setVisibility(View.VISIBLE);
			}
			holder.img_deledynamic.setVisibility(View.VISIBLE);
			holder.img_deledynamic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Code 1 reports a tap on the delete icon for this data position.
					clicklisnters.clicklisnter(1,position);
				}
			});
			holder.layout_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					// Code 3 is sent after marking the bean praised when Tools.detect(mContext)
					// returns true, code -2 when it returns false, and code -1 when the post is
					// already praised. Setting isgood first sends a second tap to -1, even before
					// any rebind.
					if(!feedBean.isgood()){
						if(Tools.detect(mContext)){
							feedBean.setIsgood(true);
							clicklisnters.clicklisnter(3,position);
						}else{
							clicklisnters.clicklisnter(-2,position);
						}
						
					}else{
						clicklisnters.clicklisnter(-1,position);
					}
					
				}
			});
		}
	}

	@Override
	protected BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
		// With attachToRoot false, the parent supplies layout params for sizing, but RecyclerView
		// adds the row itself.
		View convertview=mInflater.inflate(R.layout.feed_item, parent,false);
		// The holder receives listener, which is this adapter, so taps reach onItemClick.
		FeedHolder mListItemView=new FeedHolder(convertview, listener);

			mListItemView.img_face = (CircleImageView)convertview.findViewById(R.id.feed_itemface);//头像
			mListItemView.text_name = (TextView)convertview.findViewById(R.id.feed_itemname);
			mListItemView.text_time = (TextView)convertview.findViewById(R.id.feed_itemtime);
			mListItemView.text_content = (ExpandableTextView)convertview.findViewById(R.id.feed_itemcontent);//点击查看全文
			mListItemView.myGridView = (MyGridView)convertview.findViewById(R.id.feed_itemgridview);//两张图片
			mListItemView.img_praise = (ImageView)convertview.findViewById(R.id.feed_itemimgpraise);//点赞
			mListItemView.text_praise = (TextView)convertview.findViewById(R.id.feed_itemtextpriase);
			mListItemView.img_feed = (ImageView)convertview.findViewById(R.id.feeed_itemimgfeed);
			mListItemView.text_feed = (TextView)convertview.findViewById(R.id.feed_itemtextfeed);
			mListItemView.text_more = (TextView)convertview.findViewById(R.id.feed_itemshowmore);
			mListItemView.imageView = (MyImage)convertview.findViewById(R.id.feed_itempicture);//单张图片
			mListItemView.myGridview = (MyGridView)convertview.findViewById(R.id.feed_itemgridviews);//三张或者五张以上
			mListItemView.view = convertview.findViewById(R.id.feed_itemline);
			mListItemView.img_deledynamic=(ImageView) convertview.findViewById(R.id.feed_itemdeldynamic);//删除动态
			mListItemView.mygridView = (MyGridView)convertview.findViewById(R.id.feeditemgridviews);//四张
			mListItemView.image_circlered=(ImageView)convertview.findViewById(R.id.feed_itemcirlclered);
			mListItemView.layout_praise=(LinearLayout)convertview.findViewById(R.id.feed_itemlayoutpraise);
			mListItemView.imagephoto=(ImageView)convertview.findViewById(R.id.personitem_photo);
		return mListItemView;
	}

	@Override
	public void setClickListener(ClickListener clickListener) {
		// Must be set before rows are tapped, since every action in this adapter calls it.
		clicklisnters=clickListener;
	}




	@Override
	public void onItemClick(View view,final int postion) {
		// The holder position is one above the data index, so postion 1 maps to mDatas entry 0,
		// and postion 0 would read index -1 and throw.
		final FeedBean feedBean = mDatas.get(postion-1);
		if (feedBean != null) {
			ImageView imageView =(ImageView)view.findViewById( R.id.feed_itemcirlclered);
			// Hides the marker on the tapped view at once; the bean is not changed here.
			if (feedBean.isplugin() && imageView!= null) {
				imageView.setVisibility(View.GONE);
			}
			// The listener is told with code 2 before the detail screen starts.
			clicklisnters.clicklisnter(2,postion-1);
			Intent intent = new Intent(mContext, FeedDetailActiivty.class);
			Bundle bundle = new Bundle();
			// The bean travels as a Serializable extra together with its data index, so the result
			// for CommentList_Request can be matched back to its row.
			bundle.putSerializable("feedbean", feedBean);
			intent.putExtras(bundle);
			intent.putExtra("position", postion-1);
			mContext.startActivityForResult(intent,CommentList_Request);
		}
	}

	@Override
	public void onItemLongClick(View view, int postion) {

	}

	/**
	 * Touch helper: touch down shows imagephoto as a pressed overlay, and release hides it and
	 * opens the image viewer at the first picture. Returning false leaves the event for other
	 * handlers, such as click listeners.
	 */
	class ontouch implements View.OnTouchListener{
		private ImageView imagephoto;
		private FeedBean feedBean;

		public ontouch(ImageView imagephoto,FeedBean feedBean) {
			this.imagephoto=imagephoto;
			this.feedBean=feedBean;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					imagephoto.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					imagephoto.setVisibility(View.GONE);
					UIHelper.imageShow(mContext, "0", feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
					break;
				default:
					break;
			}

			return false;
		}
	}
}
