/*
 * Shows a list of videos loaded from a remote API, keeps a player in at most one row at a time,
 * and lets the user share or praise an item. onCreateViewLazy builds the API client and player
 * helper, then init wires the views, configures the list in setRefresh and attaches the adapter.
 * Pull-to-refresh, load more and the retry button all send requests through mApiClient. The
 * replies arrive in requestObjectSuccess, which branches on the bundle's "tag" value to append,
 * prepend or update a praise count, or in requestFailure, which either closes the indicators or
 * shows the error layout. The fields position and last_position, set through the PlayHolder
 * callback setstopvideo, tell stopvideo and the scroll listener which row holds the player.
 */
package com.renvatia.news.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.adapter.VideoAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.VideoBean;
import com.renvatia.news.bean.VideoListBean;
import com.renvatia.news.bean.VotenumEntity;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.PlayHolder;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.letv.simple.utils.LetvNormalAndPanoHelper;
import com.letv.universal.iplay.ISplayer;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends MessageListFragment implements ApiClient.HttpResponseListener, PlayHolder, ClickListener, View.OnClickListener {
    private XRecyclerView mRecyclerView;
    private VideoAdapter mVideoAdapter;

    /**
     * Last parsed list response for tags 0, 1 and 2; its items are added into videoListbean, which
     * is what the list shows.
     */
    private VideoListBean videoListBean;
    private DBHelper mDbhelper;
    // 0: first load, 1: refresh, 2: load more, 4: praise
    private int loadType;

    private ApiClient mApiClient;

    private ImageView imag_loading;
    private AnimationDrawable animationDrawable;


    private int theme;

    private LinearLayoutManager layoutManager;
    private int page = 0;
    private AppContext appcontext;
    private LinearLayout layout_listview;
    private LinearLayout layout_load;
    private LinearLayout layout_loadingerror;

    private LinearLayout layout_loading;

    private TextView text_nodata;
    private TextView btn_checknet;

    /**
     * First visible adapter position, updated each time the scroll state changes.
     */
    int visibleitemfirstposition;

    /**
     * Items in display order: first load and load more add to the end, refresh inserts at the
     * front, and loadData and onLoadMore read the first and last ids from here.
     */
    protected List<VideoBean> videoListbean = new ArrayList<>();

    private LetvNormalAndPanoHelper playHelper;
    private SettingHelper mSettingHelper;
    /**
     * Adapter position of the row holding the player, -1 until setstopvideo first runs; stopvideo
     * reads it directly, onScrolled reads it as position - 1 into videoListbean.
     */
    private int position = -1;
    private boolean onclicksingle;
    private int last_position;
    /**
     * Clicked data index plus one, set by clicklisnter; the praise branch subtracts the one again
     * to rebuild a view tag.
     */
    private int current_position;
    /**
     * Item from the last click; the praise response and onActivityResult both act on it, so a
     * click has to come before either.
     */
    private VideoBean videoBean;
    /**
     * Request code that onActivityResult checks for.
     */
    private int showVideoRequest = 105;

    /**
     * Creates a new fragment on each call.
     */
    public static VideoFragment getInstance(int taskid) {
        return new VideoFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.newslist);
        // The client exists before init, because setRefresh inside init may already call loadData.
        mApiClient = new ApiClient(this, mActivity);
        Log.d("testvideo", "testvideo");
        // The helper has to exist before init so that setmVideoAdapter can pass it to the adapter.
        playHelper = new LetvNormalAndPanoHelper();
        playHelper.stopAndRelease();
        init(getContentView());
    }

    @Override
    protected void init(View view) {
        // Starts in the loading state: spinner animating, error layout and list hidden until the
        // first response arrives.
        mDbhelper = DBHelper.getinstance(mActivity);
        layout_load = (LinearLayout) view.findViewById(R.id.loadlayout);
        layout_loadingerror = (LinearLayout) view.findViewById(R.id.layout_loadingerror);
        text_nodata = (TextView) view.findViewById(R.id.load_nodata);
        layout_load.setVisibility(View.VISIBLE);
        layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
        layout_loading.setVisibility(View.VISIBLE);
        layout_loadingerror.setVisibility(View.GONE);
        btn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
        btn_checknet.setOnClickListener(this);
        layout_listview = (LinearLayout) view.findViewById(R.id.listviewlayout);
        imag_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
        // The cast requires the image's drawable to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
        animationDrawable.start();
        appcontext = AppContext.getInstance();
        layout_listview.setVisibility(View.GONE);
        // setRefresh has to run first, since it assigns mRecyclerView, which setmVideoAdapter
        // attaches the adapter to.
        setRefresh();
        setmVideoAdapter();
    }


    public void setRefresh() {
        // Without a content view nothing is configured and mRecyclerView stays null.
        if (getContentView() != null) {
            mRecyclerView = (XRecyclerView) getContentView().findViewById(R.id.recyclerview);
            layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLaodingMoreProgressStyle(2);
            mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    // Load more sends the id of the last item (none while the list is empty). The
                    // response is appended in the tags == 2 branch.
                    page++;
                    int size = videoListbean.size();
                    long curtime = System.currentTimeMillis() / 1000;
                    loadType = 2;
                    String id = size > 0 ? videoListbean.get(size - 1).getId() : "";
                    // Offline, no request is sent and both indicators are closed at once.
                    if (Tools.detect(mActivity)) {
                        mApiClient.getVideo(loadType, id);
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        mRecyclerView.loadMoreComplete();
                        mVideoAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }
                }
            });
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private int mScrollThreshold;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int layoutCompletelyFirst = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Only the first visible position is kept; the other three values are just
                    // logged.
                    visibleitemfirstposition = layoutManager.findFirstVisibleItemPosition();
                    int layoutCompletelylast = layoutManager.findLastCompletelyVisibleItemPosition();
                    int visibleitemlastposition = layoutManager.findLastVisibleItemPosition();
                    Log.d("scrollview", "" + visibleitemfirstposition + "-" + layoutCompletelyFirst + visibleitemlastposition + layoutCompletelylast);

                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.d("responsexy", "" + dy);
                    // Acts only once a row has been marked (position above 0) and the list moves
                    // upward (dy below 0); for example with position 3 the tags are built from
                    // item 2's id plus "play" and "stop".
                    if (position > 0) {
                        if (dy < 0) {
                            stopvideo();
                            FrameLayout view = (FrameLayout) mRecyclerView.findViewWithTag(videoListbean.get(position - 1).getId() + "play");
                            FrameLayout stopView = (FrameLayout) mRecyclerView.findViewWithTag(videoListbean.get(position - 1).getId() + "stop");
                            if (view != null) {
                                Log.d("responseview", "" + view);
                                // Emptying the play frame drops the player view, and the stop
                                // frame is shown again in its place.
                                view.removeAllViews();
                            }
                            if (stopView != null) {
                                Log.d("responseviews", "" + stopView);
                                stopView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            // The first load starts here when a network is present; offline only the error layout
            // shows, and its retry button restarts loading through onClick.
            if (Tools.detect(mActivity)) {
                loadData();
            } else {
                layout_listview.setVisibility(View.GONE);
                layout_loading.setVisibility(View.GONE);
                layout_loadingerror.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        stopvideo();
    }

    /**
     * Stops, resets and releases the helper's player in that order, then restores the active row
     * by emptying its play frame and showing its cover frame.
     */
    public void stopvideo() {
        if (playHelper != null) {
            ISplayer player = playHelper.getPlayer();
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
            }
        }
        if (position != -1) {
            // The row on screen at that adapter position; null when the item is off screen.
            View view = layoutManager.findViewByPosition(position);
            Log.d("stopview", "" + view);
            if (view != null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.video_itemframelayout);
                FrameLayout frameLayoutv4play = (FrameLayout) view.findViewById(R.id.video_itemv4play);
                if (frameLayoutv4play != null) {
                    frameLayoutv4play.removeAllViews();
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Gives callers the same helper that the adapter received in setmVideoAdapter.
     */
    public LetvNormalAndPanoHelper getplayboard() {
        return playHelper;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Playback is stopped on both resume and pause, so no player keeps running across either
        // transition.
        stopvideo();
        // Page analytics start here and end in onPauseLazy, keeping the two calls paired.
        MobclickAgent.onPageStart("MainActivity"); //统计页面
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        stopvideo();
        MobclickAgent.onPageEnd("MainActivity");
    }

    /**
     * The first call builds the adapter over videoListbean, passes it the player helper and this
     * fragment as PlayHolder and ClickListener, sets the backgrounds and attaches it; later calls
     * only rebind the rows and close the pull-to-refresh indicator.
     */
    private void setmVideoAdapter() {
        if (mVideoAdapter == null) {
            // theme 0 selects white loading backgrounds, any other value uses textblack
            // throughout.
            if (theme == 0) {
                mVideoAdapter = new VideoAdapter(mActivity, videoListbean);
                mVideoAdapter.setPlay(playHelper, this);
                mVideoAdapter.setClickListener(this);
                layout_load.setBackgroundColor(getResources().getColor(R.color.night_lisitem_click));
                layout_loading.setBackgroundColor(getResources().getColor(R.color.white));
                layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.white));
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
            } else {
                mVideoAdapter = new VideoAdapter(mActivity, videoListbean);
                mVideoAdapter.setPlay(playHelper, this);
                mVideoAdapter.setClickListener(this);
                layout_load.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
            }
            mRecyclerView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * With items present it switches to refresh (loadType 1) and sends the first item's id;
     * otherwise it sends an empty id with the current loadType, which is 0 before any other
     * request.
     */
    private void loadData() {
        if (videoListbean != null && videoListbean.size() > 0) {
            loadType = 1;
            VideoBean videoBean = videoListbean.get(0);
            String id = videoBean.getId();
            mApiClient.getVideo(loadType, id);
        } else {
            mApiClient.getVideo(loadType, "");
        }
    }

    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {
        // Branches on the bundle's "tag" value; a tag other than 0, 1, 2 or 4 is ignored.
        int tags = bundle.getInt("tag");
        // The single | evaluates both comparisons, and for these booleans it gives the same result
        // as ||.
        if (tags == 0 | tags == 1) {
            videoListBean = (VideoListBean) object;
            // Any successful list response swaps the loading layout for the list, even when it
            // carries no items.
            layout_listview.setVisibility(View.VISIBLE);
            layout_load.setVisibility(View.GONE);
            if (videoListBean != null) {
                if (videoListBean.getVideolist() != null && videoListBean.getVideolist().size() > 0) {
                    if (tags == 0) {
                        videoListbean.addAll(videoListBean.getVideolist());
                    } else if (tags == 1) {
                        // Refresh results go to the front: two new items land at indices 0 and 1,
                        // and the old first item moves to index 2.
                        videoListbean.addAll(0, videoListBean.getVideolist());
                    }
                    Toast.makeText(mActivity, "已完成" + videoListBean.getVideolist().size() + "条更新", Toast.LENGTH_SHORT).show();
                }
                // An empty refresh only closes the indicator, while a first load always calls
                // setmVideoAdapter, which creates the adapter or, if it exists, rebinds it.
                if (tags == 1) {
                    if (videoListBean.getVideolist() != null && videoListBean.getVideolist().size() > 0) {
                        setmVideoAdapter();
                    } else {
                        mRecyclerView.refreshComplete();
                    }
                } else {
                    setmVideoAdapter();
                }
            }
        } else if (tags == 2) {
            videoListBean = (VideoListBean) object;
            if (videoListBean != null) {
                if (videoListBean.getVideolist() != null && videoListBean.getVideolist().size() > 0) {
                    videoListbean.addAll(videoListBean.getVideolist());
                }
            }
            // Both indicators are closed and the rows rebound whether or not any items came back.
            mRecyclerView.loadMoreComplete();
            mVideoAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        } else if (tags == 4) {//点赞
            @SuppressWarnings("unchecked")
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) object;
            ResultBean resultBean = mEntity.getData();
            // Success needs a data object, code "200" and a non-empty status; the count is then
            // raised locally, for example an agree value of "12" becomes 13.
            if (resultBean != null && mEntity.getCode().equals("200")) {
                if (!resultBean.getStatus().equals("")) {
                    VotenumEntity votenumEntity = videoBean.getVotenum();
                    videoBean.setIsgood(true);
                    int votenum = Integer.parseInt(votenumEntity.getAgree()) + 1;
                    votenumEntity.setAgree("" + votenum);
                    // The key id + "video_good" records the praise in the settings store.
                    SettingHelper.setEditor(mActivity, videoBean.getId() + "video_good", "good");
                    Toast.makeText(mActivity, "点赞成功", Toast.LENGTH_SHORT).show();
                    ImageView imageView = (ImageView) mRecyclerView.findViewWithTag(videoBean.getId());
                    // current_position - 1 is the clicked data index, so a click at index 3 stores
                    // 4 and builds the tag id + "3".
                    TextView textView = (TextView) mRecyclerView.findViewWithTag(videoBean.getId() + (current_position - 1));
                    if (imageView != null) {
                        imageView.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }
                    if (textView != null) {
                        textView.setText("" + votenum);
                    }
                }
            } else if (mEntity.getCode().equals("1001")) {
                // Code "1001" is treated as an earlier praise, so the item is still marked as
                // praised.
                Toast.makeText(mActivity, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                videoBean.setIsgood(true);
            } else {
                // Any other code shows the server's message.
                Toast.makeText(mActivity, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestArrarySuccess(List<Object> list, Bundle resultCode) {
    }

    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Taken together the test passes only when the list already holds items; then the error is
        // just a toast and the indicators close, leaving the list on screen.
        if (videoListbean != null && (videoListbean == null || videoListbean.size() > 0)) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            mRecyclerView.loadMoreComplete();
            mVideoAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        } else {
            // With no items yet, the list is hidden and the error layout with its retry button is
            // shown.
            layout_listview.setVisibility(View.GONE);
            layout_loading.setVisibility(View.GONE);
            layout_load.setVisibility(View.VISIBLE);
            layout_loadingerror.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Records the new and previous player rows, and when they differ resets the previous row by
     * emptying its play frame and showing its cover frame.
     */
    @Override
    public void setstopvideo(int positions, int lastpostion) {
        last_position = lastpostion;
        position = positions;
        if (positions != lastpostion) {
            // The previous row is looked up by its adapter position, as in stopvideo.
            if (positions > 1) {
                View view = layoutManager.findViewByPosition(lastpostion);
                if (view != null) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.video_itemframelayout);
                    FrameLayout frameLayoutv4play = (FrameLayout) view.findViewById(R.id.video_itemv4play);
                    if (frameLayoutv4play != null) {
                        frameLayoutv4play.removeAllViews();
                    }
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                View view = layoutManager.findViewByPosition(lastpostion);
                if (view != null) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.video_itemframelayout);
                    FrameLayout frameLayoutv4play = (FrameLayout) view.findViewById(R.id.video_itemv4play);
                    if (frameLayoutv4play != null) {
                        frameLayoutv4play.removeAllViews();
                    }
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    @Override
    public void setplayplay(View view, int playtime, int position) {

    }


    /**
     * clicktype 0 shares the item, 1 sends a praise request, and any other value reports the item
     * as already praised.
     */
    @Override
    public void clicklisnter(int clicktype, int position) {
        current_position = position + 1;
        videoBean = videoListbean.get(position);
        if (videoBean != null) {
            if (clicktype == 0) {
                if (mActivity != null) {
                    // The cast requires the host activity to be MainActivity; message what 1
                    // carries the item to its share handler.
                    Handler handler = ((MainActivity) mActivity).getsharehandler();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = videoBean;
                    handler.sendMessage(msg);
                }
            } else if (clicktype == 1) {
                showvideopraise(videoBean);
            } else {
                Toast.makeText(mActivity, "你已经点过赞了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * loadType 4 is the value the tags == 4 branch of requestObjectSuccess handles.
     */
    private void showvideopraise(VideoBean videoBean) {
        loadType = 4;
        mApiClient.getpraise(videoBean.getId(), "video", "1", "1", 1, loadType);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 105 with result 99 acts: a Constant.LOGIN_USER broadcast goes out and the
        // praise is sent again for the item from the last click.
        if (requestCode == showVideoRequest) {
            if (resultCode == 99) {
                Tools.sendbroadcast(mActivity, Constant.LOGIN_USER, "", "");
                showvideopraise(videoBean);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadchecknet_btn:
                // Retry works only online; offline the tap does nothing and the error layout
                // stays.
                if (Tools.detect(mActivity)) {
                    layout_listview.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.VISIBLE);
                    layout_loadingerror.setVisibility(View.GONE);
                    // The animation is fetched and started again because the loading layout is
                    // shown once more.
                    animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
                    animationDrawable.start();
                    loadData();
                }
                break;
        }
    }
}
