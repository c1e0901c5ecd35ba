/*
 * Binds comment rows for a ListView, showing avatar, name, text, time and praise and unpraise
 * counts, and lets the user cast one vote per comment. Vote state comes from two sources:
 * preference entries keyed by document id plus comment id, and the isgood/isbad flags on each
 * CommentBean, which a click sets before the PraiseListener is told. Clicks never change counts or
 * icons themselves. They report a position and a type code to clickpraise, and the caller acts and
 * refreshes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.CommentBean;
import com.renvatia.news.interfaces.PraiseListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.List;

public class DetailAdapter extends BaseAdapter
{
	private List<CommentBean> commentBeanList;
	private LayoutInflater inflater;
	private Context context;
	protected ImageLoader mImageLoader = null;
	protected DisplayImageOptions options;
	/**
	 * Shared across getView calls and reassigned on each one, so it only points at the holder of
	 * the row currently being bound.
	 */
	ViewHolder holder = null;
	private PraiseListener mPraiseListener;
	/**
	 * Combined with each comment id to build the preference keys that record this device's votes.
	 */
	private String docment_id;
	private SettingHelper mSettingHelper;

	public DetailAdapter(Context context, List<CommentBean> commentBeanList, PraiseListener mPraiseListener, String document_id)
	{
		this.context = context;
		this.commentBeanList = commentBeanList;
		inflater = LayoutInflater.from(context);
		// 若image无法加载，则加载默认图片
		mImageLoader = ImageLoader.getInstance();
		// Avatars fall back to detail_plugin while loading, for empty URIs and on failure. RGB_565
		// and sampled scaling keep bitmap memory down, and loaded images are cached on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.detail_plugin)
				.showImageForEmptyUri(R.drawable.detail_plugin)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.detail_plugin)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.build();
		this.mPraiseListener = mPraiseListener;
		this.docment_id = document_id;
	}

	@Override
	public int getCount()
	{
		return commentBeanList != null ? commentBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.detail_comment_item, null);
			holder.imageface = (CircleImageView) convertView.findViewById(R.id.detail_commentitem_face);
			holder.text_content = (TextView) convertView.findViewById(R.id.detail_commmentitem_content);
			holder.text_name = (TextView) convertView.findViewById(R.id.detail_commmentitem_name);
			holder.text_minute = (TextView) convertView.findViewById(R.id.detail_commentitem_minute);
			holder.text_praise = (TextView) convertView.findViewById(R.id.detail_commentitem_praise);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.detail_comment_layout);
			holder.text_unpraise = (TextView) convertView.findViewById(R.id.detail_commentitem_unpraise);
			holder.image_unpraise = (ImageView) convertView.findViewById(R.id.detail_comment_unpraiseimage);
			holder.image_prasie = (ImageView) convertView.findViewById(R.id.detail_comment_praiseimage);
			holder.layout_praise = (LinearLayout) convertView.findViewById(R.id.detail_commentpraiselayout);
			holder.layout_unpraise = (LinearLayout) convertView.findViewById(R.id.detail_commentunpraiselayout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first row shows this layout. Every other row hides it, including recycled views
		// that were once row 0.
		if (position == 0)
		{
			holder.layout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.layout.setVisibility(View.GONE);
		}
		final CommentBean commentBean = commentBeanList.get(position);
		mImageLoader.displayImage(commentBean.getUser_pic(), holder.imageface,
				options);
		holder.text_name.setText(commentBean.getUser_name());
		holder.text_content.setText(commentBean.getCom_content());
		holder.text_minute.setText(commentBean.getPubdate());
		// Counts must be numeric strings, or parseInt throws. Above 10000 the count is shown in
		// units of ten thousand, truncated to one decimal: 12345 becomes 1.2345, then "1.2万".
		// Exactly 10000 is shown unchanged.
		int goodnum = Integer.parseInt(commentBean.getGood_num());
		if (goodnum > 10000)
		{
			double d = goodnum / (double) 10000;
			BigDecimal b = new BigDecimal(d);
			holder.text_praise.setText(b.setScale(1, BigDecimal.ROUND_DOWN)
					+ "万");
		}
		else
		{
			holder.text_praise.setText(commentBean.getGood_num());
		}
		
		int badnum = Integer.parseInt(commentBean.getBad_num());
		if (badnum > 10000)
		{
			double d = badnum / (double) 10000;
			BigDecimal b = new BigDecimal(d);
			holder.text_unpraise.setText(b.setScale(1, BigDecimal.ROUND_DOWN)
					+ "万");
		}
		else
		{
			holder.text_unpraise.setText(commentBean.getBad_num());
		}

		// A non-empty stored value means this device already voted on this comment in this
		// document; a missing key defaults to the empty string.
		String good = mSettingHelper.getSharedPreferences(context,
				docment_id + commentBean.getCommentid() + "doc_good", "");
		String bad = mSettingHelper.getSharedPreferences(context, docment_id
				+ commentBean.getCommentid() + "doc_bad", "");
		if (good.equals(""))
		{
			holder.image_prasie
					.setBackgroundResource(R.drawable.common_detailpraisenormal);

		}
		else
		{
			holder.image_prasie
					.setBackgroundResource(R.drawable.common_detailpraiseover);
			commentBean.setIsgood(true);

		}
		if (bad.equals(""))
		{
			holder.image_unpraise
					.setBackgroundResource(R.drawable.common_detailunpraisenormal);
		}
		else
		{
			holder.image_unpraise
					.setBackgroundResource(R.drawable.common_detailunpraiseover);
			commentBean.setIsbad(true);

		}

		// Lights the icon again for beans flagged by an earlier click even when no preference
		// entry exists, so the highlight survives rebinding.
		if (commentBean.isgood())
		{
			holder.image_prasie
					.setBackgroundResource(R.drawable.common_detailpraiseover);
			
		}
		if (commentBean.isbad())
		{
			holder.image_unpraise
					.setBackgroundResource(R.drawable.common_detailunpraiseover);
			
		}

		// Tags encode the comment id, and on the count views also the position, so each row's
		// views carry distinct keys that can be looked up.
		holder.image_prasie.setTag("good_doc" + commentBean.getCommentid());
		holder.text_praise.setTag("good_doc" + commentBean.getCommentid()
				+ position);

		holder.image_unpraise.setTag("bad_doc" + commentBean.getCommentid());
		holder.text_unpraise.setTag("bad_doc" + commentBean.getCommentid()
				+ position);
		// Unpraise is ignored once the comment is praised. Otherwise it reports type 0 when
		// online, setting isbad first. It reports -3 when Tools.detect finds no network, and -2 if
		// the comment is already unpraised.
		holder.layout_unpraise.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				Log.d("position", position + "");
				if (!commentBean.isgood())
				{
					
					if (!commentBean.isbad())
					{
						
						if (Tools.detect(context))
						{
							commentBean.setIsbad(true);
							itemclick(mPraiseListener, position, 0); 
						}
						else
						{
							itemclick(mPraiseListener, position, -3); 
						}
					}
					else
					{
						itemclick(mPraiseListener, position, -2); 
					}
				}

			}});
		// Mirrors the unpraise handler. It is ignored once the comment is unpraised, reports type
		// 1 when online and not yet praised, -3 when offline and -1 if already praised. The flag
		// is set before the callback, so a second tap reports -1.
		holder.layout_praise.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				if (!commentBean.isbad())
				{
					if(!commentBean.isgood()){
						if (Tools.detect(context))
						{
							commentBean.setIsgood(true);
							itemclick(mPraiseListener, position, 1); 
						}
						else
						{
							itemclick(mPraiseListener, position, -3); 
						}
					}
					else{
						itemclick(mPraiseListener, position, -1); 
					}
				}
			}});
		return convertView;
	}

	static class ViewHolder
	{
		public CircleImageView imageface;

		public TextView text_name;
		public TextView text_content;
		public TextView text_minute;
		public TextView text_praise;
		public LinearLayout layout;
		public TextView text_unpraise;
		public ImageView image_prasie;
		public LinearLayout layout_praise;
		public LinearLayout layout_unpraise;
		public ImageView image_unpraise;
	}

	/**
	 * Passes the position and type code straight to the listener; a null listener throws here.
	 */
	private void itemclick(final PraiseListener praiseListener, final int position, final int type)
	{
		praiseListener.clickpraise(position, type);
	}
}
