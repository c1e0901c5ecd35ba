/*
 * Holds a RecyclerView footer row, looking up its progress bar and "more" text view by id once at
 * construction so binding code can reach them directly.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.news.R;

public class DetailFooterHolder extends RecyclerView.ViewHolder
{
	public TextView mTextview;
	public ProgressBar mProgressBar;

	public DetailFooterHolder(View itemView)
	{
		super(itemView);
		mProgressBar = (ProgressBar) itemView
				.findViewById(R.id.listview_foot_progress);
		mTextview = (TextView) itemView.findViewById(R.id.listview_foot_more);
	}
}
