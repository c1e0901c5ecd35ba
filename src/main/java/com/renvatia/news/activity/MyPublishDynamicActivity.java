/*
 * Shows the signed-in user's own published posts in a list with pull-to-refresh and load-more, and
 * lets the user delete a post, praise one, or publish a new one. Every request goes through one
 * ApiClient. Its success callback branches on the bundle's "tag", whose values 0 to 4 match the
 * loadType this class passes last to each call: first page, refresh, load more, delete and praise.
 * myDynamic_List is the list the adapter renders, and every change to it is followed by
 * notifyDataSetChanged. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * updates praise icons and counts when a praise is reported from elsewhere. loadType, the feed_id
 * cursor and mFeedBean persist between a request and its response.
 */
package com.renvatia.news.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.DeldynamicDialog;
import com.renvatia.news.activity.dialog.LightProgressDialog;
import com.renvatia.news.adapter.MyDynaAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FeedListBean;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.AnimImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//我的动态列表
public class MyPublishDynamicActivity extends BaseActivity implements ApiClient.HttpResponseListener,ClickListener{

    /**
     * Pull-to-refresh list that renders myDynamic_List; it stays hidden until a load finds posts
     * or a new post is published.
     */
    private XRecyclerView recyclerView;
    private RecyclerView mRecycleview;
    private LinearLayout layoutload,layout_nodynamic,loadlayout;
    LinearLayoutManager layoutManager;
    /**
     * Adapter position of the first visible row, updated only when the scroll state changes; the
     * broadcast receiver subtracts it from a post's position to find the matching on-screen child.
     */
    int visibleitemfirstposition;
    /**
     * List handed to MyDynaAdapter at construction; this class adds and removes entries and then
     * calls notifyDataSetChanged.
     */
    private List<FeedBean> myDynamic_List = new ArrayList<FeedBean>();
    private MyDynaAdapter mFeedAdapter;
    /**
     * Assigned on each list response of type 0, 1 or 2; requestFailure shows the full error screen
     * only while it is still null.
     */
    private EntityBean<FeedListBean> mEntity;
    /**
     * Kind of request in flight and also the tag its response arrives with: 0 first page, 1
     * refresh, 2 load more, 3 delete, 4 praise. It is never reset after a response, so the retry
     * button's loadData runs with whatever value was set last.
     */
    private int loadType = 0;
    private ApiClient mApiClient;
    private String token = "";
    private AppContext mAppcontext;
    /**
     * Progress dialog for a pending delete; dismissed by the delete response or by any failure.
     */
    private AlertDialog check;
    private DBHelper mDbhelper;
    /**
     * Post targeted by the pending delete or praise, set in clicklisnter and read again when the
     * response arrives; the broadcast receiver also overwrites it when it finds a matching post.
     */
    private FeedBean mFeedBean;
    /**
     * One more than the adapter position of the post being praised; the praise response subtracts
     * one again to build the count view's tag.
     */
    private int current_position;
    private Button btn_publish;
    /**
     * Paging cursor: the first post's id for refresh, the last post's id for load more.
     */
    private String feed_id;
    private UserBean userBean;
    /**
     * Messages from the "mymessage" intent extra; a post whose feed id matches one of them gets
     * isplugin set to true on first load and on load more.
     */
    private List<MyMessageBean> myMessageBeens;
    /**
     * Never assigned, so Java's default 0 is the request code publishDynamic uses, which is why
     * onActivityResult handles a new post under request code 0.
     */
    private int publishRequest;
    private SettingHelper mSettinghelper;
    private List<FeedBean> templist = new ArrayList<FeedBean>();
    private LinearLayout newslayout_loading,recycle_layout,layout_loaderror;
    private ImageView loadingview;
    private AnimImageView animImageView;
    /**
     * Frame drawables that the loading animation cycles through.
     */
    private List<Integer> loadinginteger = new ArrayList<Integer>();
    private TextView mRetry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddXml(R.layout.mypublishdynamic);
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction(Constant.BROAD_CAST);
        // Registered before initView and unregistered in onDestroy, so the receiver only touches
        // views while this activity exists.
        registerReceiver(myreceiver, myFilter);
        initView();
    }

    //广播监听
    private BroadcastReceiver myreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two values of the "msg" extra are handled; any other value is ignored.
            String action = intent.getStringExtra("msg");
            if(action.equals(Constant.Update_FeedPraise)) {
                String feedid = intent.getStringExtra("feed_id");
                String curposition = intent.getStringExtra("feed_num");
                // feed_num is an adapter position. Adding one and subtracting the first visible
                // position gives an index among the current children: feed_num "3" with first
                // visible 2 gives child 2. getChildAt returns null when that index is off screen,
                // and then neither the row nor the stored count changes.
                View view = recyclerView.getChildAt(Integer.parseInt(curposition) + 1 - visibleitemfirstposition);
                Log.d("view", "" + view);
                int dindex = -1;
                if (myDynamic_List != null && myDynamic_List.size() > 0) {
                    // The loop variable shadows the field, but the assignment after the loop
                    // writes the activity's mFeedBean field.
                    for (int i = 0; i < myDynamic_List.size(); i++) {
                        FeedBean mFeedBean = myDynamic_List.get(i);
                        if (mFeedBean.getFeed_id().equals(feedid)) {
                            dindex = i;
                            break;
                        }
                    }
                    if (dindex >= 0)
                        mFeedBean = myDynamic_List.get(dindex);
                }
                if (view != null && dindex >= 0) {
                    ImageView feedpraise_ico = (ImageView) view.findViewById(R.id.feed_itemimgpraise);
                    TextView feedpraise_num = (TextView) view.findViewById(R.id.feed_itemtextpriase);
                    if (feedpraise_ico != null) {
                        feedpraise_ico.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }
                    // The count is kept as a string: "5" becomes "6" both in the row and in the
                    // bean.
                    String goodnum = mFeedBean.getFeed_goodnum();
                    if (feedpraise_num != null) {
                        feedpraise_num.setText("" + (Integer.parseInt(goodnum) + 1));
                    }
                    mFeedBean.setFeed_goodnum("" + (Integer.parseInt(goodnum) + 1));
                }
            }
            else if(action.equals(Constant.Update_AlreadyPrase)) {
                String feedid = intent.getStringExtra("feed_id");
                String curposition = intent.getStringExtra("feed_num");
                View view = recyclerView.getChildAt(Integer.parseInt(curposition) + 1 - visibleitemfirstposition);
                Log.d("view", "" + view);
                int dindex = -1;
                if (myDynamic_List != null && myDynamic_List.size() > 0) {
                    for (int i = 0; i < myDynamic_List.size(); i++) {
                        FeedBean mFeedBean = myDynamic_List.get(i);
                        if (mFeedBean.getFeed_id().equals(feedid)) {
                            dindex = i;
                            break;
                        }
                    }
                    if (dindex >= 0)
                        mFeedBean = myDynamic_List.get(dindex);
                }
                if (view != null && dindex >= 0) {
                    ImageView feedpraise_ico = (ImageView) view.findViewById(R.id.feed_itemimgpraise);
                    if (feedpraise_ico != null) {
                        feedpraise_ico.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }
                }
            }
        }
    };

    @Override
    public void initView() {
        animImageView = AnimImageView.getInstatnce();
        loadinginteger.add(R.drawable.pageloading_01);
        loadinginteger.add(R.drawable.pageloading_02);
        mApiClient = new ApiClient(this, this);
        mAppcontext = AppContext.getInstance();
        mDbhelper = DBHelper.getinstance(this);

        userBean = mAppcontext.getuserInfo();

        view_line.setVisibility(View.VISIBLE);
        loadlayout = (LinearLayout) findViewById(R.id.loadlayout);
        layoutload = (LinearLayout) findViewById(R.id.loadlayouts);
        newslayout_loading = (LinearLayout) findViewById(R.id.layout_loading);
        loadingview = (ImageView) findViewById(R.id.loading_to_refresh_image);
        mRetry = (TextView) findViewById(R.id.loadchecknet_btn);
        // Starts the two-frame loading animation on loadingview while the first page is fetched.
        animImageView.setAnimation(loadingview,loadinginteger);
        animImageView.start(true,130);
        layout_loaderror = (LinearLayout)findViewById(R.id.layout_loadingerror);
        recycle_layout = (LinearLayout)findViewById(R.id.listviewlayout);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        layout_nodynamic = (LinearLayout)findViewById(R.id.publishdynmic_layout);
        text_left.setBackgroundResource(R.drawable.common_back);
        text_title.setTextColor(getResources().getColor(R.color.red));
        btn_publish = (Button) findViewById(R.id.publish_btn);
        btn_publish.setOnClickListener(this);
        text_title.setVisibility(View.VISIBLE);
        text_title.setText("我发布的动态");
        text_right.setBackgroundResource(R.drawable.common_publishdynamic);
        text_right.setVisibility(View.VISIBLE);
        // Hidden until requestObjectSuccess or a published post reveals it.
        recyclerView.setVisibility(View.GONE);
        mRecycleview = (RecyclerView) findViewById(R.id.mydynamic_recyclerview);
        mRecycleview.setVisibility(View.GONE);

        //列表
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLaodingMoreProgressStyle(2);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mFeedAdapter = new MyDynaAdapter(this, myDynamic_List);
        mFeedAdapter.setClickListener(this);
        recyclerView.setAdapter(mFeedAdapter);
        myMessageBeens = (List<MyMessageBean>) getIntent().getSerializableExtra("mymessage");
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Captured when scrolling starts or settles, not on every scrolled pixel.
                visibleitemfirstposition = layoutManager.findFirstVisibleItemPosition();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh needs the newest post's id as cursor, so an empty list sends no request.
                if (myDynamic_List != null && myDynamic_List.size() > 0) {
                    loadType = 1;
                    FeedBean mFeedBean = myDynamic_List.get(0);
                     feed_id = mFeedBean.getFeed_id();
                    loadData();
                }
            }

            @Override
            public void onLoadMore() {
                // This local shadows the field; the last post's id becomes the cursor for the next
                // page.
                int current_position = myDynamic_List.size();
                loadType = 2;
                Log.d("test","test");
                FeedBean mFeedBean = myDynamic_List.get(current_position-1);
                feed_id = mFeedBean.getFeed_id();
                if (Tools.detect(MyPublishDynamicActivity.this)) {
                    loadData();
                } else {
                    Toast.makeText(MyPublishDynamicActivity.this, MyPublishDynamicActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    recyclerView.loadMoreComplete();
                    mFeedAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                }
            }
        });
        loadlayout.setVisibility(View.VISIBLE);
        layoutload.setVisibility(View.VISIBLE);
        mRetry.setOnClickListener(this);
        // With a network, the loading view shows and loadType 0 fetches the first page; without
        // one, the error layout with the retry button shows instead.
        if (Tools.detect(this)) {
            newslayout_loading.setVisibility(View.VISIBLE);
            recycle_layout.setVisibility(View.GONE);
            layout_nodynamic.setVisibility(View.GONE);
            loadData();
        } else {
            newslayout_loading.setVisibility(View.GONE);
            layout_loaderror.setVisibility(View.VISIBLE);
        }
    }

    //加载数据
    @Override
    public void loadData(){
        // Nothing is sent without a signed-in user.
        if(userBean!=null){
            // Tools.SixRandom gives a fresh key on each call, so the md5 signature over token, key
            // and StringUtils.getmei differs from one request to the next.
            String ukey = getukey();
            String token = userBean.getLoginToken();
            String app_sgin = Tools.md5(token+""+ukey+""+ StringUtils.getmei(this));
            // The first page sends an empty feed id, while refresh and load more send the feed_id
            // cursor; for loadType 3 or 4 no request is sent.
            if(loadType == 0){
                mApiClient.getmydynamic(loadType,"",app_sgin,ukey,token,loadType);
            }else if(loadType == 1 || loadType == 2 ){
                mApiClient.getmydynamic(loadType,feed_id,app_sgin,ukey,token,loadType);
            }

        }
    }


    private String getukey(){
        return Tools.SixRandom();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_btnleft:
                onBackPressed();
                break;
            case R.id.base_btnright:
                publishDynamic();
                break;
            case R.id.publish_btn:
                publishDynamic();
                break;
            case R.id.loadchecknet_btn:
                // Retry hides the error layout, shows the loading view and calls loadData with the
                // current loadType.
                layout_loaderror.setVisibility(View.GONE);
                newslayout_loading.setVisibility(View.VISIBLE);
                loadData();
                break;
        }
    }

    void publishDynamic()
    {
        Intent intentP = new Intent(MyPublishDynamicActivity.this, PublishDynamicActivity.class);
        startActivityForResult(intentP, publishRequest);
    }

    //发布成功的返回数据增加到列表中
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under request code 100 carry an adapter position: 99 with add_comment true
        // stores the new comment count and clears isplugin, and 98 removes the post at that
        // position.
        if(requestCode == 100 && resultCode == 99) {
            boolean add_comment = data.getBooleanExtra("add_comment", false);
            if(add_comment) {
                String commentlist = data.getStringExtra("commentlist");
                int position = data.getIntExtra("position", 0);
                FeedBean  mFeedBean = myDynamic_List.get(position);
                mFeedBean.setFeed_comnum(commentlist);
                mFeedBean.setIsplugin(false);
                mFeedAdapter.notifyDataSetChanged();
            }
        }
        else if(requestCode == 100 && resultCode == 98){
            FeedBean mFeedBean = (FeedBean) data.getSerializableExtra("feedbean");
            int dele_position = data.getIntExtra("position",0);
            myDynamic_List.remove(dele_position);
            mFeedAdapter.notifyDataSetChanged();
        }
       else if(requestCode == 0 && resultCode == 99){
            String content = data.getStringExtra("content");
            String username = data.getStringExtra("username");
            String userpic = data.getStringExtra("userpic");
            String feed_id = data.getStringExtra("feed_id");
            String circle_id = data.getStringExtra("circle_id");
            List<String> piclist = data.getStringArrayListExtra("piclist");
            List<String> picreadlpic = data.getStringArrayListExtra("feedrealpic");
            String time = data.getStringExtra("timestamp");
            String goodnum = data.getStringExtra("feed_goodnum");
            String comnum = data.getStringExtra("feed_comnum");
            String user_id  = data.getStringExtra("userid");
            FeedBean newFB = new FeedBean();
            newFB.setUser_pic(userpic);
            newFB.setFeed_comnum(comnum);
            newFB.setFeed_goodnum(goodnum);
            newFB.setUser_name(username);
            newFB.setFeed_content(content);
            newFB.setFeed_pubdate(time);
            newFB.setFeed_pics(piclist);
            newFB.setFeed_id(feed_id);
            newFB.setUser_id(user_id);
            newFB.setCircle_id(circle_id);
            newFB.setFeed_real_pics(picreadlpic);
            // Inserted at index 0, so it becomes the cursor for the next onRefresh.
            myDynamic_List.add(0,newFB);
            mFeedAdapter.notifyDataSetChanged();
            layoutload.setVisibility(View.VISIBLE);
            layout_nodynamic.setVisibility(View.GONE);
            loadlayout.setVisibility(View.GONE);
            recycle_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        // Sends "0" as the feed id to UpdateMessage before the activity closes.
        UpdateMessage("0");
        finish();
    }

    @Override
    public void requestObjectSuccess(Object result, Bundle bundle) {
        // The tag equals the loadType passed to the ApiClient call that produced this response.
        int loadtype = bundle.getInt("tag");
        if(loadtype == 0 || loadtype == 1){
            mEntity = (EntityBean<FeedListBean>) result;
            if(mEntity!=null){
                FeedListBean data = mEntity.getData();
                if(data!=null){
                    List<FeedBean> mfeedbeanlist = data.getFeeds();
                    // Type 0 is processed even with no posts so the empty state can appear; type 1
                    // is processed only when posts came back.
                    if(mfeedbeanlist!=null && mfeedbeanlist.size()>0 || loadtype == 0){
                        if(loadtype == 0){
                                if(data.getFeeds()!=null && data.getFeeds().size()>0){
                                    for (FeedBean mFeedBean:data.getFeeds()) {
                                        // The inner loop stops at the first match with true, and
                                        // each mismatch before it writes false, so the final flag
                                        // is true only when some message has the same feed id.
                                        // With no messages the bean keeps the flag it arrived
                                        // with.
                                        if(myMessageBeens!=null && myMessageBeens.size()>0){
                                            for (MyMessageBean mymessagebean:myMessageBeens ) {
                                                 if(mFeedBean.getFeed_id().equals(mymessagebean.getFeed_id())){
                                                     mFeedBean.setIsplugin(true);
                                                     break;
                                                 }else{
                                                     mFeedBean.setIsplugin(false);
                                                 }
                                            }
                                        }
                                        myDynamic_List.add(mFeedBean);
                                    }
                                }
                            if(myDynamic_List!=null && myDynamic_List.size()>0){
                                loadlayout.setVisibility(View.GONE);
                                recycle_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                mFeedAdapter.notifyDataSetChanged();
                            }else{
                                layout_nodynamic.setVisibility(View.VISIBLE);
                                loadlayout.setVisibility(View.GONE);
                                layoutload.setVisibility(View.GONE);
                            }
                        }else if(loadtype == 1){
                            // Refreshed posts go in front, with no isplugin marking.
                            myDynamic_List.addAll(0,data.getFeeds());
                        }
                    }
                    // refreshComplete runs for every outcome of a non-null data object; the
                    // adapter is notified only when new posts arrived.
                    if(loadtype == 1){
                        if(data!=null && data.getFeeds()!=null && data.getFeeds().size()>0){
                            mFeedAdapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        }else
                        {
                            recyclerView.refreshComplete();
                        }

                    }else{
                        mFeedAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    }

                }else{
                    // No data object: a refresh just stops its indicator, and a first load shows
                    // the empty state.
                    if(loadtype == 1){
                        recyclerView.refreshComplete();
                    }else if(loadtype == 0){
                        layoutload.setVisibility(View.GONE);
                        layout_nodynamic.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else if(loadtype == 2){
            mEntity =  (EntityBean<FeedListBean>) result;
            if (mEntity != null) {
                FeedListBean data = mEntity.getData();
                if (data != null && data.getFeeds()!=null && data.getFeeds().size()>0) {
                    // A new local list that shadows the field.
                    List<FeedBean> templist = new ArrayList<FeedBean>();
                    // The list is filled only when messages exist; otherwise the raw page is
                    // appended below, unmarked.
                    if(myMessageBeens!=null && myMessageBeens.size()>0){
                           for(FeedBean mFeedBean:data.getFeeds()){
                               if(myMessageBeens!=null && myMessageBeens.size()>0){
                                   for(MyMessageBean mymessagebean:myMessageBeens){
                                       if(mFeedBean.getFeed_id().equals(mymessagebean.getFeed_id())){
                                           mFeedBean.setIsplugin(true);
                                           break;
                                       }else{
                                           mFeedBean.setIsplugin(false);
                                       }
                                   }
                               }
                               templist.add(mFeedBean);
                           }
                    }
                     if(templist!=null && templist.size()>0){
                        myDynamic_List.addAll(templist);
                     }else{
                         myDynamic_List.addAll(data.getFeeds());
                     }
                    mFeedAdapter.notifyDataSetChanged();
                }
            }
            // Both indicators end whether or not the page held posts.
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }else if(loadtype == 3){
            if (check != null && check.isShowing()) {
                check.dismiss();
            }
            EntityBean<ResultBean> mEntityBean = (EntityBean<ResultBean>) result;
            // Only code "200" removes the post. It broadcasts Feed_Remove with the post id and
            // "-1", deletes the row through DBHelper, and removes mFeedBean from the list, using
            // the post chosen in clicklisnter.
            if (!mEntityBean.getCode().equals("") && mEntityBean.getCode().equals("200")) {
                Tools.sendbroadcast(this, Constant.Feed_Remove, mFeedBean.getFeed_id(), "-1");
                mDbhelper.deletefeed(mFeedBean.getFeed_id());
                myDynamic_List.remove(mFeedBean);
                mFeedAdapter.notifyDataSetChanged();
            }
        }
        //点赞
        else if(loadtype == 4){
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) result;
            ResultBean resultBean = mEntity.getData();
            if(resultBean!=null && mEntity.getCode().equals("200")){

                // A non-empty status counts as success: the bean is marked praised, its count
                // rises by one, and "good" is stored under the key feed id plus "feed_good".
                if(!resultBean.getStatus().equals("")){
                    String goodnum = mFeedBean.getFeed_goodnum();
                    mFeedBean.setIsgood(true);
                    mFeedBean.setFeed_goodnum(""+(Integer.parseInt(goodnum)+1));
                    mSettinghelper.setEditor(this ,mFeedBean.getFeed_id()+"feed_good","good");

                    Toast.makeText(this,"点赞成功",Toast.LENGTH_SHORT).show();
                    ImageView feedpraise_ico = (ImageView) recyclerView.findViewWithTag(mFeedBean.getFeed_id());
                    // The count view is found by the tag feed id plus adapter position, e.g. id
                    // "42" at position 3 gives "423"; the icon is found by the feed id alone.
                    TextView feedpraise_num = (TextView) recyclerView.findViewWithTag(mFeedBean.getFeed_id()+(current_position-1));
                    if(feedpraise_ico!=null)
                    {
                        feedpraise_ico.setBackgroundResource(R.drawable.common_detailpraiseover);
                    }
                    if(feedpraise_num!=null){
                        feedpraise_num.setText(""+(Integer.parseInt(goodnum)+1));
                    }
                }
            }else if(mEntity.getCode().equals("1001")){
                Toast.makeText(this,"您已经点过赞了",Toast.LENGTH_SHORT).show();
                mFeedBean.setIsgood(true);
                ImageView feedpraise_ico = (ImageView) recyclerView.findViewWithTag(mFeedBean.getFeed_id());
                if(feedpraise_ico!=null)
                {
                    feedpraise_ico.setBackgroundResource(R.drawable.common_detailpraiseover);
                }
                mSettinghelper.setEditor(this ,mFeedBean.getFeed_id()+"feed_good","good");
            }else{
                Toast.makeText(this,mEntity.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestArrarySuccess(List<Object> resultList, Bundle bundle) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Every failure shows a toast, ends both indicators and dismisses a pending delete dialog;
        // the full error screen appears only when no list response has arrived yet.
        Toast.makeText(this, MyPublishDynamicActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        if(mEntity == null){
            recycle_layout.setVisibility(View.GONE);
            newslayout_loading.setVisibility(View.GONE);
            layout_loaderror.setVisibility(View.VISIBLE);
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (check != null && check.isShowing()) {
            check.dismiss();
        }
    }
    @Override
    public void clicklisnter(int tag ,int position) {
        // Tag 1 asks for confirmation before deleting: the dialog's right button deletes
        // mFeedBean, and the left button only closes it.
        if (tag == 1) {
            if(myDynamic_List!=null && myDynamic_List.size()>0){
                // The chosen post is kept in the field so the delete response can find it later.
                mFeedBean = myDynamic_List.get(position);
                if(mFeedBean!=null){
                    final DeldynamicDialog mDeleteArticleDialog = new DeldynamicDialog(this);
                    mDeleteArticleDialog.setOnPlatformClickListener(new OnSharePlatformClick() {
                        @Override
                        public void onPlatformClick(int id) {
                            switch (id) {
                                case R.id.deldynamic_button_left:
                                    mDeleteArticleDialog.dismiss();
                                    break;
                                case R.id.deldynamic_button_right:
                                    Log.d("onclick","onclick");
                                    handleDeleteArticle(mFeedBean);
                                    mDeleteArticleDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    mDeleteArticleDialog.show();
                }

            }
        }
        else if(tag ==2){
                // Tag 2 sends the post's id to UpdateMessage, but only while logged in.
                if(mAppcontext.isIslogin()){
                    UpdateMessage(myDynamic_List.get(position).getFeed_id());
                }

        }
        else if(tag == 3){
            // loadType must be 4 before the request so the response reaches the praise branch; it
            // stays 4 afterwards.
            loadType = 4;
            current_position = (position + 1);
            mFeedBean = myDynamic_List.get(position);
            showfeedpraise(mFeedBean);
            return;
        }
        else if(tag == -1){
            // Tags -1 and -2 only show a toast.
            Toast.makeText(this,"你已经点过赞了",Toast.LENGTH_SHORT).show();
            return;
        }
        else if(tag == -2){
            Toast.makeText(this,MyPublishDynamicActivity.this.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
        }
    }
    //点赞
    private void showfeedpraise(FeedBean mFeedListBean) {
        // The literal arguments are passed as they stand; loadType, 4 here, is the response tag.
        mApiClient.getpraise(mFeedListBean.getFeed_id(), "feed", "1", "1", 1, loadType);
    }

    /**
     * 删除我发布的动态
     *
     * @param mFeedBean
     */
    private void handleDeleteArticle(FeedBean mFeedBean) {
        // loadType 3 routes the response to the delete branch.
        loadType = 3;
        deleteData(mFeedBean, loadType);
    }
    private void deleteData(FeedBean mFeedBean, int loadType)
    {
        if(userBean!=null){
            // A progress dialog that an outside touch can't dismiss, closed by the delete response
            // or a failure; with no user, nothing is sent and no dialog shows.
            check = LightProgressDialog.create(this, "正在删除动态，请稍候...");
            check.setCanceledOnTouchOutside(false);
            check.show();
            mApiClient.deldynamic(mFeedBean.getCircle_id(),mFeedBean.getFeed_id() ,
                    userBean.getUid(), loadType);
        }
    }
    /**
     * 点击盖楼消息
     * @param feedid
     */
    private void UpdateMessage(String feedid){
        // Reads the user afresh rather than using the field, then signs the request the same way
        // loadData does.
        UserBean userBean = mAppcontext.getuserInfo();
        if(userBean!=null){
            String ukey = getukey();
            String app_sgin = Tools.md5(userBean.getLoginToken() + "" + ukey + "" + StringUtils.getmei(this));
            mApiClient.UPdateMyMessage(userBean.getLoginToken(),app_sgin,ukey,feedid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(myreceiver);
    }
}
