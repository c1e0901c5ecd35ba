/*
 * Shows a pull-to-refresh, load-more list of feed items for the series id stored in preferences,
 * filling it first from the local database and then asking ApiClient for newer or older items.
 * Each request records its kind in loadtype, and the success and failure callbacks use the
 * response tag or that field to decide whether to append, prepend, end a spinner, or switch among
 * the list, loading, error and no-data layouts. Clicks from FeedAdapter start a praise request for
 * the clicked item, and that item's bean and position are kept in fields for the response handler.
 * A broadcast receiver, registered when the view is created and unregistered when it is destroyed,
 * removes items, updates comment counts or marks praises when other screens report changes.
 */
package com.renvatia.news.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.adapter.BaseRecyclerAdapter;
import com.renvatia.news.adapter.FeedAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FeedListBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All UI changes happen in the ApiClient callbacks and the receiver, so the layout fields must be
 * bound by init before any request is sent or broadcast arrives.
 */
public class ManageFragment extends MessageListFragment implements ApiClient.HttpResponseListener, ClickListener {

    private DBHelper mDbhelper;
    private XRecyclerView mRecyclerView;
    private LinearLayout layout_load, layout_nodate, layout_loadingerror,
            layout_listview, layout_loading;
    LinearLayoutManager layoutManager;
    public FeedAdapter mFeedAdapter;
    private View contentview;
    /**
     * The adapter is built over this same list object, so in-place changes only need
     * notifyDataSetChanged; code that replaces the list also has to build a new adapter.
     */
    public List<FeedBean> feedBeanList = new ArrayList<FeedBean>();
    private AnimationDrawable animationDrawable;
    private ImageView image_loading, img_nodata;
    private TextView text_nodata,
            btn_checknet;
    private ApiClient mApiClient;

    /**
     * Kind of the latest request: 0 is a first load with no cursor, 1 asks for items newer than
     * the first one, 2 asks for items older than the last one, and 3 is a praise request.
     * requestFailure reads it to choose which layout to show.
     */
    private int loadtype = 1;
    private AlertDialog check;
    /**
     * Cursor id sent with the latest feed request: empty for a first load, the first item's id for
     * a refresh, and the last item's id for load-more.
     */
    String feedid;

    private boolean isfirst = false;
    private AppContext mAppContext;
    private SettingHelper mSettingHelper;
    /**
     * Stored "seriesid" preference, or the "productid" preference if that is empty; an empty value
     * means no feed is requested.
     */
    private String seriesid;
    /**
     * Item targeted by the latest praise click or praise broadcast, and read again when the praise
     * response arrives, so a later click or broadcast can change it before then.
     */
    private FeedBean mFeedBean;
    /**
     * Clicked adapter position plus one; subtracting one again gives the suffix used in the tag of
     * the praise-count TextView.
     */
    private int current_position;
    /**
     * Bundle key under which the current list is saved and restored.
     */
    private String managelist = "managelist";
    /**
     * Refreshed only when the scroll state changes, not on every scroll step, so the praise
     * broadcasts use the window seen when scrolling last stopped.
     */
    int visibleitemlastposition, visibleitemfirstposition;
    private UserBean mUserBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Listens for Constant.BROAD_CAST intents and dispatches on the "msg" extra; a missing extra
     * is ignored, and the Add_Plugin and LOGOUT_USER actions do nothing here.
     */
    private BroadcastReceiver myreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("msg");

            Log.d("action", action + "");
            if (action == null) {
                return;
            }

