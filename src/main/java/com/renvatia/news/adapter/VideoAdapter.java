/*
 * Binds each VideoBean to a video_item row: it loads the cover image, shows a title cut to 14
 * characters and the agree count, and sets the praise icon from a shared-preference flag stored
 * under the item id. Tapping play hands the new and previous row marks to playHolder, replaces the
 * row's player area with a fresh V4PlaySkin and starts playback through playHelper. Share and
 * praise taps go to clickListener as a code plus the position. setPlay and setClickListener must
 * be called before any of these taps happen.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.VideoBean;
import com.renvatia.news.bean.VotenumEntity;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.interfaces.PlayHolder;
import com.renvatia.news.util.SettingHelper;
import com.letv.simple.utils.LetvNormalAndPanoHelper;
import com.letv.simple.utils.LetvParamsUtils;
import com.letv.skin.v4.V4PlaySkin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<VideoBean>implements ItemClickListener{
	/**
	 * Shared by every row: -1 until the first play tap, then the last tapped position plus one.
	 */
	private int lastpositions=-1;
	private SettingHelper mSettingHelper;
	/**
	 * Both this and playHolder are set only through setPlay, and the play click handler calls
	 * both.
	 */
	private LetvNormalAndPanoHelper playHelper;// 乐视云播放辅助类
	private PlayHolder playHolder;//播放
	private ClickListener clickListener;
	private ItemClickListener listener;
	/**
	 * Shows the videoback drawable while loading, for an empty URI and on failure; RGB_565 uses 2
	 * bytes per pixel, and the decoded cover is also cached on disk.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.videoback)
			.showImageForEmptyUri(R.drawable.videoback)
			.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.videoback)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheOnDisc(true)
			.build();
	public VideoAdapter(Activity context,List<VideoBean> datas) {
		super(context,datas);
		// The adapter is its own item listener, so each holder built in createViewHoldeHolder gets
		// this instance, whose click callbacks do nothing.
		setListener(this);
	}
	public void setPlay(LetvNormalAndPanoHelper playHelper,PlayHolder playHolder){
		this.playHelper=playHelper;
		this.playHolder=playHolder;
	}
	/**
	 * 列表项的点击事件
	 */

	protected void setListener(ItemClickListener Listener) {
		this.listener = Listener;
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder baseHolder,
			final int position) {
		if (baseHolder instanceof VideoViewHolder) {
			final VideoViewHolder holder = (VideoViewHolder) baseHolder;
        final VideoBean videoBean = mDatas.get(position);		
 		Log.d("positionssssss", position+"");
 		if (videoBean != null) {
 			VotenumEntity votenumEntity = videoBean.getVotenum();
 			if (votenumEntity != null) {
             	// With no votenum, the text is left unset, so a recycled holder keeps the count
             	// from its previous item.
             	holder.text_prasienumber.setText(votenumEntity.getAgree());
             }
 			Log.d("imageback", holder.image_back.getTag()+""+position);
				try {
					// Catching OutOfMemoryError lets the row still bind its other fields when the
					// image load runs out of memory.
					mImageLoader.displayImage(videoBean.getPicurl(), holder.image_back,options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				final String id=videoBean.getId();			
				// A playing item hides the cover frame so the player area shows, and any other
				// item shows the cover.
				if (videoBean.isplay()) {
					holder.video_framelayout.setVisibility(View.GONE);
					}
					else{
						holder.video_framelayout.setVisibility(View.VISIBLE);
					}
				// The praise flag is recomputed on every bind from the preference key
				// id+"video_good", and any non-empty stored value counts as praised; for example,
				// id "42" reads key "42video_good".
				if (mSettingHelper.getSharedPreferences(mContext, id+"video_good", "").equals("")) {
				   videoBean.setIsgood(false);	
				}else {
					videoBean.setIsgood(true);	
				}
					 if (videoBean.isgood()) {
						 holder.image_praise.setBackgroundResource(R.drawable.common_detailpraiseover);
					}
					 else {
						 holder.image_praise.setBackgroundResource(R.drawable.common_detailpraisenormal);
					}
			
				// A 20-character title shows its first 14 characters plus "...", and a title of 14
				// or fewer shows whole.
				if (videoBean.getTitle().length() > 14) {
					holder.text_title.setText(videoBean.getTitle().substring(0, 14)+"...");
				}else{
					holder.text_title.setText(videoBean.getTitle());
				}
		         // Each tag comes from the item id, with the position or the suffix "play" or
		         // "stop" added, so every view of a row gets its own tag.
		         holder.image_praise.setTag(videoBean.getId());
		         holder.text_prasienumber.setTag(videoBean.getId()+position);
		         holder.frameLayoutv4play.setTag(videoBean.getId()+"play");
		         holder.video_framelayout.setTag(videoBean.getId()+"stop");
		   holder.image_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks are position plus one, with the new mark passed first. Example: the first
				// tap at position 2 calls setstopvideo(3, 3); a later tap at position 5 calls
				// setstopvideo(6, 3) and then stores 6.
				if (lastpositions!=-1) {
				    	playHolder.setstopvideo(position+1, lastpositions);
				    	lastpositions=position+1;
				}
				else {
							lastpositions=position+1;
						    playHolder.setstopvideo(position+1, lastpositions);
				}
				holder.video_framelayout.setVisibility(View.GONE);
				// Clearing the old views first means a repeated tap leaves one player skin in the
				// row, not a stack of them.
				holder.frameLayoutv4play.removeAllViews();
			     V4PlaySkin v4PlaySkin = new V4PlaySkin(mContext);
			     holder.frameLayoutv4play.addView(v4PlaySkin);
			     Bundle bundle = LetvParamsUtils.setVodParams(videoBean.getUu(), videoBean.getVu(), "", "151398", "");
			     // This runs after the skin is attached to the row, so the player renders inside
			     // that row's frame.
			     playHelper.init(mContext,bundle,v4PlaySkin);
			}
		});
			holder.text_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Code 0 means share. The praise handler below sends 1 for a new praise
						// after setting the bean flag, and -1 when the item is already praised.
						clickListener.clicklisnter(0, position);
					}
				});
			holder.image_praise.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					if (!videoBean.isgood()) {
						videoBean.setIsgood(true);
						clickListener.clicklisnter(1, position);
					}
					else {
						clickListener.clicklisnter(-1, position);
					}
				}
				});
			}
			}
	}
	@Override
	protected BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent,
			int viewType) {
		View mView = mInflater.inflate(R.layout.video_item, parent, false);
		// Every holder gets the adapter itself as its item listener, set in the constructor.
		VideoViewHolder mViewHolder = new VideoViewHolder(mView,listener);
		mViewHolder.video_framelayout=(FrameLayout) mView.findViewById(R.id.video_itemframelayout);
		mViewHolder.image_back=(ImageView) mView.findViewById(R.id.video_itemback);
		mViewHolder.frameLayoutv4play=(FrameLayout) mView.findViewById(R.id.video_itemv4play);
		mViewHolder.image_play=(ImageView) mView.findViewById(R.id.video_play);
		mViewHolder.image_praise=(ImageView) mView.findViewById(R.id.video_itemImagePlugin);
		mViewHolder.text_prasienumber=(TextView) mView.findViewById(R.id.video_itemplguin);
		mViewHolder.layout_share=(LinearLayout) mView.findViewById(R.id.video_itemsharelayout);
		mViewHolder.text_title=(TextView) mView.findViewById(R.id.video_itemtitle);
		mViewHolder.text_share=(TextView) mView.findViewById(R.id.video_itemtextshare);
		return mViewHolder;
	}

	
	@Override
	public void setClickListener(ClickListener clickListener) {
		this.clickListener=clickListener;
	}
	@Override
	public void onItemClick(View view, int postion) {
		
	}
	@Override
	public void onItemLongClick(View view, int postion) {
		
	}

}
