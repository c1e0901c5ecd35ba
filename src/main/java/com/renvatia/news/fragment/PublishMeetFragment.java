/*
 * Shows press-conference news items in a list, taken from the local database cache or, when the
 * cache is empty and a network is available, from the API. Control runs from onCreateViewLazy to
 * init and then to loadData. The API answers through requestObjectSuccess or requestFailure, which
 * switch the loading and error layouts. setNewsSeed sorts items by start and end time, rebuilds
 * mNewsList and attaches a new adapter over it, so list positions index straight into mNewsList.
 * The adapter's onclickposition callback reloads the cache and sorts again.
 */
package com.renvatia.news.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.adapter.NewsSeedAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.bean.NewsSeendListBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.Position;
import com.renvatia.news.util.Tools;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布会fragment
 */
public class PublishMeetFragment extends MessageListFragment implements ApiClient.HttpResponseListener, Position {

    /**
     * 新闻线索数据
     */
    private List<NewsSeedBean> mNewsList = new ArrayList<NewsSeedBean>();
    /**
     * Created in init with this fragment as its response listener, so results arrive in
     * requestObjectSuccess or requestFailure.
     */
    private ApiClient mApiClient;
    /**
     * 新闻线索adapter
     */
    private NewsSeedAdapter mNewsSeedAdapter;
    private ListView mListview;
    private AnimationDrawable animationDrawable;
    private ImageView image_loading;
    private LinearLayout layout_load;
    private LinearLayout layout_loading;
    private LinearLayout layout_loaderror;
    private TextView btn_checknet;
    private DBHelper mDbHelper;

