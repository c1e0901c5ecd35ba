/*
 * Holds one comment row for a RecyclerView, looking up the avatar, name, content, time and praise
 * count views once at construction. Clicks on the root view forward the view and its layout
 * position to the given ItemClickListener.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.ItemClickListener;

public class DetailItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
	public View rootView;
	public ImageView imageface;
	public TextView text_name;
	public TextView text_content;
	public TextView text_minute;
	public TextView text_praise;
	public TextView text_unpraise;
	public ItemClickListener listener;

	public DetailItemHolder(View itemView, ItemClickListener listener)
	{
		super(itemView);
		rootView = itemView;
		this.listener = listener;
		rootView.setOnClickListener(this);
		// Long clicks are registered, but onLongClick returns false, so they are reported as not
		// consumed.
		rootView.setOnLongClickListener(this);
		imageface = (ImageView) itemView.findViewById(R.id.detail_commentitem_face);
		text_content = (TextView) itemView.findViewById(R.id.detail_commmentitem_content);
		text_name = (TextView) itemView.findViewById(R.id.detail_commmentitem_name);
		text_minute = (TextView) itemView.findViewById(R.id.detail_commentitem_minute);
		text_praise = (TextView) itemView.findViewById(R.id.detail_commentitem_praise);
	}

	@Override
	public void onClick(View v)
	{
		// getLayoutPosition gives the position as currently laid out, which can differ from the
		// adapter position while updates are pending.
		listener.onItemClick(v, getLayoutPosition());
	}

	@Override
	public boolean onLongClick(View v)
	{
		return false;
	}
}
