/*
 * Holds the child views of one message row as public fields that the adapter fills after
 * construction, and forwards taps on the row's root view to an ItemClickListener. Both click and
 * long click report the holder's layout position.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.view.MyGridView;

public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public View rootView;
    public ItemClickListener listener;
    public LinearLayout layout_one;
    public TextView text_publish;
    public ImageView img_publish;
    public LinearLayout layout_two;
    public TextView text_test;
    public MyGridView linear_test;
    public RelativeLayout layout_three;
    public TextView text_list;
    public ImageView img_list;
    public TextView text_newstype;
    public TextView text_newstime;
    public TextView text_newsarea;
    public LinearLayout relative_bottom;
    public TextView area_newstype;
    public TextView area_newstime;
    public TextView area_news;
    public LinearLayout layout_linearlayout;
    public View line_view;


    /**
     * The listener is fixed at construction; taps on the root view go to this holder's own
     * handlers, which call it.
     */
    public MessageViewHolder(final View itemView, ItemClickListener listener) {
        super(itemView);
        this.rootView = itemView;
        this.listener = listener;
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A listener must be supplied, since it is called here without a null check.
        listener.onItemClick(view, getLayoutPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onItemLongClick(view, getLayoutPosition());
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for the same press.
        return true;
    }

}
