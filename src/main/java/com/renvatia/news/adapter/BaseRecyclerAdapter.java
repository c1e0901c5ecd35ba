/*
 * Base RecyclerView adapter. The constructor keeps the activity, the data list by reference, an
 * inflater and the shared ImageLoader for subclasses. onCreateViewHolder and onBindViewHolder only
 * forward to the two abstract hooks, and the row count is the list size.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renvatia.news.interfaces.ClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * RecyclerView adapter over mDatas. Subclasses make their holders in createViewHoldeHolder and
 * bind row position in showViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

	protected Activity mContext;
	/**
	 * Read live by getItemCount, so code that changes this list has to notify the adapter for rows
	 * to match.
	 */
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected ImageLoader mImageLoader;

	public BaseRecyclerAdapter(Activity context, List<T> datas) {
		mContext = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHoldeHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
		showViewHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		// An empty list shows no rows; a null list throws here.
		return mDatas.size();
	}

	protected abstract BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent, int viewType);

	protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position);

	public abstract void setClickListener(ClickListener clickListener);
}
