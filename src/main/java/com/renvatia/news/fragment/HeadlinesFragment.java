/*
 * Shows one channel's headline list in a pull-to-refresh, load-more recycler view, with a picture
 * carousel as its header that advances by itself. When the view is built, cached news and focus
 * items for the channel type are read from DBHelper, and then ApiClient fetches fresh data. A
 * loadType of 0 means an initial load with empty cursors, 1 a refresh keyed on the first item's
 * doc_id and pub date, and 2 a load-more keyed on the last item's. Each reply comes back through
 * requestObjectSuccess or requestFailure. These grow the shared list, switch among the loading,
 * error and list layouts, and restart the carousel loop. A broadcast receiver, registered in
 * onCreate and removed in onDestroy, switches between day and night colors.
 */
package com.renvatia.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.adapter.NewsAdapter;
import com.renvatia.news.adapter.NewsPicAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.HeadLineBean;
import com.renvatia.news.bean.MessageListBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own ApiClient listener, because the client built in onCreateViewLazy is
 * given this. Every headline request therefore returns through the request callbacks below.
 */
public class HeadlinesFragment extends MessageListFragment implements ApiClient.HttpResponseListener {
    private String token = "";
    /**
     * Holds the most recent parsed reply; it is replaced on every successful request.
     */
    private EntityBean<HeadLineBean> mEntityMessageBean;
    private XRecyclerView mRecyclerView;
    private NewsAdapter newsAdapter;
    private AppContext appcontext;
    private View view_header;
    private int theme;
    private ViewPager viewpager;
    private TextView headertitle;
    private View dot1, dot2, dot3, dot4, dot5;
    private int page = 0;
    /**
     * The adapter is built over this same list object, so the in-place addAll calls in the reply
     * handler, followed by notifyDataSetChanged, are what update the screen.
     */
    protected List<NewsBean> newsBeanList = new ArrayList<NewsBean>();//透出给子类使用的数据
    /**
     * Stays true until the first initial-load reply that carries focus items, so the carousel is
     * rebuilt from the server at most once.
     */
    private boolean isfirst = true;
    private List<FocusBean> focusBeanList = new ArrayList<>();
    /**
     * header_picurl and header_titles run parallel to focusBeanList by index, and setFocuse only
     * appends to them, so callers must reset them before rebuilding.
     */
    private List<String> header_picurl = new ArrayList<>();
    private List<String> header_titles = new ArrayList<>();
    /**
     * Holds one indicator view per carousel page, up to five, and is indexed by
     * MyPageChangeListener.
     */
    private List<View> dots = new ArrayList<>();
    private NewsPicAdapter newsPicAdapter;
    private AutoLooperTask mAutoRun;
    private int currentItem = 0;
    private int tag;
    private String type;
    /**
     * Holds seconds for an initial load but milliseconds for a refresh, until requestObjectSuccess
     * divides it before saving.
     */
    private long timestamp;
    private boolean onclicksingle;
    private TextView text_nodata;
    private LinearLayout layout_load;
    private LinearLayout layout_loading;
    private LinearLayout layout_loadingerror;
    private LinearLayout layout_newslist;
    private TextView btn_checknet;
    private AnimationDrawable animationDrawable;
    private ImageView imag_loading;
    private LinearLayout layout_listview;
    private MessageListBean messagelist;
    /**
     * Records the kind of the last request started, since the onLoadMore path leaves it at 2 until
     * another path sets it. requestFailure reads this field, while requestObjectSuccess reads the
     * tag from the reply bundle.
     */
    private int loadType = 0;
    private SettingHelper mSettingHelper;
    private DBHelper mDbhelper;
    private ApiClient mApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored value of 0 selects the day colors in setMessage, and any other value selects
        // night colors.
        theme = mSettingHelper.getSharedPreferences(mActivity, "theme", 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BROAD_CAST);
        // Registered once per fragment instance and unregistered in onDestroy, so the two calls
        // must stay paired.
        mActivity.registerReceiver(myreceiver, filter);
    }

    /**
     * The type chooses which channel's cached rows are read and is passed to every getHeadline
     * call. It is set on the field rather than in the arguments.
     */
    public static HeadlinesFragment getInstance(String type) {
        HeadlinesFragment headlinesFragment = new HeadlinesFragment();
        headlinesFragment.type = type;
        return headlinesFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.newslist);
        // Must exist before any loading listener or the retry button can fire, because they all
        // call mApiClient.
        mApiClient = new ApiClient(this, mActivity);
        init(getContentView());
        // Replaces the list with the cached rows for this type; the adapter created later in
        // setMessage wraps whatever object this returns.
        newsBeanList = mDbhelper.queryNews(type);
        focusBeanList = mDbhelper.queryfocuse(type);
        // Fills the carousel from cached focus items before any network reply arrives. The header
        // lists are still empty here, so no titles are duplicated.
        setFocuse();
        // On a fresh creation the layouts and the request are set up; on a restore only the
        // existing adapter, if any, is told to redraw.
        if (savedInstanceState == null) {
            if (Tools.detect(mActivity)) {
                if (newsBeanList != null && newsBeanList.size() > 0) {
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                } else {
                    layout_listview.setVisibility(View.GONE);
                    layout_load.setVisibility(View.VISIBLE);
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_loadingerror.setVisibility(View.GONE);
                }
                // Cached rows are shown while the request is in flight. loadData then picks an
                // initial load or a refresh depending on whether any rows were cached.
                setMessage();
                loadData();
            } else {
                if (newsBeanList != null && newsBeanList.size() > 0) {
                    setMessage();
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                    // Offline with cached rows, no request is made, so any refresh indicator is
                    // ended at once.
                    mRecyclerView.refreshComplete();
                } else {
                    layout_listview.setVisibility(View.GONE);
                    layout_load.setVisibility(View.VISIBLE);
                    layout_loading.setVisibility(View.GONE);
                    layout_loadingerror.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
        }
        // Swaps ViewPager's private scroller through reflection so that carousel page changes
        // animate slowly. If the field is missing or inaccessible, the exception is only printed
        // and the default scroller stays.
        try {
            Field mScroller = null;//通过反射拿到ViewPager的滚动器mScroller
            mScroller = ViewPager.class.getDeclaredField("mScroller");//ViewPager的成员变量mScroller
            mScroller.setAccessible(true);//设置访问权限
            ViewPagerScroller scroller = new ViewPagerScroller(viewpager.getContext());//动态创建这个滚动器对象
            // From here on, every page change, whether from a swipe settling or from the auto
            // loop, uses ViewPagerScroller's fixed 1200 ms duration.
            mScroller.set(viewpager, scroller);//将ViewPager中的成员变量mScroller替换成自定义的Scroller
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * start() does nothing while already running, so the old loop is stopped first; this leaves
     * one pending callback and restarts the 3 s delay. Without a carousel adapter (no focus items),
     * or once the view is gone (a reply that lands after it), the loop is not started.
     */
    private void startAutoLoop() {
        // The Handler is created once and reused, so each later call only stops and restarts the
        // same task.
        if (mAutoRun == null) {
            mAutoRun = new AutoLooperTask(new Handler());
        } else {
            mAutoRun.stop(); // 停止取消上一次
        }
        if (newsPicAdapter != null && getContentView() != null) {
            mAutoRun.start();
        }
    }

    /**
     * The first call builds the adapter and applies the theme colors to the five layouts. Later
     * calls only redraw the list and close the pull-to-refresh indicator.
     */
    private void setMessage() {
        if (newsAdapter == null) {
            if (theme == 0) {
                newsAdapter = new NewsAdapter(mActivity, newsBeanList);
                newsAdapter.setTheme(false);
                layout_load.setBackgroundColor(getResources().getColor(R.color.white));
                layout_loading.setBackgroundColor(getResources().getColor(R.color.white));
                layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.white));
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
                layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            } else {
                newsAdapter = new NewsAdapter(mActivity, newsBeanList);
                newsAdapter.setTheme(true);
                layout_load.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
            }
            newsAdapter.settype("top");
            mRecyclerView.setAdapter(newsAdapter);
        } else {
            newsAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }
    }

    private void loadData() {
        // Stored in seconds for the initial-load branch.
        timestamp = System.currentTimeMillis() / 1000;
        // A null or empty list means an initial load, with empty strings in place of the pub date
        // and doc_id cursors.
        if ((newsBeanList != null && newsBeanList.size() <= 0) || newsBeanList == null) {
            String newToken = Tools.md5(Constant.id + Constant.key);
            // The token is md5 of the id and key joined together, then md5 again of its first
            // eight characters followed by the timestamp.
            token = Tools.md5(newToken.substring(0, 8) + timestamp);
            Log.d("onrefresh", "重新刷新数据了");
            if (Tools.detect(mActivity)) {
                // Passes the current loadType field, which is 0 unless an earlier refresh or
                // load-more changed it.
                mApiClient.getHeadline(timestamp, "", isfirst, type, "", loadType);
            } else {
                layout_load.setVisibility(View.VISIBLE);
                layout_listview.setVisibility(View.GONE);
                layout_loading.setVisibility(View.GONE);
                layout_loadingerror.setVisibility(View.VISIBLE);
            }
        } else {
            //刷新数据
            loadType = 1;
            // Here the value is in milliseconds. requestObjectSuccess divides it by 1000 before
            // saving, so 5,000 ms is stored as 5.
            timestamp = System.currentTimeMillis();
            // The newest, first item supplies the cursor for the refresh request.
            NewsBean newsBean = newsBeanList.get(0);
            String doc_id = newsBean.getDoc_id();
            String pub_date = newsBean.getPubdate();
            if (Tools.detect(mActivity)) {
                mApiClient.getHeadline(timestamp, pub_date, isfirst, type, doc_id, loadType);
            } else {
                // Offline, the cached list stays as it is and only the spinner is stopped.
                mRecyclerView.refreshComplete();
            }
        }

    }

    @Override
    protected void init(View view) {
        // One shared DBHelper instance, used by onCreateViewLazy to read cached news and focus
        // items.
        mDbhelper = DBHelper.getinstance(mActivity);
        layout_load = (LinearLayout) view.findViewById(R.id.loadlayout);
        layout_loadingerror = (LinearLayout) view.findViewById(R.id.layout_loadingerror);
        text_nodata = (TextView) view.findViewById(R.id.load_nodata);
        btn_checknet = (TextView) view.findViewById(R.id.loadchecknet_btn);
        btn_checknet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The retry tap does nothing while the device is still offline.
                if (Tools.detect(mActivity)) {
                    // Resetting to 0 means a failed retry shows the error layout again, instead of
                    // the refresh-failure handling.
                    loadType = 0;
                    layout_load.setVisibility(View.VISIBLE);
                    layout_listview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.VISIBLE);
                    imag_loading.setVisibility(View.VISIBLE);
                    // The drawable is fetched again and restarted, because the loading image can
                    // be hidden and shown between attempts.
                    animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
                    animationDrawable.start();
                    layout_loadingerror.setVisibility(View.GONE);
                    loadData();
                }
            }
        });
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        layout_listview = (LinearLayout) view.findViewById(R.id.listviewlayout);
        layout_newslist = (LinearLayout) view.findViewById(R.id.layout_newslist);
        appcontext = AppContext.getInstance();
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        imag_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
        animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
        animationDrawable.start();
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The carousel header is inflated with no parent and added as a recycler header, so it
        // scrolls with the list. requestObjectSuccess removes it when the first load returns no
        // focus items.
        view_header = mActivity.getLayoutInflater().inflate(R.layout.listviewheader, null);
        viewpager = (ViewPager) view_header.findViewById(R.id.viewPager);
        dot1 = (View) view_header.findViewById(R.id.header_dot1);
        dot2 = (View) view_header.findViewById(R.id.header_dot2);
        dot3 = (View) view_header.findViewById(R.id.header_dot3);
        dot4 = (View) view_header.findViewById(R.id.header_dot4);
        dot5 = (View) view_header.findViewById(R.id.header_dot5);
        headertitle = (TextView) view_header.findViewById(R.id.header_title);

        mRecyclerView.addHeaderView(view_header);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through loadData, so an empty list triggers an initial load
                // and a non-empty one triggers a refresh.
                loadData();
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                int length = newsBeanList.size();
                long time = System.currentTimeMillis() / 1000;
                // Marks the request as load-more, so requestFailure only toasts and closes the
                // footer.
                loadType = 2;
                Log.d("test", "test");
                // The oldest, last item is the cursor, so this needs at least one row; with an
                // empty list, get(length - 1) would throw.
                NewsBean newsBean = newsBeanList.get(length - 1);
                String doc_id = newsBean.getDoc_id();
                String pub_date = newsBean.getPubdate();
                if (Tools.detect(mActivity)) {
                    mApiClient.getHeadline(time, pub_date, isfirst, type, doc_id, loadType);
                } else {
                    // Offline, both the footer and header indicators are closed so the list does
                    // not stay stuck in a loading state.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    mRecyclerView.loadMoreComplete();
                    newsAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }

            }
        });

    }

    private BroadcastReceiver myreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The theme command arrives in the "msg" extra, and a null or empty value is ignored.
            String action = intent.getStringExtra("msg");
            Log.d("action", "" + action);
            // Broadcasts that arrive before setMessage has built the adapter change nothing.
            if (newsAdapter != null) {
                Log.d("action+headline", "" + action);
                if (action != null && !action.equals("")) {
                    if (action.equals(Constant.CHANGE_NIGHT)) {
                        // The adapter's changetheme flag drives how rows are drawn on the next
                        // notifyDataSetChanged, while the layout backgrounds are set directly
                        // here.
                        newsAdapter.changetheme = true;
                        newsAdapter.notifyDataSetChanged();
                        layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
                        layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
                        layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                        layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                    } else if (action.equals(Constant.CHANGE_light)) {
                        newsAdapter.changetheme = false;
                        newsAdapter.notifyDataSetChanged();
                        layout_load.setBackgroundColor(getResources().getColor(R.color.white));
                        layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
                        layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.white));
                        layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Cancels the pending carousel callback so it cannot move the ViewPager of a destroyed
        // view. startAutoLoop also refuses to restart once getContentView is null.
        if (mAutoRun != null) {
            mAutoRun.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        mActivity.unregisterReceiver(myreceiver);
    }

    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {
        // The tag tells which kind of request this reply answers: 0 is an initial load, 1 a
        // refresh, and anything else a load-more.
        int tags = bundle.getInt("tag");
        mEntityMessageBean = (EntityBean<HeadLineBean>) object;
        if (tags == 0 || tags == 1) {
            // Converts the refresh timestamp from milliseconds to seconds before saving it under
            // "timestamp".
            timestamp /= 1000;
            mSettingHelper.setEditor(mActivity, "timestamp", timestamp);
            if (mEntityMessageBean != null && mEntityMessageBean.getData() != null) {
                HeadLineBean headLineBean = mEntityMessageBean.getData();
                if (headLineBean != null) {
                    if (headLineBean.getList() != null && headLineBean.getList().size() > 0) {
                        // An initial load appends rows, while a refresh prepends them. For
                        // example, cached [A, B] plus refreshed [X, Y] gives [X, Y, A, B].
                        if (tags == 0) {
                            newsBeanList.addAll(headLineBean.getList());
                        } else if (tags == 1) {
                            newsBeanList.addAll(0, headLineBean.getList());
                        }
                        // The toast reports how many rows this reply added.
                        Toast.makeText(mActivity, "已完成" + headLineBean.getList().size() + "条更新", Toast.LENGTH_SHORT).show();
                    }
                    // A refresh that returns no rows only closes the spinner. An initial load
                    // always calls setMessage, so the adapter exists afterwards.
                    if (tags == 1) {
                        if (headLineBean.getList() != null && headLineBean.getList().size() > 0) {
                            setMessage();
                        } else {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        setMessage();
                    }
                    // The carousel is rebuilt only on the first initial-load reply; refreshes and
                    // later loads never touch it.
                    if (isfirst && tags == 0) {
                        if (headLineBean.getFocus() != null && headLineBean.getFocus().size() > 0) {
                            // Server focus items are added after any cached ones already in the
                            // list.
                            focusBeanList.addAll(headLineBean.getFocus());
                            if (focusBeanList != null) {
                                isfirst = false;
                                view_header.setVisibility(View.VISIBLE);
                                viewpager.setVisibility(View.VISIBLE);
                                // Fresh lists are needed because setFocuse appends one title and
                                // one picture URL per focus item.
                                header_picurl = new ArrayList<String>();
                                header_titles = new ArrayList<String>();
                                setFocuse();
                            }
                        } else {
                            // With no focus items in the reply, the carousel header is removed
                            // from the list.
                            mRecyclerView.RemoveHeader(view_header);
                        }
                    }

                }
            }
            // The list layout is shown even when the reply held no data, replacing the loading
            // view.
            layout_listview.setVisibility(View.VISIBLE);
            layout_load.setVisibility(View.GONE);
            // Restarts the three-second delay. Nothing starts if there is no carousel adapter or
            // the view is already gone.
            startAutoLoop();
        } else {
            // In the load-more path, rows are appended only when the reply has a non-empty list;
            // the footer is closed in either case.
            if (mEntityMessageBean != null && mEntityMessageBean.getData() != null && mEntityMessageBean.getData().getList() != null && mEntityMessageBean.getData().getList().size() > 0) {
                newsBeanList.addAll(mEntityMessageBean.getData().getList());
            }
            mRecyclerView.loadMoreComplete();
            newsAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Umeng page tracking. onPageStart here and onPageEnd in onPauseLazy must stay paired
        // under the same page name.
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void requestArrarySuccess(List<Object> list, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Uses the loadType field of the last request started, not a tag from the reply.
        if (loadType != 2) {
            mRecyclerView.refreshComplete();
            // A failed initial load has nothing to show, so the error layout with its retry button
            // appears.
            if (loadType == 0) {
                layout_listview.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                layout_loading.setVisibility(View.GONE);
                layout_loadingerror.setVisibility(View.VISIBLE);
            } else {
                // A failed refresh that already has rows keeps them visible and restarts the
                // carousel.
                if (newsBeanList != null && newsBeanList.size() > 0) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                    startAutoLoop();
                } else {
                    // With no rows, the list, loading and error layouts are all hidden, and
                    // layout_load keeps its current visibility.
                    layout_listview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.GONE);
                    layout_loadingerror.setVisibility(View.GONE);
                }
            }
        } else {
            // A failed load-more only shows a toast and closes both indicators, leaving the list
            // as it is.
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            mRecyclerView.loadMoreComplete();
            newsAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }


    }
    /**
     * Sets up the carousel from focusBeanList. At most five dots exist, so dots holds min(count,
     * 5) views, e.g. 3 items give dot1 to dot3.
     */
    private void setFocuse() {
        // With no focus items, nothing changes and any earlier dots and adapter stay in place.
        if (focusBeanList != null && focusBeanList.size() > 0) {
            dots = new ArrayList<View>();
            if (focusBeanList.size() == 1) {
                dots.add(dot1);
            } else if (focusBeanList.size() == 2) {
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dots.add(dot1);
                dots.add(dot2);
            } else if (focusBeanList.size() == 3) {
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dots.add(dot1);
                dots.add(dot2);
                dots.add(dot3);
            } else if (focusBeanList.size() == 4) {
                dots.add(dot1);
                dots.add(dot2);
                dots.add(dot3);
                dots.add(dot4);
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
            } else {
                dots.add(dot1);
                dots.add(dot2);
                dots.add(dot3);
                dots.add(dot4);
                dots.add(dot5);
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
            }
            // These lists stay index-aligned with focusBeanList, which MyPageChangeListener relies
            // on when it looks up header_titles.
            for (FocusBean focusBean : focusBeanList) {
                header_titles.add(focusBean.getTitle());
                header_picurl.add(focusBean.getPicsrc());
            }
            // Shows the first item's title to match page 0.
            headertitle.setText(header_titles.get(0));
            // A new adapter is built on every call and replaces the previous one on the ViewPager.
            newsPicAdapter = new NewsPicAdapter(mActivity, focusBeanList);
            viewpager.setAdapter(newsPicAdapter);
            // Dot 0 starts focused and the rest start normal, which matches oldPosition = 0 in the
            // new listener.
            dots.get(0).setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dot_focused));
            for (int j = 1; j < dots.size(); j++)
                dots.get(j).setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dot_normal));
            // A fresh listener is attached, so its oldPosition starts again at 0.
            viewpager.setOnPageChangeListener(new MyPageChangeListener(headertitle,viewpager));
        }
    }

    // 轮播图翻页时更新标题和指示点
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the index in dots of the currently focused dot, not the page position.
         */
        private int oldPosition = 0;
        private TextView text_title;
        private ViewPager viewpager;

        public MyPageChangeListener(TextView text_title,ViewPager viewpager){
            this.text_title=text_title;
            this.viewpager=viewpager;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 此方法是在新的页面被选中时调用
            int newPosition = position % focusBeanList.size();
            // Taking position modulo the item count keeps the title index within focusBeanList, so
            // with 3 items, position 4 maps to title 1.
            currentItem = newPosition;
            text_title.setText(header_titles.get(newPosition));
            // 把当前点设为选中样式，之前的设为普通样式；第五页以后的页都用最后一个点
            int dot = Math.min(newPosition, dots.size() - 1);
            // With seven focus items and five dots, selecting position 6 gives dot min(6, 4) = 4.
            // Moving on to position 0 clears dot 4 and focuses dot 0.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(dot).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = dot;
        }

    }

    public class ViewPagerScroller extends Scroller {
        /**
         * A fixed animation length for every page change once the scroller is installed.
         */
        private int mScrollDuration = 1200; // 滑动时长（毫秒）

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // 忽略传入的时长，统一使用 mScrollDuration
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument overload also uses the fixed duration, so no caller can pick
            // another length.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

    }
    private class AutoLooperTask implements Runnable {
        /**
         * Three seconds pass between automatic page advances.
         */
        private final int DELAY_TIME = 3000;
        private Handler mHandler;
        /**
         * Guards start and stop so that at most one callback from this task is queued.
         */
        private boolean autoRun;

        /**
         * @param handler 用于定时投递轮播任务
         */
        public AutoLooperTask(Handler handler) {
            this.mHandler = handler;
        }

        public void start() {
            if (!autoRun) {
                autoRun = true;
                // The first advance happens after the delay, not immediately.
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }

        public void stop() {
            if (autoRun) {
                autoRun = false;
                // Removes the queued callback, so run does not fire again after a stop.
                mHandler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            // Checked again here because a callback could already be running when stop is called.
            if (autoRun) {
                int index = viewpager.getCurrentItem();
                index++;
                // Wraps to the first page after the last one. With 5 pages, current item 4 gives
                // index 5, which equals the count, so the carousel goes to 0; from item 2 it
                // animates to 3.
                if (index == newsPicAdapter.getCount()) {
                    viewpager.setCurrentItem(0);
                } else {
                    viewpager.setCurrentItem(index, true);
                }
                // Reposts itself, so the loop continues until stop clears autoRun and removes the
                // callback.
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    }
}
