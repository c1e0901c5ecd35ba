/*
 * Shows conferences in three sections (not started, under way, ended), each with a title row above
 * it. The list comes from the DBHelper cache, or from a network request with tag 0 when the cache
 * is empty. Both paths go through setNewsSeed, which sets each entry's type, builds the grouped
 * list and installs a new adapter. The loading layout stays visible until a list is shown, and a
 * request failure switches it to the error view. The adapter calls back through Position, which
 * regroups the cached list.
 */
package com.renvatia.news.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvatia.news.R;
import com.renvatia.news.adapter.NewsSeedAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.bean.NewsSeendListBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.Position;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NewsConferenceActivity extends BaseActivity implements ApiClient.HttpResponseListener, Position {
    private ListView mListview;
    private ApiClient mApiClient;
    private NewsSeedAdapter mNewsSeedAdapter;
    /**
     * After setNewsSeed, this is the same list that was given to the adapter, so click positions
     * index straight into it, title rows included.
     */
    private List<NewsSeedBean> mNewsList = new ArrayList<NewsSeedBean>();
    private DBHelper mDbHelper;
    private LinearLayout layout_load, layout_loading, layout_loaderror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddXml(R.layout.newsconference);
        initView();
        loadData();
    }

    @Override
    public void initView() {
        mDbHelper = DBHelper.getinstance(this);
        layout_load = (LinearLayout) findViewById(R.id.loadlayout);
        layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
        layout_loaderror = (LinearLayout) findViewById(R.id.layout_loadingerror);
        mListview = (ListView) findViewById(R.id.newscoference_recyclerview);
        mApiClient = new ApiClient(this, this);
        // Starting state: the load layout shows its loading view, the error view is hidden, and
        // the list stays hidden until setNewsSeed runs.
        layout_load.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.VISIBLE);
        layout_loaderror.setVisibility(View.GONE);
        mListview.setVisibility(View.GONE);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Title rows built in setNewsSeed get only a title set; a row opens its url in the web
        // view only when getId() is non-null.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsSeedBean mNewsSeedBean = mNewsList.get(position);
                Log.d("test", "" + mNewsSeedBean.getId());
                if (mNewsSeedBean.getId() != null) {
                    UIHelper.showWebview(NewsConferenceActivity.this, mNewsSeedBean.getUrl(), "", 0);

                }
            }
        });
    }

    @Override
    public void loadData() {
        // The cached list is read first. When it has no entries, getNewsSeed(0) fetches the list,
        // and the reply arrives in requestObjectSuccess with tag 0.
        mNewsList = mDbHelper.getnewSeedList();
        if (mNewsList != null && mNewsList.size() <= 0) {
            mApiClient.getNewsSeed(0);
        } else {
            Log.d("test", "test");
            layout_load.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            setNewsSeed(mNewsList);
        }
    }

    @Override
    public void requestObjectSuccess(Object obj, Bundle bundle) {
        int tag = bundle.getInt("tag");
        // 0 matches the tag passed in loadData. A reply whose list is null leaves the loading view
        // on screen.
        if (tag == 0) {
            EntityBean<NewsSeendListBean> mEntityBean = (EntityBean<NewsSeendListBean>) obj;
            if (mEntityBean != null) {
                NewsSeendListBean mNewsSeendListBean = mEntityBean.getData();
                if (mNewsSeendListBean.getList() != null) {
                    List<NewsSeedBean> newsSeedBeanList = mNewsSeendListBean.getList();
                    setNewsSeed(newsSeedBeanList);
                }
            }
        }
    }

    @Override
    public void requestArrarySuccess(List<Object> objlist, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
        // The error view replaces the loading view, and the list stays hidden.
        layout_load.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.GONE);
        layout_loaderror.setVisibility(View.VISIBLE);
    }

    private void setNewsSeed(List<NewsSeedBean> newsSeedBeanList) {
        List<NewsSeedBean> NotStartList = new ArrayList<NewsSeedBean>();
        List<NewsSeedBean> StartList = new ArrayList<NewsSeedBean>();
        List<NewsSeedBean> AlEndList = new ArrayList<NewsSeedBean>();
        // Times are compared as strings, so the grouping holds only when the current time, stime
        // and etime share one fixed-width format in which text order matches time order.
        String current_time = StringUtils.getCurrent_time();
        for (NewsSeedBean mnewsSeedBean : newsSeedBeanList) {
            // Order of checks: a start later than now gives type 2 (not started); now strictly
            // between start and end gives type 0 (under way); everything else, including now
            // exactly equal to the start, gives type 3 (ended).
            if (current_time.compareTo(mnewsSeedBean.getStime()) < 0) {
                mnewsSeedBean.setType(2);
                NotStartList.add(mnewsSeedBean);
            } else if (current_time.compareTo(mnewsSeedBean.getStime()) > 0
                    && current_time.compareTo(mnewsSeedBean.getEtime()) < 0) {
                mnewsSeedBean.setType(0);
                StartList.add(mnewsSeedBean);
            } else {
                mnewsSeedBean.setType(3);
                AlEndList.add(mnewsSeedBean);
            }
        }
        // A new list is built, and the groups are appended in a fixed order, each after a title
        // bean that has only its title set. Example: 2 not started and 1 ended give 5 rows: title,
        // 2 entries, title, 1 entry.
        mNewsList = new ArrayList<NewsSeedBean>();
        if (NotStartList.size() > 0) {
            NewsSeedBean mnewsSeedBean_start = new NewsSeedBean();
            mnewsSeedBean_start.setTitle(getResources().getString(R.string.confence_notstart));
            mNewsList.add(mnewsSeedBean_start);
            mNewsList.addAll(NotStartList);

        }
        if (StartList.size() > 0) {
            NewsSeedBean mnewsSeedBean_start = new NewsSeedBean();
            mnewsSeedBean_start.setTitle(getResources().getString(R.string.confence_starting));
            mNewsList.add(mnewsSeedBean_start);
            mNewsList.addAll(StartList);
        }

        if (AlEndList.size() > 0) {
            NewsSeedBean mnewsSeedBean_end = new NewsSeedBean();
            mnewsSeedBean_end.setTitle(getResources().getString(R.string.confence_end));
            mNewsList.add(mnewsSeedBean_end);
            mNewsList.addAll(AlEndList);

        }


        layout_load.setVisibility(View.GONE);
        mListview.setVisibility(View.VISIBLE);
        // A new adapter is made on every call, with this activity as its Position callback.
        mNewsSeedAdapter = new NewsSeedAdapter(this, mNewsList, this, false);
        mListview.setAdapter(mNewsSeedAdapter);
    }

    /** A live conference's count-up has ended: regroup the cached list. */
    @Override
    public void onclickposition(int position) {
        // The position argument is not used; the groups are rebuilt from the database cache rather
        // than from mNewsList, so every type is worked out again against the current time.
        setNewsSeed(mDbHelper.getnewSeedList());
    }
}
