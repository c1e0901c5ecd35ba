/*
 * Holds the views of one brand row, which BrandAdapter fills in after construction. Clicking the
 * root view forwards the view and its current layout position to the supplied ItemClickListener;
 * long clicks are not registered here.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.interfaces.ItemClickListener;

public class BrandModelHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
	public View rootView;
	public TextView text_title;
	public LinearLayout layout;
	public ItemClickListener listener;

	public BrandModelHolder(View itemView, ItemClickListener listener)
	{
		super(itemView);
		rootView = itemView;
		this.listener = listener;
		rootView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		listener.onItemClick(v, getLayoutPosition());
	}

	@Override
	public boolean onLongClick(View v)
	{
		return false;
	}
}
