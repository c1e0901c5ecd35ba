// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (the XRecyclerView library, served by no registry).
// A RecyclerView whose adapter is wrapped as: refresh header (position 0), added headers, the rows, load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -100001, TYPE_FOOTER = -100002;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = -200000;
    private final LinearLayout mRefreshHeader, mFooter, mFooterRow;
    private final ImageView mArrow;
    private final ProgressBar mRefreshProgress;
    private final TextView mRefreshText;
    private final int mHeaderHeight;
    private LoadingListener mListener;
    private boolean mPullRefreshEnabled = true, mRefreshing, mLoadingMore, mPullGesture;
    private float mLastY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mArrow = new ImageView(context);
        mRefreshProgress = new ProgressBar(context);
        mRefreshProgress.setVisibility(GONE);
        mRefreshText = new TextView(context);
        mRefreshText.setPadding(mHeaderHeight / 4, 0, 0, 0);
        row.addView(mArrow);
        row.addView(mRefreshProgress, new LinearLayout.LayoutParams(mHeaderHeight / 2, mHeaderHeight / 2));
        row.addView(mRefreshText);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.BOTTOM);
        mRefreshHeader.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooterRow = new LinearLayout(context);
        mFooterRow.setGravity(Gravity.CENTER);
        mFooterRow.addView(new ProgressBar(context), new LinearLayout.LayoutParams(mHeaderHeight / 2, mHeaderHeight / 2));
        TextView more = new TextView(context);
        more.setText("正在加载...");
        more.setPadding(mHeaderHeight / 4, 0, 0, 0);
        mFooterRow.addView(more);
        mFooterRow.setVisibility(GONE);
        mFooter = new LinearLayout(context);
        mFooter.addView(mFooterRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateHeader();
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    // Every style draws the platform's indeterminate spinner here.
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is ignored here. The library's setLaodingMoreProgressStyle sets the indicator
     * style of the load-more footer.
     */
    public void setLaodingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void RemoveHeader(View view) {
        int i = mHeaderViews.indexOf(view);
        if (i < 0) return;
        mHeaderViews.remove(i);
        mHeaderTypes.remove(i);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    /**
     * The header collapses at once here. The library first shows a done state, then animates the
     * header closed.
     */
    public void refreshComplete() {
        mRefreshing = false;
        setVisibleHeight(0);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        mFooterRow.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    private int visibleHeight() {
        return mRefreshHeader.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        mRefreshHeader.getLayoutParams().height = Math.max(0, height);
        mRefreshHeader.requestLayout();
        updateHeader();
    }

    private void updateHeader() {
        boolean release = visibleHeight() >= mHeaderHeight;
        mArrow.setVisibility(mRefreshing ? GONE : VISIBLE);
        mArrow.setRotation(release ? 180 : 0);
        mRefreshProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
        mRefreshText.setText(mRefreshing ? "正在刷新..." : release ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getRawY();
            mPullGesture = false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int dy = Math.round((e.getRawY() - mLastY) / 2);
            mLastY = e.getRawY();
            int h = visibleHeight();
            if (mPullRefreshEnabled && !mRefreshing && isAtTop() && (dy > 0 || h > 0)) {
                mPullGesture = true;
                setVisibleHeight(h + dy);
                if (h + dy > 0) return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPullGesture && !mRefreshing) {
            if (visibleHeight() >= mHeaderHeight && mListener != null) {
                mRefreshing = true;
                setVisibleHeight(mHeaderHeight);
                mListener.onRefresh();
            } else {
                setVisibleHeight(0);
            }
        }
        return super.onTouchEvent(e);
    }

    // At the top when the refresh header row is laid out at the list's start.
    private boolean isAtTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Adapter adapter = getAdapter();
        if (state != SCROLL_STATE_IDLE || mListener == null || mLoadingMore || mRefreshing || mPullGesture
                || adapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        int count = adapter.getItemCount();
        // Reaching the end: the last row (or the footer after it) is on screen, and the list has rows.
        if (count > mHeaderViews.size() + 2
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= count - 2) {
            mLoadingMore = true;
            mFooterRow.setVisibility(VISIBLE);
            mListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            mInner = inner;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.registerAdapterDataObserver(mObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + mHeaderViews.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position <= mHeaderViews.size()) return mHeaderTypes.get(position - 1);
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return mInner.getItemViewType(position - 1 - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooter;
            } else if (mHeaderTypes.contains(viewType)) {
                view = mHeaderViews.get(mHeaderTypes.indexOf(viewType));
                if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > mHeaderViews.size() && position < getItemCount() - 1) {
                mInner.onBindViewHolder(holder, position - 1 - mHeaderViews.size());
            }
        }
    }
}
