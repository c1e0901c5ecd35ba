/*
 * Feeds a RecyclerView of brand rows from a list of BrandBean and highlights the row at
 * current_position. Row 0 acts as a fixed header label and ignores taps. Tapping any other row's
 * layout reports (0, position) to the ClickListener given at construction. The adapter also
 * registers itself as the ItemClickListener passed to each holder, so taps on a holder's root view
 * only reach the logging in onItemClick.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.BrandBean;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandModelHolder> implements ItemClickListener
{
	private List<BrandBean> lists;
	private Activity mActivity;
	private ClickListener clickListener;

	private boolean changetheme;

	private ItemClickListener listener;

	/**
	 * Public so outside code can move the highlight, but rows only recolor when they are rebound.
	 */
	public int current_position;

	public BrandAdapter(List<BrandBean> lists ,Activity mActivity,boolean changetheme,ClickListener clickListener,int current_position)
	{
		this.lists = lists;
		this.mActivity = mActivity;
		this.changetheme = changetheme;
		this.clickListener = clickListener;
		setListener(this);
		this.current_position = current_position;
	}

	public void setListener(ItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public BrandModelHolder onCreateViewHolder(ViewGroup viewGroup, int position)
	{
		BrandModelHolder mListItemView = null;
		View convertview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_item, viewGroup, false);
		mListItemView = new BrandModelHolder(convertview, listener);
		mListItemView.text_title = (TextView) convertview.findViewById(R.id.brand_itemtitle);
		mListItemView.layout = (LinearLayout) convertview.findViewById(R.id.brand_itemback);
		
		return mListItemView;
		
	}

	@Override
	public void onBindViewHolder(final BrandModelHolder holder, final int position)
	{
		// A null entry is skipped, so a recycled row keeps whatever it was last bound to.
		final BrandBean brandBean = lists.get(position);
		if (brandBean != null)
		{
			if(position==0)
				holder.text_title.setText("品牌");
			else
				holder.text_title.setText(brandBean.getName());
			holder.layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					if(position!=0)
					clickListener.clicklisnter(0,position);
				}
			});
			// Only the row matching current_position gets the brand_back color. Every other bound
			// row is reset to white, so recycled views don't keep an old highlight.
			if(current_position==position){
				holder.layout.setBackgroundColor(mActivity.getResources().getColor(R.color.brand_back));
			}else{
				holder.layout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			}
			
		}
	}

	@Override
	public int getItemCount()
	{
		// A null list yields zero rows instead of a crash.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public void onItemClick(View view, int postion)
	{
			Log.d("mBrandAdapter", "mBrandAdapterdddd");
	}

	@Override
	public void onItemLongClick(View view, int postion)
	{
		
	}
}
