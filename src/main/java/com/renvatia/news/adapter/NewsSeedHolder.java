/*
 * A RecyclerView holder whose root view sends each tap to the given ItemClickListener, with the
 * holder's current layout position. Long presses are passed on unconsumed, and the public view
 * fields are left for the creating code to fill in.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.interfaces.ItemClickListener;

public class NewsSeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener {  
	public View view;
	public TextView text_title;
	public TextView text_time;
	public TextView text_;
	public Button btn_start;
	public LinearLayout layout_speed;
	public View rootView;
	public ItemClickListener listener;
	public ImageView image_head;
    public NewsSeedHolder(View itemView,ItemClickListener listener) {  
        super(itemView);  
        rootView = itemView;  
        this.listener =listener;  
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }
	@Override
	public void onClick(View view) {
		// getLayoutPosition gives the position as currently laid out, so the tap is reported
		// against the row the user sees.
		listener.onItemClick(view, getLayoutPosition());

	}
	@Override
	public boolean onLongClick(View view) {
		// Returning false leaves the long press unconsumed, so listener.onItemLongClick is never
		// called from here.
		return false;
	}  
}