    //定义静态方法
    public static PublishMeetFragment newInstatnce() {
        return new PublishMeetFragment();
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.newsconference);
        init(getContentView());
        loadData();
    }

    @Override
    protected void init(View view) {
        // init must run before loadData, because loadData uses mDbHelper, mApiClient and the
        // layouts bound here.
        mDbHelper = DBHelper.getinstance(getActivity());
        image_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
        layout_load = (LinearLayout) findViewById(R.id.loadlayout);
        layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
        layout_loaderror = (LinearLayout) findViewById(R.id.layout_loadingerror);
        mListview = (ListView) findViewById(R.id.newscoference_recyclerview);
        btn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
        btn_checknet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only resets the views when Tools.detect reports a network; otherwise a
                // click changes nothing.
                if (Tools.detect(getActivity())) {
                    mListview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.VISIBLE);
                    layout_loaderror.setVisibility(View.GONE);
                    animationDrawable = (AnimationDrawable) image_loading.getDrawable();
                    animationDrawable.start();
                    loadData();
                }
            }
        });
        mApiClient = new ApiClient(this, getActivity());
        animationDrawable = (AnimationDrawable) image_loading.getDrawable();
        animationDrawable.start();
        layout_load.setVisibility(View.VISIBLE);
        layout_loaderror.setVisibility(View.GONE);
        mListview.setVisibility(View.GONE);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mNewsList, which is also the list setNewsSeed gave the adapter,
                // so both stay aligned.
                NewsSeedBean newsSeedBean = mNewsList.get(position);
                Log.d("test", "" + newsSeedBean.getId());
                // Rows without an id are ignored.
                if (newsSeedBean.getId() != null) {
                    String current_str = StringUtils.getCurrent_time();
                    int type = 0;
                    // type becomes 1 only when now lies strictly between start and end. The
                    // comparison is of strings, so it follows time order only when both strings
                    // share a fixed-width layout like yyyy-MM-dd HH:mm:ss.
                    if (newsSeedBean.getStime().compareTo(current_str) < 0
                            && newsSeedBean.getEtime().compareTo(current_str) > 0) {
                        type = 1;
                    }
                    UIHelper.showWebview(mActivity, newsSeedBean.getUrl(), newsSeedBean.getTitle(), type);
                }
            }
        });
    }

    private void loadData() {
        mNewsList = mDbHelper.getnewSeedList();
        // Only a non-null empty cache triggers a network request; any other result is sorted and
        // shown without contacting the API.
        if (mNewsList != null && mNewsList.size() <= 0) { //如果缓存没数据,就发送请求
            if (Tools.detect(getActivity())) {
                layout_loading.setVisibility(View.VISIBLE);
                // Request tag 0 is the only tag requestObjectSuccess handles.
                mApiClient.getNewsSeed(0);
            } else {
                layout_loaderror.setVisibility(View.VISIBLE);
                layout_loading.setVisibility(View.GONE);
            }
        } else {
            Log.d("test", "test");
            layout_load.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            setNewsSeed(mNewsList);
        }

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Pairs with onPageEnd in onPauseLazy, so every lazy resume and pause is counted under the
        // same page name.
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MainActivity");
    }


    /**
     * 请求成功
     *
     * @param object
     * @param bundle
     */
    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {
        int tag = bundle.getInt("tag");
        // Any other tag is ignored. The object is cast unchecked to EntityBean<NewsSeendListBean>,
        // so tag 0 must always carry that type.
        if (tag == 0) {
            EntityBean<NewsSeendListBean> mEntityBean = (EntityBean<NewsSeendListBean>) object;
            if (mEntityBean != null) {
                NewsSeendListBean newsSeendListBean = mEntityBean.getData();
                if (newsSeendListBean.getList() != null) {
                    List<NewsSeedBean> newsSeedBeanList = newsSeendListBean.getList();
                    // The fetched list is sorted and shown but not written to mDbHelper here.
                    setNewsSeed(newsSeedBeanList);
                }
            }
        }
    }

    @Override
    public void requestArrarySuccess(List<Object> list, Bundle resultCode) {

    }

    /**
     * 请求错误
     *
     * @param statusCode
     * @param headers
     * @param responseString
     * @param throwable
     */
    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // layout_load stays visible, with the spinner part hidden and the retry part shown.
        layout_load.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.GONE);
        layout_loaderror.setVisibility(View.VISIBLE);
    }

    /**
     * 转换数据类型
     *
     * @param newsSeedBeanList
     */
    private void setNewsSeed(List<NewsSeedBean> newsSeedBeanList) {
        List<NewsSeedBean> NotStartList = new ArrayList<NewsSeedBean>();
        List<NewsSeedBean> StartList = new ArrayList<NewsSeedBean>();
        List<NewsSeedBean> StartingList = new ArrayList<NewsSeedBean>();
        List<NewsSeedBean> AlEndList = new ArrayList<NewsSeedBean>();
        String current_str = StringUtils.getCurrent_time();
        for (NewsSeedBean mnewsSeedBean : newsSeedBeanList) {
            String stime = mnewsSeedBean.getStime();
            String etime = mnewsSeedBean.getEtime();
            // An item that starts this second is on now, and one that ends this second has ended.
            if (stime.compareTo(current_str) <= 0 && etime.compareTo(current_str) > 0) {
                mnewsSeedBean.setType(0);
                StartingList.add(mnewsSeedBean);
            } else if (stime.compareTo(current_str) > 0) {
                // Reached only when the start is later than now.
                long time = Tools.getSecondTimestamp("yyyy-MM-dd HH:mm:ss", stime);
                // The difference is divided by 1000, 60 and 60 and compared with 24. Integer
                // division truncates, so a difference of 86,399,999 gives 23 and counts as under a
                // day (type 1), while 86,400,000 gives 24 and becomes type 2.
                if ((time - Tools.getSecondTimestamp("yyyy-MM-dd HH:mm:ss", current_str))
                        / 1000 / 60 / 60 < 24) { //如果时差少于24小时
                    mnewsSeedBean.setType(1);
                    StartList.add(mnewsSeedBean);
                } else {
                    mnewsSeedBean.setType(2);
                    NotStartList.add(mnewsSeedBean);
                }
            } else if (etime.compareTo(current_str) <= 0) {
                mnewsSeedBean.setType(3);
                AlEndList.add(mnewsSeedBean);
            }
        }
        // A fresh list replaces mNewsList, so the order is header, then ongoing, within 24 hours,
        // later and ended.
        mNewsList = new ArrayList<NewsSeedBean>();
        if (StartingList.size() > 0) {
            // The header row appears only when something is ongoing and carries only a title,
            // taken from a string resource.
            NewsSeedBean newsSeedBean = new NewsSeedBean();
            newsSeedBean.setTitle(getResources().getString(R.string.confence_starting));
            mNewsList.add(newsSeedBean);
            mNewsList.addAll(StartingList);
        }
        if (StartList.size() > 0) {
            mNewsList.addAll(StartList);
        }
        if (NotStartList.size() > 0) {
            mNewsList.addAll(NotStartList);
        }
        if (AlEndList.size() > 0) {
            mNewsList.addAll(AlEndList);
        }
        layout_load.setVisibility(View.GONE);
        mListview.setVisibility(View.VISIBLE);
        // A new adapter is built on every call and receives this fragment as its Position
        // callback.
        mNewsSeedAdapter = new NewsSeedAdapter(mActivity, mNewsList, this, false);
        mListview.setAdapter(mNewsSeedAdapter);

    }

    /**
     * 点击事件
     * @param position
     */
    @Override
    public void onclickposition(int position) {
        // position is not used. The cache is reread and re-sorted, so groups move as the time
        // passes.
        mNewsList = mDbHelper.getnewSeedList();
        setNewsSeed(mNewsList);
    }
}
