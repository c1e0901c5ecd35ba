/*
 * Shows ProductsBean items as RecyclerView rows with a single title: the first row is a fixed
 * heading and the others show product names. The row at current_position is highlighted. Taps on
 * any row except the first go to the ClickListener with the row's position, while the
 * ItemClickListener methods it also implements only log or do nothing.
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
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;

import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter<BrandModelHolder> implements ItemClickListener {
    private List<ProductsBean> lists;
    private Activity mActivity;
    /**
     * Public and never changed by the adapter itself; a caller that changes it must rebind, for
     * example with notifyDataSetChanged, to move the highlight.
     */
    public int current_position;
    private boolean changetheme;
    private ItemClickListener listener;
    private ClickListener clickListener;

    public ModelAdapter(List<ProductsBean> lists, Activity activity,
                        boolean changetheme, ClickListener clickListener, int position) {
        this.lists = lists;
        this.mActivity = activity;
        this.changetheme = changetheme;
        this.clickListener = clickListener;
        setListener(this);
        this.current_position = position;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BrandModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_item, parent, false);
        BrandModelHolder mListItemView = new BrandModelHolder(convertview, listener);
        mListItemView.text_title = (TextView) convertview
                .findViewById(R.id.model_itemtitle);
        mListItemView.layout = (LinearLayout) convertview.findViewById(R.id.model_itemback);
        return mListItemView;
    }

    @Override
    public void onBindViewHolder(BrandModelHolder holder, final int position) {
        ProductsBean productsBean = lists.get(position);
        if (productsBean != null) {
            // Row 0 ignores its bean's name and shows a fixed heading, but its bean must still be
            // non-null for the row to bind at all.
            if (position == 0) {
                holder.text_title.setText("机型");
            } else {
                holder.text_title.setText(productsBean.getName());
            }
            // A new listener is set on every bind, replacing the one from the holder's previous
            // item. It captures this bind's position; for example, binding row 3 makes a tap call
            // clicklisnter(1, 3).
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 第一项是标题，不响应点击
                    if (position != 0) {
                        clickListener.clicklisnter(1, position);
                    }
                }
            });
            // Only the row equal to current_position gets the comment_okay background with white
            // text; every other row gets brand_back with comment_okay text. A position outside the
            // list therefore highlights nothing.
            if (current_position == position) {
                holder.layout.setBackgroundColor(mActivity.getResources().getColor(R.color.comment_okay));
                holder.text_title.setTextColor(mActivity.getResources().getColor(R.color.white));
            } else {
                holder.layout.setBackgroundColor(mActivity.getResources().getColor(R.color.brand_back));
                holder.text_title.setTextColor(mActivity.getResources().getColor(R.color.comment_okay));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public void onItemClick(View view, int postion) {
        Log.d("mBrandAdapter", "mBrandAdapterdddd");
    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }
}