            if (action.equals(Constant.Add_Plugin)) {

            } else if (action.equals(Constant.LOGOUT_USER)) {

            } else if (action.equals(Constant.Feed_Remove)) {
                // Only the first item whose id matches is removed; if no item matches, the list is
                // left unchanged.
                String feed_id = intent.getStringExtra("feed_id");
                Log.d("action", feed_id + "ddddddddddd");
                if (feedBeanList != null && feedBeanList.size() > 0) {
                    int index = -1;
                    for (int i = 0; i < feedBeanList.size(); i++) {
                        FeedBean mFeedBean = feedBeanList.get(i);
                        if (mFeedBean.getFeed_id().equals(feed_id)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        feedBeanList.remove(index);
                        mFeedAdapter.notifyDataSetChanged();
                    }
                } else {
                    return;
                }
            } else if (action.equals(Constant.Feed_Add)) {
                loadData();
            } else if (action.equals(Constant.Feed_Plugin)) {
                // The "feed_num" extra holds the new comment count, which is stored as a string on
                // the matching bean.
                String feed_id = intent.getStringExtra("feed_id");
                String feed_num = intent.getStringExtra("feed_num");
                if (feedBeanList != null && feedBeanList.size() > 0) {
                    int index = -1;
                    for (int i = 0; i < feedBeanList.size(); i++) {
                        FeedBean mFeedBean = feedBeanList.get(i);
                        if (mFeedBean.getFeed_id().equals(feed_id)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        FeedBean mFeedBean = feedBeanList.get(index);
                        mFeedBean.setFeed_comnum(feed_num);
                        mFeedAdapter.notifyDataSetChanged();
                    }

                } else {
                    return;
                }
            } else if (action.equals(Constant.Update_FeedPraise)) {
                // For this action "feed_num" carries an adapter position, not a count.
                String feed_id = intent.getStringExtra("feed_id");
                String curposition = intent.getStringExtra("feed_num");
                // Converts the position into a child index among the views on screen. For example,
                // position "3" with first visible item 2 gives child 3 + 1 - 2 = 2. A null or
                // non-numeric extra makes parseInt throw.
                View view = mRecyclerView.getChildAt(Integer
                        .parseInt(curposition) + 1 - visibleitemfirstposition);
                Log.d("view", view + "");

                if (feedBeanList != null && feedBeanList.size() > 0) {
                    int index = -1;
                    for (int i = 0; i < feedBeanList.size(); i++) {
                        FeedBean mFeedBean = feedBeanList.get(i);
                        if (mFeedBean.getFeed_id().equals(feed_id)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        // If no id matches, mFeedBean keeps whatever item was set by the last
                        // click or broadcast, and that item's count is the one raised below.
                        mFeedBean = feedBeanList.get(index);
                    }
                }
                if (view != null) {

                    ImageView image = (ImageView) view
                            .findViewById(R.id.feed_itemimgpraise);
                    TextView praise = (TextView) view
                            .findViewById(R.id.feed_itemtextpriase);

                    if (image != null) {
                        image.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }
                    // The stored praise count is a numeric string, and it is raised by one both on
                    // screen and in the bean, for example "12" becomes "13".
                    String praisenum = mFeedBean.getFeed_goodnum();
                    if (praise != null) {
                        praise.setText(Integer.parseInt(praisenum) + 1 + "");
                    }
                    mFeedBean
                            .setFeed_goodnum(Integer.parseInt(praisenum) + 1 + "");
                } else {
                    return;
                }
            } else if (action.equals(Constant.Update_AlreadyPrase)) {
                String feed_id = intent.getStringExtra("feed_id");
                String curposition = intent.getStringExtra("feed_num");
                // Same child-index calculation as for Update_FeedPraise, but here only the praise
                // icon changes and the count is left as it is.
                View view = mRecyclerView.getChildAt(Integer
                        .parseInt(curposition) + 1 - visibleitemfirstposition);
                Log.d("view", view + "");

                if (feedBeanList != null && feedBeanList.size() > 0) {
                    int index = -1;
                    for (int i = 0; i < feedBeanList.size(); i++) {
                        FeedBean mFeedBean = feedBeanList.get(i);
                        if (mFeedBean.getFeed_id().equals(feed_id)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        mFeedBean = feedBeanList.get(index);
                    }
                }
                if (view != null) {
                    ImageView image = (ImageView) view
                            .findViewById(R.id.feed_itemimgpraise);
                    if (image != null) {
                        image.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }
                } else {
                    return;
                }
            }

        }
    };

    /**
     * Creation order matters: the database helper, ApiClient and seriesid must be ready before
     * init, because init may start loadData at once.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.newslist);
        Log.d("MessageFragment", "MessageFragment");
        mDbhelper = DBHelper.getinstance(mActivity);
        mApiClient = new ApiClient(this, mActivity);
        seriesid = mSettingHelper.getSharedPreferences(mActivity, "seriesid",
                "");
        if (seriesid == null || seriesid.equals("")) {
            seriesid = mSettingHelper.getSharedPreferences(mActivity,
                    "productid", "");
        }
        if (seriesid != null && !seriesid.equals("")) {
            // Cached rows are added before the adapter is built, so they show without waiting for
            // the network, and they make the first loadData a refresh (type 1) from the newest
            // cached id instead of a first load.
            feedBeanList.addAll(mDbhelper.queryfeed(seriesid));
        }
        init(getContentView(), savedInstanceState);
        // Registered with the view, which the receiver uses; onDestroyViewLazy unregisters it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constant.BROAD_CAST);
        mActivity.registerReceiver(myreceiver, myIntentFilter);

    }

    /**
     * Binds the views and builds the adapter over feedBeanList. It then either starts loading or
     * restores saved state when a network is detected, or shows cached items or the error layout
     * when none is found. The refresh and load-more listener is attached only in the connected
     * branch.
     */
    private void init(View view, Bundle savedInstanceState) {
        this.contentview = view;
        this.mAppContext = AppContext.getInstance();
        mUserBean = mAppContext.getuserInfo();
        layout_load = (LinearLayout) view.findViewById(R.id.loadlayout);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        layout_loadingerror = (LinearLayout) view
                .findViewById(R.id.layout_loadingerror);
        btn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
        // The retry button reloads only if a network is now detected, going back to the loading
        // layout with the spinner running; without a series id it only shows the spinner.
        btn_checknet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Tools.detect(mActivity)) {
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_loadingerror.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    animationDrawable = (AnimationDrawable) image_loading
                            .getDrawable();
                    animationDrawable.start();
                    if (seriesid != null && !seriesid.equals("")) {
                        loadData();
                    }

                }
            }
        });
        layout_nodate = (LinearLayout) this
                .findViewById(R.id.managedynmic_layout);
        img_nodata = (ImageView) this.findViewById(R.id.newslist_imgnodata);
        text_nodata = (TextView) this.findViewById(R.id.newslist_textnodata);
        layout_listview = (LinearLayout) view
                .findViewById(R.id.listviewlayout);
        layout_listview.setBackgroundColor(mActivity.getResources().getColor(
                R.color.gray_title_bg));
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mFeedAdapter = new FeedAdapter(mActivity, feedBeanList);
        mFeedAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mFeedAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                    int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the visible range that the praise broadcasts use to map an adapter
                // position to a child view.
                visibleitemfirstposition = layoutManager
                        .findFirstVisibleItemPosition();
                visibleitemlastposition = layoutManager
                        .findLastVisibleItemPosition();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // The loading spinner is always started here; later code hides it by switching layouts.
        layout_load.setVisibility(View.VISIBLE);
        image_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
        layout_loading.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) image_loading.getDrawable();
        animationDrawable.start();
        if (Tools.detect(mActivity)) {
            layout_loadingerror.setVisibility(View.GONE);
            layout_listview.setVisibility(View.GONE);
            mRecyclerView
                    .setLoadingListener(new XRecyclerView.LoadingListener() {

                        @Override
                        public void onRefresh() {
                            Log.d("onrefresh", "onrefresh");
                            loadData();

                        }

                        // Requests items older than the last one in the list, so the list must not
                        // be empty when load-more fires, or get(size - 1) throws.
                        @Override
                        public void onLoadMore() {
                            int size = feedBeanList.size();
                            loadtype = 2;
                            // Timestamp in whole seconds, the same form loadData sends.
                            long timestamp = System.currentTimeMillis() / 1000;
                            FeedBean mFeedBean = feedBeanList.get(size - 1);

                            feedid = mFeedBean.getFeed_id();
                            mApiClient.getfeed(timestamp, seriesid, feedid,
                                    loadtype);
                        }
                    });
            if (seriesid != null && !seriesid.equals("")) {
                if (savedInstanceState == null) {
                    loadData();
                } else {
                    // A restored list replaces the field object, so the adapter built above still
                    // points at the old list and has to be rebuilt over the new one.
                    List<FeedBean> saved = (List<FeedBean>) savedInstanceState
                            .getSerializable(managelist);
                    if (saved != null && saved.size() > 0) {
                        feedBeanList = saved;
                        mFeedAdapter = new FeedAdapter(mActivity, feedBeanList);
                        mFeedAdapter.setClickListener(this);
                        mRecyclerView.setAdapter(mFeedAdapter);
                        setlist();
                    } else {
                        loadData();
                    }
                }
            } else {

                // Without a series id nothing is requested, and the no-data layout is shown with
                // its image and message.
                layout_listview.setVisibility(View.GONE);
                layout_load.setVisibility(View.GONE);
                layout_loading.setVisibility(View.GONE);
                layout_loadingerror.setVisibility(View.GONE);
                layout_nodate.setVisibility(View.VISIBLE);
                img_nodata
                        .setBackgroundResource(R.drawable.mypushlishdynamic);
                text_nodata.setText("暂无最新动态...");
            }

        } else {

            // When offline, cached items from the database are still shown if there are any;
            // otherwise the error layout with the retry button is shown.
            if (feedBeanList != null && feedBeanList.size() > 0) {
                mRecyclerView.refreshComplete();
                layout_listview.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);
            } else {
                layout_listview.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                layout_loading.setVisibility(View.GONE);
                layout_loadingerror.setVisibility(View.VISIBLE);
                layout_nodate.setVisibility(View.GONE);
                img_nodata
                        .setBackgroundResource(R.drawable.mypushlishdynamic);
                text_nodata.setText("暂无最新动态...");
            }

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast works for the ArrayList created by the field initializer and for the list
        // restored from this same key.
        outState.putSerializable(managelist, (Serializable) feedBeanList);
    }

    /**
     * Picks the request kind from the list contents: an empty list sends loadtype 0 with an empty
     * cursor, and a non-empty list sends loadtype 1 with the first (newest) item's id as the
     * cursor. The reply arrives in requestObjectSuccess or requestFailure.
     */
    private void loadData() {
        long timestamp = System.currentTimeMillis() / 1000;
        if (feedBeanList != null) {

            if (feedBeanList.size() <= 0) {
                loadtype = 0;
                feedid = "";
            } else {
                FeedBean mFeedBean = feedBeanList.get(0);
                feedid = mFeedBean.getFeed_id();
                loadtype = 1;
            }
            mApiClient.getfeed(timestamp, seriesid, feedid, loadtype);
        } else {
            layout_loading.setVisibility(View.GONE);
            layout_loadingerror.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载数据
     */
    public void reloadDate() {
        // Resets the visible window, since the list is refilled and scrolled back to the top.
        visibleitemfirstposition = 0;
        feedBeanList.clear();
        layout_load.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.VISIBLE);
        layout_loadingerror.setVisibility(View.GONE);
        layout_listview.setVisibility(View.GONE);
        // Reads only the "seriesid" preference, without the "productid" fallback used when the
        // view is created.
        seriesid = mSettingHelper.getSharedPreferences(mActivity, "seriesid",
                "");
        layout_nodate.setVisibility(View.GONE);
        // The list is refilled in place from the database, so the existing adapter only needs
        // notifying, and loadData then sends type 1 if cached rows exist or type 0 if none do.
        feedBeanList.addAll(mDbhelper.queryfeed(seriesid));
        mFeedAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        loadData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public List<FeedBean> getlist() {
        return feedBeanList;
    }

    /**
     * Switches the screen to the list layout and hides the loading, error and no-data layouts,
     * without changing the data.
     */
    public void setlist() {

        layout_load.setVisibility(View.GONE);
        layout_loading.setVisibility(View.GONE);
        layout_loadingerror.setVisibility(View.GONE);
        layout_listview.setVisibility(View.VISIBLE);
        layout_nodate.setVisibility(View.GONE);

    }

    public BaseRecyclerAdapter<FeedBean> getadapter() {
        return mFeedAdapter;
    }

    /**
     * Puts a new item at the top, rebuilds the adapter over the same list, and shows the list even
     * if it was showing the no-data or error layout before.
     */
    public void setadddynamic(FeedBean mFeedBean) {
        feedBeanList.add(0, mFeedBean);
        mFeedAdapter = new FeedAdapter(mActivity, feedBeanList);
        mFeedAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mFeedAdapter);
        layout_load.setVisibility(View.GONE);
        layout_loading.setVisibility(View.GONE);
        layout_loadingerror.setVisibility(View.GONE);
        layout_listview.setVisibility(View.VISIBLE);
        layout_nodate.setVisibility(View.GONE);

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("MainActivity"); // 统计页面

    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    protected void init(View view) {

    }

    /**
     * Branches on the tag in the response bundle; the values 0 to 3 handled here are the loadtype
     * numbers this fragment passes with its requests.
     */
    @Override
    public void requestObjectSuccess(Object object, Bundle resultCode) {
        Log.d("response", "response");
        int tags = resultCode.getInt("tag");

        if (tags == 0 || tags == 1) {

            // For a first load or refresh, the list layout is shown before the payload is checked;
            // an empty first load then switches to the no-data layout below.
            layout_listview.setVisibility(View.VISIBLE);
            layout_load.setVisibility(View.GONE);

            @SuppressWarnings("unchecked")
            EntityBean<FeedListBean> mEntity = (EntityBean<FeedListBean>) object;
            FeedListBean mFeedListBean = mEntity.getData();
            if (mFeedListBean != null) {
                if (mFeedListBean.getFeeds() != null
                        && mFeedListBean.getFeeds().size() > 0) {
                    if (tags == 0) {
                        // A first load appends, while a refresh puts the newer items in front of
                        // the existing ones.
                        feedBeanList.addAll(mFeedListBean.getFeeds());

                    } else if (tags == 1) {
                        Log.d("response", "response");
                        feedBeanList.addAll(0, mFeedListBean.getFeeds());
                    }
                    if (mFeedAdapter != null) {
                        mFeedAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }
                } else {
                    // An empty first load means the series has no items and the no-data layout is
                    // shown; an empty refresh only stops the pull spinner and keeps the current
                    // list.
                    if (tags == 0) {
                        layout_listview.setVisibility(View.GONE);
                        layout_load.setVisibility(View.GONE);
                        layout_loading.setVisibility(View.GONE);
                        layout_loadingerror.setVisibility(View.GONE);
                        layout_nodate.setVisibility(View.VISIBLE);
                        img_nodata
                                .setBackgroundResource(R.drawable.mypushlishdynamic);
                        text_nodata.setText("暂无最新动态...");
                    } else {
                        mRecyclerView.refreshComplete();
                    }

                }

            } else {
                if (tags == 0) {
                    layout_listview.setVisibility(View.GONE);
                    layout_load.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.GONE);
                    layout_loadingerror.setVisibility(View.GONE);
                    layout_nodate.setVisibility(View.VISIBLE);
                    img_nodata
                            .setBackgroundResource(R.drawable.mypushlishdynamic);
                    text_nodata.setText("暂无最新动态...");
                } else {
                    mRecyclerView.refreshComplete();
                }

            }
        } else if (tags == 2) {

            @SuppressWarnings("unchecked")
            EntityBean<FeedListBean> mEntity = (EntityBean<FeedListBean>) object;
            FeedListBean mFeedListBean = mEntity.getData();
            if (mFeedListBean != null) {
                if (mFeedListBean.getFeeds() != null
                        && mFeedListBean.getFeeds().size() > 0) {
                    // Older items go at the end; loadMoreComplete runs whether or not any came
                    // back, so the footer spinner always stops.
                    feedBeanList.addAll(mFeedListBean.getFeeds());
                    mFeedAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }
                mRecyclerView.loadMoreComplete();

            } else {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

        } else if (tags == 3) {

            @SuppressWarnings("unchecked")
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) object;
            ResultBean result = mEntity.getData();
            // A praise counts as new only when the code is "200", data is present and its status
            // is not empty. The bean is then marked as praised, its count is raised, and it is
            // saved both to preferences (key feed id + "feed_good") and to the database.
            if ((result != null && mEntity.getCode().equals("200"))) {

                if (!result.getStatus().equals("")) {
                    String praisenum = mFeedBean.getFeed_goodnum();
                    mFeedBean.setIsgood(true);
                    mFeedBean.setFeed_goodnum(Integer.parseInt(praisenum) + 1
                            + "");
                    mSettingHelper.setEditor(mActivity, mFeedBean.getFeed_id()
                            + "feed_good", "good");
                    mDbhelper.updateFeed(seriesid, mFeedBean);
                    Toast.makeText(mActivity, "点赞成功", Toast.LENGTH_SHORT).show();

                    // Row views are found by tag: the icon is tagged with the feed id, and the
                    // count text with the feed id plus the adapter position. For example, a click
                    // on position 4 sets current_position to 5, so the tag is the id followed by
                    // "4".
                    ImageView image = (ImageView) mRecyclerView
                            .findViewWithTag(mFeedBean.getFeed_id());
                    TextView praise = (TextView) mRecyclerView
                            .findViewWithTag(mFeedBean.getFeed_id()
                                    + (current_position - 1));
                    if (image != null) {
                        image.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }

                    if (praise != null) {
                        praise.setText((Integer.parseInt(praisenum) + 1) + "");
                    }

                }

            } else if (mEntity.getCode().equals("1001")) {
                Toast.makeText(mActivity, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                mFeedBean.setIsgood(true);
                ImageView image = (ImageView) mRecyclerView
                        .findViewWithTag(mFeedBean.getFeed_id());
                TextView praise = (TextView) mRecyclerView
                        .findViewWithTag(mFeedBean.getFeed_id()
                                + (current_position - 1));
                if (image != null) {
                    image.setBackgroundResource(R.drawable.common_detailpraiseover);
                }

            } else {
                Toast.makeText(mActivity, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void requestArrarySuccess(List<Object> object, Bundle resultCode) {

    }

    /**
     * Uses loadtype, the kind of the last request sent, and not any value from the failed
     * response. A failed first load (0) shows the error layout; a failed refresh or praise (1 or
     * 3) keeps the list if it has items; a failed load-more (2) shows a toast and stops both
     * spinners.
     */
    @Override
    public void requestFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        if (loadtype != 2) {
            mRecyclerView.refreshComplete();
            if (loadtype == 0) {
                layout_listview.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                layout_loading.setVisibility(View.GONE);
                layout_loadingerror.setVisibility(View.VISIBLE);
            } else {
                if (feedBeanList != null && feedBeanList.size() > 0) {
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                } else {
                    layout_listview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.GONE);
                    layout_loadingerror.setVisibility(View.VISIBLE);
                    layout_nodate.setVisibility(View.GONE);
                }
            }
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error),
            		Toast.LENGTH_SHORT).show();
            mRecyclerView.loadMoreComplete();
            mFeedAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Matches the registration in onCreateViewLazy, so broadcasts stop reaching views that no
        // longer exist.
        mActivity.unregisterReceiver(myreceiver);
        isfirst = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isfirst = true;

    }

    /**
     * Stores the clicked bean and position in fields for the praise response. Tag 1 sends a praise
     * request, tag -1 shows an already-praised toast, and tag -2 shows a network error toast. The
     * position must be a valid index into feedBeanList.
     */
    @Override
    public void clicklisnter(int tag, int position) {
        current_position = position + 1;
        mFeedBean = feedBeanList.get(position);
        // 点赞
        if (mFeedBean != null) {
            if (tag == 1) {
                showfeedpraise(mFeedBean);
            } else if (tag == -1) {
                Toast.makeText(mActivity, "你已经点过赞了", Toast.LENGTH_SHORT)
                        .show();
            } else if (tag == -2) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error),
                		Toast.LENGTH_SHORT).show();
            }
        }
    }

    
    /**
     * Setting loadtype to 3 also decides how requestFailure reacts if this praise request fails.
     * The response comes back with tag 3 and is handled in requestObjectSuccess.
     */
    private void showfeedpraise(FeedBean mFeedBean) {
        loadtype = 3;
        mApiClient.getpraise(mFeedBean.getFeed_id(), "feed", "1", "1", 1,
                loadtype);
    }

}
