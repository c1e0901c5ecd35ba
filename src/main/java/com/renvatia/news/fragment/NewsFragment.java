/*
 * Shows one type of news as a pull-to-refresh list that mixes news items with ads, putting an ad
 * at each position that is 5 mod 6 while ads remain. setData fills the list from DBHelper's cached
 * rows. loadData or onLoadMore then asks ApiClient for items newer than the first entry or older
 * than the last, with loadType recording which request is in flight. Replies arrive in
 * requestObjectSuccess, whose bundle tag chooses an initial fill, a prepend or an append, while
 * requestFailure uses loadType to pick the error display. A registered receiver recolors the views
 * for night or light mode.
 */
package com.renvatia.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.adapter.HeadlinesAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.HeadLineBean;
import com.renvatia.news.bean.ListFocusBean;
import com.renvatia.news.bean.MessageListBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 新闻 Fragment
 *
 */
public class NewsFragment extends MessageListFragment implements
        ApiClient.HttpResponseListener {



    /**
     * Frame animation taken from imag_loading's drawable and started whenever the loading panel is
     * shown.
     */
    private AnimationDrawable animationDrawable;
    private TextView text_nodata;
    private TextView btn_checknet;
    private LinearLayout layout_load;
    private LinearLayout layout_loading;
    private LinearLayout layout_loadingerror;
    private LinearLayout layout_listview;
    /**
     * Theme setting from shared preferences: 0 selects the white and gray backgrounds in
     * setMessage and setData, and any other value selects the dark ones.
     */
    private int theme;
    private XRecyclerView mRecyclerView;
    private HeadlinesAdapter headlinesAdapter;
    private ImageView imag_loading;
    private ApiClient mApiClient;
    /**
     * Last reply cast in requestObjectSuccess; the load-more branch reads its data from here.
     */
    private EntityBean<HeadLineBean> mEntityMessageBean;
    private MessageListBean messagelist;
    private AppContext appcontext;
    private String token = "";
    private int page = 0;
    private DBHelper mDbhelper;
    /**
     * News items behind the list: filled from the database in setData, appended to on a first
     * network load and prepended to on pull-to-refresh; load-more items go only into
     * listFocusBeanList.
     */
    protected List<NewsBean> newsBeanList = new ArrayList<>();
    /*存取广告数据*/
    private List<FocusBean> focusBeanList = new ArrayList<>();
    /**
     * News type string given to getInstance; it keys both the database queries and every getNews
     * request.
     */
    private String type;
    private SettingHelper mSettingHelper;
    private LinearLayout layout_newslist;
    /**
     * Request time in seconds, set by loadData and passed to getNews.
     */
    private long timestamp;
    /**
     * Merged rows the adapter shows, each holding either a news item or an ad. setData clears and
     * refills it, a first load appends a full merge pass, a refresh replaces it with a new list,
     * and load-more appends to it.
     */
    private List<ListFocusBean> listFocusBeanList = new LinkedList<>();
    private boolean onclicksingle;
    private int tag;


    private int Duplicated_data;//是否重复加载了数据
    //广播刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy, so the two calls
        // must stay paired.
        super.onCreate(savedInstanceState);

        theme = SettingHelper.getSharedPreferences(getActivity(), "theme", 0);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach myreceiver, which then reads the night or light
        // choice from the msg extra.
        intentFilter.addAction(Constant.BROAD_CAST);
        mActivity.registerReceiver(myreceiver, intentFilter);
    }

    /**
     * Creates the fragment for one news type, storing it on the field that loadData, onLoadMore
     * and setData pass on.
     */
    public static NewsFragment getInstance(String type) {
        NewsFragment mFragment = new NewsFragment();
        mFragment.type = type;
        return mFragment;
    }

    /**
     * Inflates the list layout, creates the ApiClient that reports back to this fragment, and
     * binds the views in init. setData only builds the list once getContentView is non-null, which
     * this call arranges.
     */
    @Override
    protected void onCreateViewLazy(Bundle saveInstanceState) {
        super.onCreateViewLazy(saveInstanceState);

        setContentView(R.layout.newslist);

        Log.d("MessageFragment", "MessageFragment");

        mApiClient = new ApiClient(this, mActivity);
        init(getContentView());

    }

    /*设置消息列表数据*/
    private void setMessage() {

        // On the first call this builds the adapter over listFocusBeanList and colors the panels
        // for the current theme. On later calls the adapter already exists, so it only refreshes
        // the rows and ends the pull-to-refresh indicator.
        if (headlinesAdapter == null) {
            Log.d("test", "NewsFragment" + theme);
            if (theme == 0) {
                headlinesAdapter = new HeadlinesAdapter(mActivity,
                        listFocusBeanList);
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
                layout_load.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                layout_loadingerror.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
                layout_loading.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            } else {
                headlinesAdapter = new HeadlinesAdapter(mActivity,
                        listFocusBeanList);
                layout_loading.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                layout_loadingerror.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                layout_loading.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                layout_loadingerror.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
                layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
            }
            // The refresh branch of requestObjectSuccess repeats this settype call when it builds
            // a replacement adapter.
            headlinesAdapter.settype("news");
            mRecyclerView.setAdapter(headlinesAdapter);
        } else {
            headlinesAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }


    }

    /*loadType=0：第一次进来以及唐车断网从新联网加载
     * loadType=1：本地有数据，从网上加载更新的数据
     * loadType:2：正在加载更多的数据
     *timestamp:当前时间戳*/
    private int loadType = 0;
    private int adnumber = 0;

    /**
     * With no news cached it asks for a fresh list with empty date and id, keeping the current
     * loadType. Otherwise it switches loadType to 1 and asks for items relative to the first
     * merged entry's doc id and publication date.
     */
    private void loadData() {
        Duplicated_data = 0;
        // Seconds since the epoch, used both as the request timestamp and in the token.
        timestamp = System.currentTimeMillis() / 1000;
        if (newsBeanList.size() <= 0) {
            // The token is Tools.md5 of the first eight characters of Tools.md5(id + key),
            // followed by the seconds timestamp.
            token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + timestamp);
            Log.d("onrefresh", "重新刷新数据了");
            mApiClient
                    .getNews(timestamp, "", type, "", loadType);

        } else {
            loadType = 1;
            // The merge loops never put an ad at index 0, since their tests need i > 0 or a list
            // of at least five entries. So this is normally a news entry; if it holds none, no
            // request is sent.
            ListFocusBean listFocusBean = listFocusBeanList.get(0);
            NewsBean newsBean = listFocusBean.getNewsBean();
            if (newsBean != null) {
                String doc_id = newsBean.getDoc_id();
                String pub_date = newsBean.getPubdate();
                mApiClient
                        .getNews(timestamp, pub_date, type, doc_id, loadType);
            }
        }
    }


    /**
     * 友盟统计页面
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reports page start and end to the analytics SDK under a fixed page name; the two calls
        // pair across resume and pause.
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MainActivity");
    }

    /**
     * 初始化控件
     *
     * @param view 根view
     */
    @Override
    protected void init(View view) {

        // Caches the DBHelper instance and the view references that setData, setMessage and the
        // response handlers use.
        mDbhelper = DBHelper.getinstance(mActivity);
        layout_load = (LinearLayout) view.findViewById(R.id.loadlayout);
        layout_loadingerror = (LinearLayout) view.findViewById(R.id.layout_loadingerror);
        text_nodata = (TextView) view.findViewById(R.id.load_nodata);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        layout_listview = (LinearLayout) view.findViewById(R.id.listviewlayout);
        imag_loading = (ImageView) view.findViewById(R.id.loading_to_refresh_image);
        btn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
        layout_newslist = (LinearLayout) findViewById(R.id.layout_newslist);
        Log.d("newsfragment", "newsfragment11");
        // Retry button: only when Tools.detect returns true does it swap the error panel for the
        // animated loading panel and start a fresh load; otherwise the tap does nothing.
        btn_checknet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.detect(mActivity)) {
                    // Resetting to 0 makes a later failure show the full-screen error panel again
                    // rather than a toast.
                    loadType = 0;
                    layout_load.setVisibility(View.VISIBLE);
                    layout_listview.setVisibility(View.GONE);
                    imag_loading.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
                    animationDrawable.start();
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_loadingerror.setVisibility(View.GONE);
                    loadData();

                }
            }
        });
        appcontext = AppContext.getInstance();

    }

    /**
     * Recolors the list for night or light mode, chosen by the msg extra, and does nothing until
     * setMessage has built the adapter. changetheme is set before notifyDataSetChanged so the
     * redrawn rows use the new mode.
     */
    private BroadcastReceiver myreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("msg");
            Log.d("action", action + "");
            if (headlinesAdapter != null) {
                if (action.equals(Constant.CHANGE_NIGHT)) {
                    headlinesAdapter.changetheme = true;
                    headlinesAdapter.notifyDataSetChanged();
                    layout_listview.setBackgroundColor(getActivity().getResources().getColor(R.color.textblack));
                    layout_load.setBackgroundColor(getResources().getColor(R.color.textblack));
                    layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
                    layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
                } else if (action.equals(Constant.CHANGE_light)) {
                    headlinesAdapter.changetheme = false;
                    headlinesAdapter.notifyDataSetChanged();
                    layout_listview.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_title_bg));
                    layout_load.setBackgroundColor(getResources().getColor(R.color.white));
                    layout_loading.setBackgroundColor(getResources().getColor(R.color.white));
                    layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.white));
                }

            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        mActivity.unregisterReceiver(myreceiver);
    }

    public void setRefresh() {
        setData();
    }

    private void setData() {

        // The theme is read again here, so a change saved in preferences shows on the next
        // refresh.
        theme = SettingHelper.getSharedPreferences(mActivity, "theme", 0);
        try {
            if (theme == 0) {
                layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            } else {
                layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("newsfragment", "newsfragment12");
        // Everything below needs the inflated layout; before that, only the background step above
        // is tried.
        if (getContentView() != null) {
            Log.d("newsfragment", "newsfragment13");
            mRecyclerView = (XRecyclerView) getContentView().findViewById(
                    R.id.recyclerview);
            //设置RecyclerView 布局
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(OrientationHelper.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLaodingMoreProgressStyle(2);
            mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            //设置刷新和加载更多的监听
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    page++;
                    // Load-more asks for items after the last merged entry, using its doc id and
                    // publication date with loadType 2; an empty list sends no request.
                    int startUpdate = listFocusBeanList.size();
                    if (startUpdate > 0) {
                        ListFocusBean listFocusBean = listFocusBeanList.get(startUpdate - 1);
                        NewsBean newsBean = listFocusBean.getNewsBean();
                        if (newsBean != null) {
                            long timestramp = System.currentTimeMillis() / 1000;
                            String doc_id = newsBean.getDoc_id();
                            String pub_date = newsBean.getPubdate();
                            loadType = 2;
                            mApiClient.getNews(timestramp, pub_date, type, doc_id, loadType);
                        }
                    }
                }
            });
            // Cached rows for this type replace the in-memory lists, and the merged list is
            // rebuilt from scratch.
            newsBeanList = mDbhelper.queryNews(type);
            focusBeanList = mDbhelper.queryfocuse(type);
            listFocusBeanList.clear();
            if (newsBeanList != null && newsBeanList.size() <= 0) {

            } else {
                adnumber = 0;//复位处理
                if (focusBeanList != null && focusBeanList.size() > 0) {
                    for (int i = 0; i < newsBeanList.size(); i++) {
                        ListFocusBean listFocusBean = new ListFocusBean();
                        // An ad goes in before news item i when adnumber + i + 1 is a multiple of
                        // 6 and ad index (adnumber + i + 1) / 6 - 1 exists. With 12 news and 2
                        // ads, i = 5 gives 6, so ad 0 lands at merged index 5 and adnumber becomes
                        // 1. Then i = 10 gives 12, so ad 1 lands at index 11.
                        if (i > 0 && ((adnumber + i + 1) % 6 == 0) && ((adnumber + i + 1) / 6 - 1 < focusBeanList.size())) {
                            listFocusBean.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
                            adnumber++;
                            listFocusBeanList.add(listFocusBean);
                            listFocusBean = new ListFocusBean();
                            listFocusBean.setNewsBean(newsBeanList.get(i));
                            listFocusBeanList.add(listFocusBean);
                        } else {
                            listFocusBean.setNewsBean(newsBeanList.get(i));
                            listFocusBeanList.add(listFocusBean);
                        }

                    }
                } else {
                    // Without ads, each news item becomes one entry.
                    if (newsBeanList != null && newsBeanList.size() > 0) {
                        for (NewsBean newsBean : newsBeanList) {
                            ListFocusBean listFocusBean = new ListFocusBean();
                            listFocusBean.setNewsBean(newsBean);
                            listFocusBeanList.add(listFocusBean);
                        }

                    }

                }
            }
            Log.d("newsfragment", "newsfragment14");
            // When Tools.detect is true, the cached list (or the loading animation if it is empty)
            // is shown and a network load starts at once. Otherwise cached news is shown with no
            // request, or the error panel if nothing is cached.
            if (Tools.detect(mActivity)) {
                //有没有数据,有才显示列表数据
                if (listFocusBeanList != null && listFocusBeanList.size() > 0) {
                    layout_load.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.VISIBLE);
                } else {
                    layout_load.setVisibility(View.VISIBLE);
                    layout_listview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_loadingerror.setVisibility(View.GONE);
                    animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
                    animationDrawable.start();
                }

                // setMessage runs before loadData so the adapter exists by the time a reply
                // handler calls notifyDataSetChanged or reads its changetheme flag.
                setMessage();
                loadData();
            } else {

                if (newsBeanList != null && newsBeanList.size() > 0) {
                    setMessage();
                    mRecyclerView.refreshComplete();
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                } else {
                    layout_load.setVisibility(View.VISIBLE);
                    layout_listview.setVisibility(View.GONE);
                    layout_loadingerror.setVisibility(View.VISIBLE);
                    layout_loading.setVisibility(View.GONE);
                }

            }

        }

    }

    @Override
    public void requestObjectSuccess(Object entity, Bundle ret) {

        // The bundle's tag picks the merge: 0 fills the lists from an initial load, 1 prepends
        // refreshed news, and any other value appends a load-more page.
        int tags = ret.getInt("tag");


        mEntityMessageBean = (EntityBean<HeadLineBean>) entity;
        SettingHelper.setEditor(mActivity, "newstimestamp", timestamp / 1000);
        //正常刷新,下拉刷新
        if (tags==0||tags==1){
            HeadLineBean headLineBean = mEntityMessageBean.getData();
            if (headLineBean != null) {

                if (tags == 0) {
                    //第一次网络加载数据,,
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                    // Ads and news from the reply are added to the in-memory lists. The whole news
                    // list is then merged again by the same every-sixth-slot rule as setData,
                    // appending to listFocusBeanList.
                    final List<FocusBean> listfocus = headLineBean.getAd();
                    final List<NewsBean> listnews = headLineBean.getList();
                    if (listnews != null && listnews.size() > 0) {
                        if (listfocus != null && listfocus.size() > 0) {
                            focusBeanList.addAll(listfocus);
                            newsBeanList.addAll(listnews);
                            adnumber = 0;
                            for (int i = 0; i < newsBeanList.size(); i++) {
                                ListFocusBean listFocusBean = new ListFocusBean();
                                if (i > 0 && ((adnumber + i + 1) % 6 == 0) && ((adnumber + i + 1) / 6 - 1 < focusBeanList.size())) {
                                    Log.d("iiii", i + "");
                                    Log.d("iiii", focusBeanList.get((i + 1) / 6 - 1) + "");
                                    listFocusBean.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
                                    adnumber++;
                                    listFocusBeanList.add(listFocusBean);
                                    listFocusBean = new ListFocusBean();
                                    listFocusBean.setNewsBean(newsBeanList.get(i));
                                    listFocusBeanList.add(listFocusBean);
                                } else {
                                    listFocusBean.setNewsBean(newsBeanList.get(i));
                                    listFocusBeanList.add(listFocusBean);
                                }
                            }
                            // The count shown is the size of the whole news list after the
                            // addition.
                            Toast.makeText(mActivity, "已完成" + newsBeanList.size() + "条更新", Toast.LENGTH_LONG).show();
                        } else {
                            newsBeanList.addAll(listnews);
                            for (NewsBean newsBean : newsBeanList) {
                                ListFocusBean listFocusBean = new ListFocusBean();
                                listFocusBean.setNewsBean(newsBean);
                                listFocusBeanList.add(listFocusBean);
                            }
                        }


                    }
                    // Either builds the adapter or, if it already exists, refreshes it and ends
                    // the refresh indicator.
                    setMessage();
                } else if (tags == 1) {
                    //下拉刷新
                    List<NewsBean> listnews = headLineBean.getList();
                    if (listnews != null && listnews.size() > 0) {
                        // Refreshed news goes in front of the existing items, so ad slots are
                        // recomputed from the start into a new list using the ads already held;
                        // ads in this reply are not read.
                        newsBeanList.addAll(0, listnews);
                        adnumber = 0;
                        listFocusBeanList = new ArrayList<>();
                        for (int i = 0; i < newsBeanList.size(); i++) {
                            ListFocusBean listFocusBean = new ListFocusBean();
                            if (i > 0 && ((adnumber + i + 1) % 6 == 0) && ((adnumber + i + 1) / 6 - 1 < focusBeanList.size())) {
                                ListFocusBean adEntry = new ListFocusBean();
                                adEntry.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
                                listFocusBeanList.add(adEntry);
                                adnumber++;
                                listFocusBean = new ListFocusBean();
                                listFocusBean.setNewsBean(newsBeanList.get(i));
                                listFocusBeanList.add(listFocusBean);
                            } else {
                                listFocusBean.setNewsBean(newsBeanList.get(i));
                                listFocusBeanList.add(listFocusBean);
                            }
                        }
                        // A new list gets a new adapter, and the night-mode flag is copied across
                        // so the rows keep their current colors.
                        boolean changetheme = headlinesAdapter.changetheme;
                        headlinesAdapter = new HeadlinesAdapter(mActivity,
                                listFocusBeanList);
                        headlinesAdapter.settype("news");
                        headlinesAdapter.changetheme = changetheme;
                        mRecyclerView.setAdapter(headlinesAdapter);
                        mRecyclerView.refreshComplete();

                    } else {
                        // An empty refresh only stops the pull-to-refresh indicator.
                        mRecyclerView.refreshComplete();
                    }
                }
                layout_listview.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);

            }

        }else {
            //加载更多
            if (mEntityMessageBean != null) {
                HeadLineBean headLineBean = mEntityMessageBean.getData();
                if (headLineBean != null) {
                    List<NewsBean> listnews = headLineBean.getList();
                    if (listnews != null && listnews.size() > 0) {
                        // Ads remain to place only while adnumber is below the ad count; otherwise
                        // each new item becomes a plain news entry.
                        if (adnumber < focusBeanList.size()) {
                            // This merge goes on from ad index adnumber, the first ad not yet
                            // shown. The slot test below uses the current merged
                            // length: (size + 1) % 6 == 0 means the new entry goes at an index of
                            // 5 mod 6, which keeps the every-sixth-slot pattern. Example: with
                            // size 23, the next index is 23, and 24 % 6 == 0.
                            for (int i = 0; i < listnews.size(); i++) {
                                if (adnumber < focusBeanList.size() && (listFocusBeanList.size() + 1) % 6 == 0) {
                                    ListFocusBean listFocusBean = new ListFocusBean();
                                    // adnumber is raised first, so adnumber - 1 indexes the ad
                                    // being placed now.
                                    adnumber++;
                                    listFocusBean.setFocusBean(focusBeanList.get(adnumber - 1));
                                    listFocusBeanList.add(listFocusBean);
                                    ListFocusBean newsEntry = new ListFocusBean();
                                    newsEntry.setNewsBean(listnews.get(i));
                                    listFocusBeanList.add(newsEntry);
                                } else {
                                    ListFocusBean listFocusBean = new ListFocusBean();
                                    listFocusBean.setNewsBean(listnews.get(i));
                                    listFocusBeanList.add(listFocusBean);
                                }
                            }
                        } else {
                            for (int i = 0; i < listnews.size(); i++) {
                                ListFocusBean listFocusBean = new ListFocusBean();
                                listFocusBean.setNewsBean(listnews.get(i));
                                listFocusBeanList.add(listFocusBean);
                            }
                        }
                    }
                }
            }
            // Both indicators are ended and the adapter redrawn whether or not the reply held any
            // items.
            mRecyclerView.loadMoreComplete();
            headlinesAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }
    }


    @Override
    public void requestArrarySuccess(List<Object> entitys, Bundle ret) {

    }


    @Override
    public void requestFailure(int tag, Header[] headers, String msg,
                               Throwable e) {

        // Failure handling keys off the loadType field, which records the kind of the latest
        // request sent.
        if (loadType != 2) {
            mRecyclerView.refreshComplete();
            // loadType 0 means no list is shown yet, so the full error panel takes its place.
            if (loadType == 0) {
                layout_listview.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                layout_loadingerror.setVisibility(View.VISIBLE);
                layout_loading.setVisibility(View.GONE);
            } else {
                // For a refresh, cached news stays visible with a toast; with nothing cached, the
                // error panel is shown.
                if (newsBeanList != null && newsBeanList.size() > 0) {
                    Toast.makeText(mActivity, getActivity().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    layout_listview.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                } else {
                    layout_listview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.GONE);
                    layout_load.setVisibility(View.VISIBLE);
                    layout_loadingerror.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // A failed load-more keeps the list and only ends the footer indicator.
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            mRecyclerView.loadMoreComplete();
        }


    }




}
