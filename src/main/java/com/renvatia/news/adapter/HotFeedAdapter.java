/*
 * Lists product names for a ListView, one hotitem row per product, reusing recycled rows. One flag
 * set through setvisible shows or hides the image in every row, and the divider line is hidden
 * under the last row only.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.ProductsBean;

import java.util.List;

public class HotFeedAdapter extends BaseAdapter {
	
	private List<ProductsBean> productsBeanList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Applies to all rows; takes effect when rows are next drawn.
	 */
	private boolean visible;
	
	public HotFeedAdapter(Context context,List<ProductsBean> productsBeenlist){
		this.context = context;
		this.productsBeanList = productsBeenlist;
		inflater = LayoutInflater.from(context);
	}
	
	public void setvisible(boolean visible){
		this.visible = visible;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return productsBeanList!=null?productsBeanList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.hotitem, null);
		}
		TextView mTextView = (TextView) convertView.findViewById(R.id.hotitem_textView);
		ImageView mImageView = (ImageView) convertView.findViewById(R.id.hotitem_imageView);
		View mView = convertView.findViewById(R.id.view_line);
		ProductsBean productsBean = productsBeanList.get(position);
		if (productsBean!=null) {
			mTextView.setText(productsBean.getName());
		}
		if (visible) {
			mImageView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the image's space, so names stay aligned whether or not the image
			// shows.
			mImageView.setVisibility(View.INVISIBLE);
		}
		// Set in both branches because a recycled row may have been the last one before.
		if (position==productsBeanList.size()-1) {
			mView.setVisibility(View.GONE);
		}else {
			mView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
