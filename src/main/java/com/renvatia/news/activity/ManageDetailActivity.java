/*
 * Lets the user choose the current series from two grids: recent picks read back through
 * Tools.getfromJson, and a hot list passed in as the serialized "hotlist" extra. A pick in either
 * grid stores the series id and name under "seriesid" and "seriesname" in SettingHelper, returns
 * result 99 with the name in the "seriesname" extra, and finishes. Only a hot-list pick is also
 * added to the stored history. The search button and the error text both open SearchActivity with
 * request code 100, and a 99 result from it is relayed unchanged to this screen's caller. The top
 * label shows the name currently saved in settings.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.adapter.HotFeedAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.HotListBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.MyGridView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to ApiClient as its listener, but all three callbacks have empty bodies, so a reply
 * changes nothing on this screen.
 */
public class ManageDetailActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener {
    private MyGridView gridView_history, gridView_other;
    private TextView text_currentmachine, text_error;
    private TextView text_title, text_right;
    /**
     * Request code shared by the search button and the error text; onActivityResult checks replies
     * against it.
     */
    private int ErrorCorrectRequest = 100;
    private SettingHelper mSettingHelper;
    private String series_id, series_name;
    /**
     * Stored history with its first entry removed; the history grid's adapter is built from this
     * same list, so grid positions index straight into it.
     */
    private List<ProductsBean> hisProductslist;
    private EntityBean<HotListBean> mEntity;
    private DBHelper mDbhelper;
    private View view_historynodate;
    private ApiClient mApiClient;
    private RelativeLayout rel_help;
    /**
     * Hot list from the "hotlist" extra; it stays null when the extra or its data is missing, and
     * then hot-grid taps do nothing.
     */
    private List<ProductsBean> hotProductList;
    private HotFeedAdapter mHotFeedAdapter;
    private ScrollView mScrollview;
    private RelativeLayout mReLayout;
    private LinearLayout layout_history, layout_manage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolBar(R.drawable.common_closewhite);
        // Read before initView, which builds the hot grid from it.
        mEntity = (EntityBean<HotListBean>) getIntent().getSerializableExtra("hotlist");
        initView(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.managedetail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the scroll until work already queued on the main thread has run. It
        // scrolls to the top (0, 0).
        Runnable mScrollToTop = new Runnable() {
            public void run() {
                int off = mReLayout.getMeasuredHeight()
                        - mScrollview.getHeight();
                    mScrollview.smoothScrollTo(0, 0);
            }
        };
        mHandler.post(mScrollToTop);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mApiClient = new ApiClient(this, this);
        mReLayout = (RelativeLayout) findViewById(R.id.managedetail_relayout);
        mScrollview = (ScrollView) findViewById(R.id.managedetail_scrollview);
        view_historynodate = findViewById(R.id.history_nodate);
        mDbhelper = DBHelper.getinstance(this);
        rel_help = (RelativeLayout) findViewById(R.id.home_help);
        Tools.imgHelp(mSettingHelper, this, "errorcorrect",
                rel_help);
        text_currentmachine = (TextView) findViewById(R.id.managedetail_textmachine);
        text_error = (TextView) findViewById(R.id.managedetail_error);
        layout_manage = (LinearLayout) findViewById(R.id.managedetail_layout);
        layout_history = (LinearLayout) findViewById(R.id.managedetail_historylayout);
        gridView_history = (MyGridView) findViewById(R.id.managedetail_historygrid);
        gridView_other = (MyGridView) findViewById(R.id.managedetail_othergridview);
        text_title = (TextView) findViewById(R.id.main_title);
        text_right = (TextView) findViewById(R.id.base_btnright);
        text_error.setOnClickListener(this);
        text_title.setVisibility(View.GONE);
        text_right.setText(getResources().getString(R.string.search));
        text_right.setVisibility(View.VISIBLE);
        text_right.setOnClickListener(this);
        gridView_history
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A null or empty list ignores the tap. Unlike the hot grid, a pick here
                        // is not written back to the stored history.
                        if (hisProductslist != null && hisProductslist.size() > 0) {
                            ProductsBean mProductsBean = hisProductslist.get(position);
                            Intent intent_manager = new Intent();
                            // Both values go to settings before finishing, so on the next visit
                            // initView finds a non-empty seriesid and shows this seriesname.
                            SettingHelper.setEditor(ManageDetailActivity.this, "seriesid", mProductsBean.getId());
                            SettingHelper.setEditor(ManageDetailActivity.this, "seriesname", mProductsBean.getName());
                            String sername = mProductsBean.getName();
                            intent_manager.putExtra("seriesname", sername);
                            // Callers match result code 99, and the name travels in the
                            // "seriesname" extra.
                            setResult(99, intent_manager);
                            finish();
                        }
                    }
                });

        gridView_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hotProductList != null && hotProductList.size() > 0) {
                    ProductsBean mProductsBean = hotProductList.get(position);
                    Intent intent_manager = new Intent();
                    SettingHelper.setEditor(ManageDetailActivity.this, "seriesid", mProductsBean.getId());
                    SettingHelper.setEditor(ManageDetailActivity.this, "seriesname", mProductsBean.getName());
                    String sername = mProductsBean.getName();
                    intent_manager.putExtra("seriesname", sername);
                    setResult(99, intent_manager);
                    // Stored history is read back and the pick is prepended. It holds at most 7:
                    // a list of 7 drops its oldest entry.
                    List<ProductsBean>mPrdcList = Tools.getfromJson(ManageDetailActivity.this);
                    if (mPrdcList == null || mPrdcList.size() <= 0) {
                        mPrdcList = new ArrayList<ProductsBean>();
                    }
                    mPrdcList.add(0, mProductsBean);
                    // Example: a stored list of 7 picks plus this one gives 8 entries; remove(7)
                    // drops the last, leaving the new pick followed by the 6 newest of the old
                    // ones. The list is saved before finish() runs.
                    if (mPrdcList.size() > 7) {
                        mPrdcList.remove(7);
                    }
                    Tools.getJsonStringByEntity(ManageDetailActivity.this, mPrdcList);
                    finish();
                }
            }
        });

        // Label source: a non-empty seriesid selects "seriesname", otherwise "productname" is
        // used; if that is also empty, the fixed placeholder text is shown. Example: an empty
        // seriesid and a productname of "X" show "X".
        series_id = SettingHelper.getSharedPreferences(this, "seriesid", "");
        if (series_id != null && !series_id.equals("")) {
            series_name = SettingHelper.getSharedPreferences(this, "seriesname", "");
        } else {
            series_name = SettingHelper.getSharedPreferences(this, "productname", "");
        }
        if (series_name == null || series_name.equals("")) {
            series_name = "未知";
        }
        text_currentmachine.setText(series_name);
        hisProductslist = Tools.getfromJson(this);

        // The first stored entry is the one most recently prepended (by the hot-list click), and it
        // is left out of the history grid. A list holding only that entry shows the no-data view.
        if (hisProductslist != null && hisProductslist.size() > 0) {
            hisProductslist.remove(0);
            if (hisProductslist != null && hisProductslist.size() > 0) {
                // The history adapter gets setvisible(true) and the hot adapter below gets false.
                // The mHotFeedAdapter field ends up holding the hot adapter when one is built,
                // while the history grid keeps its own adapter.
                mHotFeedAdapter = new HotFeedAdapter(this, hisProductslist);
                mHotFeedAdapter.setvisible(true);
                gridView_history.setAdapter(mHotFeedAdapter);
                view_historynodate.setVisibility(View.GONE);
            } else {
                view_historynodate.setVisibility(View.VISIBLE);
            }
        } else {
            view_historynodate.setVisibility(View.VISIBLE);
        }
        // Without the extra, or with null data, the hot grid gets no adapter.
        if (mEntity != null) {
            HotListBean mHotListBean = mEntity.getData();
            if (mHotListBean != null) {
                hotProductList = mHotListBean.getHotlist();
                mHotFeedAdapter = new HotFeedAdapter(this, hotProductList);
                mHotFeedAdapter.setvisible(false);
                gridView_other.setAdapter(mHotFeedAdapter);
            }

        }
        // The help layout set up through Tools.imgHelp is hidden in onClick when it is tapped.
        rel_help.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // One Intent is made up front; only the two SearchActivity cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_help:
                rel_help.setVisibility(View.GONE);
                break;
            case R.id.base_btnright:
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, ErrorCorrectRequest);
                break;
            case R.id.managedetail_error:
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, ErrorCorrectRequest);
                break;
            default:
                break;
        }
    }


    /**
     * Created during construction on the thread that builds the activity, so posts run on the main
     * looper; being a field, it already exists when onResume posts to it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result of 99 is relayed: its "seriesname" extra is copied into a new
        // intent, returned with 99, and the screen finishes. Any other result leaves the screen
        // open.
        if (requestCode == ErrorCorrectRequest && resultCode == 99) {
            Intent intent_search = new Intent();
            String sername = data.getStringExtra("seriesname");
            intent_search.putExtra("seriesname", sername);
            setResult(99, intent_search);
            finish();

        }
    }

    @Override
    public void requestObjectSuccess(Object obj, Bundle bundle) {
    }

    @Override
    public void requestArrarySuccess(List<Object> objlist, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {

    }

}
