/*
 * Lists series names in a RecyclerView and highlights the row at current_position. Tapping a row's
 * layout calls clickListener.clicklisnter(2, position), which is the only tap path that does
 * anything here. The adapter passes itself as the ItemClickListener for every BrandModelHolder,
 * but its onItemClick only logs and its onItemLongClick is empty. Changing current_position takes
 * effect only when rows are bound again.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.SeriesEntity;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;

import java.util.List;

public class SearchAdapter extends
		RecyclerView.Adapter<BrandModelHolder> implements ItemClickListener {

	   private ItemClickListener listener ;// 监听事件  
	private List<SeriesEntity> lists;
	private Activity mActivity;
	private boolean changetheme;
	private ClickListener clickListener;
	public int current_position;

	public SearchAdapter(List<SeriesEntity> lists, Activity mActivity,boolean changetheme,ClickListener clickListener,int current_position) {
		this.lists = lists;
		this.mActivity = mActivity;
		this.changetheme=changetheme;
		this.clickListener=clickListener;
		// Each holder made in onCreateViewHolder receives this adapter as its listener, so
		// onItemClick below is what those holders call.
		this.setListener(this);
		this.current_position=current_position;
	}

	public void setListener(ItemClickListener listener){
        this.listener = listener ;  
   }

	@Override
	public BrandModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent and false applies the RecyclerView's layout params without
		// attaching the view; RecyclerView attaches it itself.
		View convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item,parent,false);
		BrandModelHolder mListItemView = new BrandModelHolder(convertview,listener);
		mListItemView.text_title=(TextView) convertview.findViewById(R.id.brand_itemtitle);
		mListItemView.layout=(LinearLayout)convertview.findViewById(R.id.brand_itemback);
		return mListItemView;  
	}

	@Override  
	public void onBindViewHolder(final BrandModelHolder holder, final int position) {
		final  SeriesEntity productsBean=lists.get(position);
		if(productsBean!=null){
			holder.text_title.setText(productsBean.getName());
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The 2 tells the ClickListener which kind of tap this is. The position is the
					// one captured at bind time.
					clickListener.clicklisnter(2, position);
				}
			});
			// Both branches set a colour, so a recycled holder that was last highlighted is reset
			// to white.
			if(current_position==position){
				holder.layout.setBackgroundColor(mActivity.getResources().getColor(R.color.brand_back));
			}else{
				holder.layout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			}
		}
	}

	@Override  	public int getItemCount() {  
		// A null list counts as empty.
		return lists!=null?lists.size():0;
	}
	@Override
	public void onItemClick(View view, int postion) {
		Log.d("mBrandAdapter", "mBrandAdapterdddd");

	}

	@Override
	public void onItemLongClick(View view, int postion) {
		
	}  
}
