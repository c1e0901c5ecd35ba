/*
 * Abstract base holder that only hands its item view to the RecyclerView holder.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder
{

public BaseRecyclerViewHolder(View itemView)
{
	super(itemView);
}

}
