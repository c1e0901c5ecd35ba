/*
 * Holds the views of one feed row for FeedAdapter and forwards taps and long taps on the whole row
 * to an ItemClickListener with the row's layout position. FeedAdapter.createViewHoldeHolder fills
 * in the public view fields after construction.
 */
package com.renvatia.news.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.view.CircleImageView;
import com.renvatia.news.view.ExpandableTextView;
import com.renvatia.news.view.MyGridView;
import com.renvatia.news.view.MyImage;

public class FeedHolder extends BaseRecyclerViewHolder implements View.OnClickListener,View.OnLongClickListener{

     public CircleImageView img_face;
      public TextView text_name;
     public TextView text_time;
     public MyGridView myGridView;
     public ExpandableTextView text_content;
     public ImageView img_praise;
     public TextView text_praise;
     public ImageView img_feed;
     public TextView text_feed;
     public View rootView;
     public MyImage imageView;
    public ItemClickListener listener;
     public MyGridView myGridview;
     public View view;
    public ImageView img_deledynamic;
    public TextView text_more;
    public   MyGridView mygridView;
    public FrameLayout frameLayout_one;
    public ImageView imagephoto;
    public LinearLayout layout_praise;
    public ImageView image_circlered;
    /**
     * Registers this holder as the root view's tap and long-tap handler, so the listener must be
     * given here, before any tap.
     */
    public FeedHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        rootView = itemView;
        this.listener = listener;
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }

    /**
     * Reports getLayoutPosition(), and FeedAdapter.onItemClick lowers it by one before it reads
     * its list.
     */
    @Override
    public void onClick(View view) {
        listener.onItemClick(view , getLayoutPosition() );
    }

    /**
     * Returning true consumes the long tap, so no plain tap follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        listener.onItemLongClick(view, getLayoutPosition());
        return true;
    }
}
