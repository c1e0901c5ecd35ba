/*
 * A holder for rows of the headline list, with public slots for the many row widgets that the
 * creating code assigns after construction. Taps and long presses on the root view both go to the
 * given ItemClickListener with the holder's layout position. A long press is consumed, so a tap is
 * not also reported after it.
 */
package com.renvatia.news.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.view.MyGridView;

/**
 * 头条列表图片显示类
 * 
 * 
 */

public class NewsViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener ,View.OnLongClickListener {  
	public ImageView img_list;
	public TextView area_news;
	public TextView text_newstime;
	public LinearLayout layout_line;
	public MyGridView linear_test;
	public TextView text_publish;
	public TextView text_test;
	public TextView text_desciprtion;
	public View rootView;
	public ItemClickListener listener;
	public View line_view;
	public FrameLayout layout_one;
	public LinearLayout layout_two;
	public RelativeLayout layout_three;
	public LinearLayout layout_linearlayout;
	public ImageView img_publish;
	public TextView area_newstype;
	public LinearLayout relative_bottom;
	public TextView text_newstype;
	public TextView text_newsarea;
	public TextView area_newstime;
	public TextView text_list;
	
    public NewsViewHolder(View itemView,ItemClickListener listener) {  
        super(itemView);  
        rootView = itemView;  
        this.listener =listener;    
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }
	@Override
	public void onClick(View view) {
		
		listener.onItemClick(view, getLayoutPosition());

	}
	@Override
	public boolean onLongClick(View view) {
		// The listener must not be null, because both handlers call it without a check.
		listener.onItemLongClick(view, getLayoutPosition());
		// Returning true consumes the long press, so the click handler does not also fire when the
		// finger lifts.
		return true;
	}  
}
