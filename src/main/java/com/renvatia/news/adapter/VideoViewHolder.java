package com.renvatia.news.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.interfaces.ItemClickListener;

/**
 * Row of the video list. VideoAdapter fills the fields; taps and long presses on the row go to the
 * listener with the layout position.
 */
public class VideoViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener, View.OnLongClickListener {

	public FrameLayout video_framelayout;
	public ImageView image_back;
	public FrameLayout frameLayoutv4play;
	public ImageView image_play;
	public ImageView image_praise;
	public TextView text_prasienumber;
	public LinearLayout layout_share;
	public TextView text_title;
	public TextView text_share;
	private ItemClickListener listener;

	public VideoViewHolder(View itemView, ItemClickListener listener) {
		super(itemView);
		this.listener = listener;
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View view) {
		listener.onItemClick(view, getLayoutPosition());
	}

	@Override
	public boolean onLongClick(View view) {
		listener.onItemLongClick(view, getLayoutPosition());
		return true;
	}
}
