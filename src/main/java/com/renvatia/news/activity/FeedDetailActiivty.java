/*
 * Shows a single feed post with its comment thread, and lets the user comment on, praise, delete
 * or report the post. The post arrives as a serialized FeedBean extra; initView builds the list
 * header from it, and loadData asks ApiClient for the comments. Each request passes a trailing
 * number (0 detail, 1 more comments, 2 delete, 3 post comment, 4 praise comment, 5 praise post),
 * and requestObjectSuccess branches on that same value read from the "tag" key of the callback
 * bundle. Local state lives in commentBeanList, in the FeedBean itself, in preference keys built
 * from the feed id and in DBHelper, and broadcasts keep other screens in step.
 */
package com.renvatia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.DeldynamicDialog;
import com.renvatia.news.activity.dialog.LoadingDialog;
import com.renvatia.news.adapter.DynaFourAdapter;
import com.renvatia.news.adapter.DynaTwoPicAdapter;
import com.renvatia.news.adapter.FeedDetailAdapter;
import com.renvatia.news.adapter.MyDynamicAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.CommentBean;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FeedDetailBean;
import com.renvatia.news.bean.NewsDetailListBean;
import com.renvatia.news.bean.PostCommentBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.renvatia.news.interfaces.PraiseListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.MyGridView;
import com.renvatia.news.view.MyImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论
 */
public class FeedDetailActiivty extends BaseActivity implements ApiClient.HttpResponseListener,
        PraiseListener {
    private ListView mListview;
    private FeedDetailAdapter mDetailAdapter;
    /**
     * Backing list shared with FeedDetailAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must never be replaced by a new list.
     */
    private List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
    private View view_footer;
    private ProgressBar progressBar;
    private TextView text_more, text_send;
    /**
     * Cleared once a "more comments" page comes back empty, which stops the scroll listener from
     * asking again.
     */
    private boolean loadMore = true;
    private LinearLayout layout_load, layout_loading, layout_loaderror, layout_comment;
    private ApiClient mApiClient;
    private ImageLoader imageLoader;
    private ImageView imag_loading;
    private EditText editText;
    /**
     * Id sent with detail and delete requests and used as the DBHelper key; it is read from the
     * "seriesid" preference, falls back to "productid", and is replaced by the post's circle id
     * when loadData sees one.
     */
    private String seresid;
    private FeedBean feedBean;
    private ImageView header_imageface, header_imgpraise, header_imgfeed, header_photo;
    private TextView header_textname, header_texttime, header_textcontent, header_textpraise,
            header_textfeed, butn_checknet, header_textnonet, header_textnoplugin;
    /**
     * Request code for the login screen; a return with result 99 reopens the keyboard in
     * onActivityResult.
     */
    private int Request_Code = 100;
    private String comment_;
    private FrameLayout header_framelayout;
    private MyImage header_imageView;
    protected ImageLoader mImageLoader = null;
    protected DisplayImageOptions options;
    private MyGridView header_myGridView, header_MyGridView, header_myGridview;
    private AppContext mAppcontext;
    /**
     * isLogin is the login state captured in initView so that onback can tell whether it changed;
     * add_comment is returned to the caller to say the comment count may have changed.
     */
    private boolean isLogin, add_comment;
    private String feednum;
    private int width;
    /**
     * Index of this post in the caller's list, sent back in every result and broadcast so the
     * caller can update the right row.
     */
    private int current_position;
    private LinearLayout layout_del, layout_report;
    /**
     * Progress dialog shown during a delete; requestFailure and the tag 2 branch use its showing
     * state to tell a failed delete from other failures.
     */
    private LoadingDialog check;
    private View contentView, view_feedline;
    private PopupWindow popupWindow;
    private UserBean userBean;
    private View parent;
    /**
     * clickposition and feed_type are set by clickpraise and read back when the tag 4 response
     * arrives, since that response does not say which comment it was for.
     */
    private int clickposition, feed_type;
    /**
     * Request code checked in onActivityResult; a return with result 99 for it reopens the options
     * popup.
     */
    private int showPopwindow = 101;
    /**
     * Set after the header retry sends a detail request; while it is true the header retry button
     * sends nothing more.
     */
    private boolean isloadCommet = false;
    /**
     * Value of the "manage" extra; broadcasts about new comments and deletion are sent only when
     * it is null.
     */
    private String type;
    private LinearLayout layout_noplugin;// 数据空白提示
    private DBHelper mDbhelper;
    private SettingHelper mSettingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData, because loadData reads feedBean, mApiClient and the
        // header views that initView sets up.
        AddXml(R.layout.details);
        initView();
        loadData();

    }

    /**
     * Reads the intent extras, builds the list header from the post, attaches the footer, adapter
     * and scroll listener, and prepares the options popup and the send button. Nearly all of it
     * sits inside the feedBean null check, so without a "feedbean" extra the views, adapter and
     * ApiClient are never set up.
     */
    @Override
    public void initView() {
        mDbhelper = DBHelper.getinstance(this);
        imageLoader = ImageLoader.getInstance();
        mImageLoader = ImageLoader.getInstance();
        type = getIntent().getStringExtra("manage");
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.common_one).showImageForEmptyUri(R.drawable.common_one)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.common_one)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).build();
        width = Tools.getwindows(this).getDefaultDisplay().getWidth();
        current_position = getIntent().getIntExtra("position", 0);
        feedBean = (FeedBean) getIntent().getSerializableExtra("feedbean");
        if (feedBean != null) {
            mApiClient = new ApiClient(this, this);
            // The id comes from preferences: "seriesid" if present, otherwise "productid".
            // loadData may still replace it with the post's own circle id.
            seresid = SettingHelper.getSharedPreferences(this, "seriesid", "");
            if (seresid == null || seresid.equals("")) {
                seresid = SettingHelper.getSharedPreferences(this, "productid", "");
            }
            mAppcontext = AppContext.getInstance();
            isLogin = mAppcontext.isIslogin();
            userBean = mAppcontext.getuserInfo();
            text_left.setBackgroundResource(R.drawable.common_back);
            text_right.setVisibility(View.GONE);
            text_right.setBackgroundResource(R.drawable.common_feedmore);
            butn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
            editText = (EditText) findViewById(R.id.detail_footbar_editebox);
            editText.setHint("输入点评内容");
            text_send = (TextView) findViewById(R.id.detail_text_send);
            layout_load = (LinearLayout) findViewById(R.id.detail_layout);
            layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
            layout_loaderror = (LinearLayout) findViewById(R.id.layout_loadingerror);
            layout_comment = (LinearLayout) findViewById(R.id.detail_commentlayout);
            layout_load.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.VISIBLE);
            layout_loaderror.setVisibility(View.GONE);
            layout_comment.setVisibility(View.GONE);
            butn_checknet.setOnClickListener(this);
            imag_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
            // The cast needs the loading ImageView's drawable in the layout to be an
            // AnimationDrawable, otherwise it throws ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
            animationDrawable.start();
            mListview = (ListView) findViewById(R.id.detail_recyclerview);

            /*** =========================添加头部============ */
            View header_View = getLayoutInflater().inflate(R.layout.feed_detailheader,
                    null);
            header_imageface = (ImageView) header_View.findViewById(R.id.feed_itemface);
            header_textname = (TextView) header_View.findViewById(R.id.feed_itemname);
            header_texttime = (TextView) header_View.findViewById(R.id.feed_itemtime);
            header_textcontent = (TextView) header_View.findViewById(R.id.feed_itemcontent);
            header_myGridView = (MyGridView) header_View.findViewById(R.id.feed_itemgridview);
            header_MyGridView = (MyGridView) header_View.findViewById(R.id.feed_itemgridviews);
            header_myGridview = (MyGridView) header_View.findViewById(R.id.feeditemgridviews);
            header_imgpraise = (ImageView) header_View.findViewById(R.id.feed_itemimgpraise);
            header_textpraise = (TextView) header_View.findViewById(R.id.feed_itemtextpriase);
            header_imgfeed = (ImageView) header_View.findViewById(R.id.feeed_itemimgfeed);
            header_photo = (ImageView) header_View.findViewById(R.id.personitem_photo);
            header_framelayout = (FrameLayout) header_View.findViewById(R.id.feed_itempictureone);

            layout_noplugin = (LinearLayout) header_View.findViewById(R.id.header_layoutnodata);
            header_textnonet = (TextView) header_View.findViewById(R.id.header_btnnonet);
            header_textnoplugin = (TextView) header_View.findViewById(R.id.header_textnodata);

            header_imgfeed.setVisibility(View.GONE);
            header_textfeed = (TextView) header_View.findViewById(R.id.feed_itemtextfeed);
            header_textfeed.setVisibility(View.GONE);
            header_imageView = (MyImage) header_View.findViewById(R.id.feed_itempicture);
            header_framelayout = (FrameLayout) header_View.findViewById(R.id.feed_itempictureone);

            // The post counts as praised when the preference feed_id + "feed_good" is non-empty;
            // the tag 5 branch writes exactly this key, so the icon stays filled the next time the
            // screen opens.
            String goodpraise = SettingHelper.getSharedPreferences(this, feedBean.getFeed_id()
                    + "feed_good", "");
            if (goodpraise != null && !goodpraise.equals("")) {
                header_imgpraise.setBackgroundResource(R.drawable.common_detailpraiseover);
            } else {
                header_imgpraise.setBackgroundResource(R.drawable.common_detailpraisenormal);
            }
            header_imgpraise.setOnClickListener(this);
            // Header and footer are added before setAdapter, as older Android releases require;
            // together they make the list adapter's count two more than the number of comments.
            mListview.addHeaderView(header_View);

            /**
             * 底部
             */
            view_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
            progressBar = (ProgressBar) view_footer.findViewById(R.id.listview_foot_progress);
            text_more = (TextView) view_footer.findViewById(R.id.listview_foot_more);
            mListview.addFooterView(view_footer);
            // The activity is also passed as the PraiseListener, so taps on a comment's praise
            // button come back through clickpraise.
            mDetailAdapter = new FeedDetailAdapter(this, commentBeanList, this, feedBean.getFeed_id
                    ());
            mListview.setAdapter(mDetailAdapter);
            // The list stays hidden behind the loading layout until the detail response or an
            // offline state shows it.
            mListview.setVisibility(View.GONE);
            List<String> strlist = feedBean.getFeed_pics();
            if (strlist != null) {
                // Exactly one picture: a single sized image is shown instead of a grid, and
                // tapping it opens the viewer at index "0".
                if (strlist.size() > 0 && strlist.size() <= 1) {
                    header_imageView.setVisibility(View.VISIBLE);
                    header_myGridView.setVisibility(View.GONE);
                    header_MyGridView.setVisibility(View.GONE);
                    header_myGridview.setVisibility(View.GONE);
                    header_framelayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams textthree_params = header_imageView.getLayoutParams();
                    // The image is 13/24 of the screen width with a 13:7 aspect ratio; on a 1080
                    // px screen the width is 1080*13/24 = 585 and the height 585*7/13 = 315.
                    int widths = width * 13 / 24;
                    textthree_params.width = widths;
                    textthree_params.height = textthree_params.width * 7 / 13;
                    header_imageView.setLayoutParams(textthree_params);
                    header_photo.setVisibility(View.GONE);
                    header_photo.setLayoutParams(textthree_params);
                    if (feedBean.getFeed_pics().get(0).contains("http:") || feedBean.getFeed_pics().get(0).contains("https:")) {
                        mImageLoader.displayImage(feedBean.getFeed_pics().get(0), header_imageView,
                                options);
                    } else {
                        mImageLoader.displayImage("file://" + feedBean.getFeed_pics().get(0),
                                header_imageView, options);
                    }
                    header_imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.imageShow(FeedDetailActiivty.this, "0", feedBean
                                    .getFeed_pics(), feedBean.getFeed_real_pics());
                        }
                    });
                } else if (strlist.size() == 0) {
                    header_imageView.setVisibility(View.GONE);
                    header_myGridView.setVisibility(View.GONE);
                    header_MyGridView.setVisibility(View.GONE);
                    header_myGridview.setVisibility(View.GONE);
                    header_framelayout.setVisibility(View.GONE);
                } else {
                    header_imageView.setVisibility(View.GONE);
                    header_framelayout.setVisibility(View.GONE);

                    // From here there are two or more pictures. Two use a two-column grid, four
                    // use a grid narrowed by margins, and any other count uses the general grid.
                    // Each grid opens the viewer at the tapped position.
                    if (strlist.size() == 2) {
                        header_myGridView.setVisibility(View.VISIBLE);
                        header_MyGridView.setVisibility(View.GONE);
                        header_myGridview.setVisibility(View.GONE);
                        DynaTwoPicAdapter dynaTwoPicAdapter = new DynaTwoPicAdapter(this, feedBean
                                .getFeed_pics(), R.layout.feedpictwo_item, feedBean
                                .getFeed_real_pics());
                        header_myGridView.setAdapter(dynaTwoPicAdapter);
                        header_myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                UIHelper.imageShow(FeedDetailActiivty.this, "" + position,
                                        feedBean.getFeed_pics(), feedBean.getFeed_real_pics());

                            }
                        });
                    } else if (strlist.size() == 4) {
                        header_myGridView.setVisibility(View.GONE);
                        header_MyGridView.setVisibility(View.GONE);
                        header_myGridview.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                .WRAP_CONTENT);
                        // On a 1080 px screen one cell is (1080 - 60 - 20) / 3 = 333 px and the
                        // right margin 333 + 30 + 10 = 373 px. With a 30 px left margin, the four
                        // pictures fill two of the three column widths as a 2x2 block.
                        int widths = (width - 60 - 20) / 3;
                        int marginright = widths + 30 + 10;
                        Log.d("forpicture", marginright + "");
                        lp.setMargins(30, 0, marginright, 0);
                        header_myGridview.setLayoutParams(lp);

                        DynaFourAdapter dynaFourAdapter = new DynaFourAdapter(this, feedBean
                                .getFeed_pics(), R.layout.feedpictwo_item, feedBean
                                .getFeed_real_pics());
                        header_myGridview.setAdapter(dynaFourAdapter);
                        header_myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                UIHelper.imageShow(FeedDetailActiivty.this, "" + position,
                                        feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
                            }
                        });
                    } else {
                        // Three pictures, or five and more, fall through to MyDynamicAdapter in
                        // the third grid.
                        header_myGridView.setVisibility(View.GONE);
                        header_MyGridView.setVisibility(View.VISIBLE);
                        header_myGridview.setVisibility(View.GONE);

                        MyDynamicAdapter personCenterImageAdapter = new MyDynamicAdapter(this,
                                feedBean.getFeed_pics(), R.layout.feedpictwo_item, feedBean
                                .getFeed_real_pics());
                        header_MyGridView.setAdapter(personCenterImageAdapter);
                        header_MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                UIHelper.imageShow(FeedDetailActiivty.this, "" + position,
                                        feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
                            }
                        });
                    }
                }

            } else {
                // No picture list at all: every grid and the single image are hidden.
                header_imageView.setVisibility(View.GONE);
                header_myGridView.setVisibility(View.GONE);
                header_MyGridView.setVisibility(View.GONE);
                header_myGridview.setVisibility(View.GONE);
            }

            // Loads the next page of comments when scrolling stops with the footer row as the last
            // visible row.
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int visibleLastIndex = 0;   //最后的可视项索引
                private int visibleItemCount;       // 当前窗口可见项总数

                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    int itemsLastIndex = mDetailAdapter.getCount();
                    // Rows are header + comments + footer, so the footer's index equals the
                    // adapter count + 1; with 10 comments there are 12 rows and the footer sits at
                    // index 11.
                    int lastIndex = itemsLastIndex + 1;
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && visibleLastIndex == lastIndex) {
                        Log.i("LOADMORE", "loading...");
                        // Paging needs at least one comment already loaded, because the request is
                        // keyed on the oldest shown comment, which is the last one in the list.
                        if (commentBeanList != null && commentBeanList.size() > 0 && loadMore) {
                            view_footer.setVisibility(View.VISIBLE);
                            int size = commentBeanList.size();
                            // The last comment's pubdate must match "yyyy-MM-dd HH:mm:ss" for
                            // Tools.getTimestamp; its time and comment id together mark where the
                            // next page starts, and tag 1 routes the reply.
                            long time = Tools.getTimestamp("yyyy-MM-dd HH:mm:ss",
                                    commentBeanList.get(size - 1).getPubdate());
                            String objid = commentBeanList.get(size - 1).getCommentid();
                            mApiClient.getMoreComments(time, feedBean.getFeed_id(), "feed",
                                    objid, 1);
                        }
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    this.visibleItemCount = visibleItemCount;
                    // Index of the last row on screen; with first row 8 and 4 visible rows it is
                    // 11.
                    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                }
            });
            // 设置评论listener
            text_send.setOnClickListener(this);
            // Must run before the PopupWindow is built, because it inflates contentView, which the
            // popup wraps.
            mfindViewById();

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 使其聚焦
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new poponDismissListener());
            parent = findViewById(R.id.main);
            // Keeps the send button's state in step with the text box: red and enabled when it
            // holds text, grey and disabled when it is empty.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null) {
                        String str = s.toString();
                        if (str.length() > 0) {
                            text_send.setBackgroundColor(getResources().getColor(R.color.red));
                            text_send.setFocusable(true);
                            text_send.setEnabled(true);
                            text_send.setClickable(true);
                        } else {
                            text_send.setFocusable(false);
                            text_send.setEnabled(false);
                            text_send.setClickable(false);
                            text_send.setBackgroundColor(getResources().getColor(R.color
                                    .lightgrays));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    /**
     * Inflates the options popup and shows delete or report depending on whether the logged-in
     * user wrote the post. onClick repeats the same check each time the popup opens, because the
     * login can change while the screen is open.
     */
    private void mfindViewById() {
        contentView = this.getLayoutInflater().inflate(
                R.layout.pop_mydynamic, null);
        layout_del = (LinearLayout) contentView
                .findViewById(R.id.layout_delmydynamic);
        layout_report = (LinearLayout) contentView
                .findViewById(R.id.layout_report);
        view_feedline = contentView.findViewById(R.id.pop_mydynamicline);
        // With no user logged in, both rows keep their layout defaults here.
        if (userBean != null) {
            if (userBean.getUid().equals(feedBean.getUser_id())) {
                layout_report.setVisibility(View.GONE);
                view_feedline.setVisibility(View.GONE);
            } else {
                layout_report.setVisibility(View.VISIBLE);
                view_feedline.setVisibility(View.GONE);
                layout_del.setVisibility(View.GONE);
            }
        }
        layout_report.setOnClickListener(this);
        layout_del.setOnClickListener(this);
        header_textnonet.setOnClickListener(this);
    }

    /**
     * Fills the header from feedBean and requests the comments with tag 0 when a network is
     * available. Otherwise it shows the list with an offline message whose retry text leads to the
     * header_btnnonet case in onClick. The "load error" button calls it again as a full retry.
     */
    @Override
    public void loadData() {
        feednum = feedBean.getFeed_comnum();
        text_number.setBackgroundResource(R.drawable.common_rednumber);
        text_number.setText(" " + feednum + " ");
        text_number.setVisibility(View.VISIBLE);
        imageLoader.displayImage(feedBean.getUser_pic(), header_imageface);
        header_textname.setText(feedBean.getUser_name());
        header_texttime.setText(StringUtils.friendly_time(feedBean.getFeed_pubdate()));
        header_textcontent.setText(feedBean.getFeed_content());
        header_textpraise.setText(feedBean.getFeed_goodnum());
        header_textfeed.setText(feedBean.getFeed_comnum());

        text_right.setVisibility(View.INVISIBLE);
        //评论展示
        if (Tools.detect(this)) {
            // A post that carries its own circle id overrides the preference-based id for this and
            // later requests and DB updates.
            if (feedBean.getCircle_id() != null) {
                seresid = feedBean.getCircle_id();
            }
            layout_loading.setVisibility(View.VISIBLE);

            mApiClient.feedDetail(seresid, feedBean.getFeed_id(), 0);
        } else {
            // Offline: the comment area is shown at once with the no-data panel holding the
            // network error text, so nothing waits on a request.
            layout_loaderror.setVisibility(View.GONE);
            layout_loading.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            text_number.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            layout_comment.setVisibility(View.VISIBLE);
            view_footer.setVisibility(View.GONE);
            layout_noplugin.setVisibility(View.VISIBLE);
            header_textnonet.setVisibility(View.VISIBLE);
            text_right.setVisibility(View.VISIBLE);
            header_textnoplugin.setVisibility(View.VISIBLE);
            header_textnoplugin.setText("网络出错了,点击重新加载吧...");
        }
    }

    /**
     * Handles the title bar buttons, the send button, praise of the post, both retry buttons and
     * the two popup rows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_btnleft:
                onback();
                break;
            // Recomputes which popup row to show from the current login, then opens the popup
            // under the title line and dims the window to half opacity; poponDismissListener
            // restores it.
            case R.id.base_btnright: {
                UserBean userBean = mAppcontext.getuserInfo();
                if (userBean != null) {
                    if (userBean.getUid().equals(feedBean.getUser_id())) {
                        layout_report.setVisibility(View.GONE);
                        view_feedline.setVisibility(View.GONE);
                        layout_del.setVisibility(View.VISIBLE);
                    } else {
                        layout_report.setVisibility(View.VISIBLE);
                        view_feedline.setVisibility(View.GONE);
                        layout_del.setVisibility(View.GONE);
                    }
                }
                popupWindow.showAsDropDown(view_line);
                backgroundAlpha(0.5f);
                break;
            }

            // A logged-in user's non-empty text is posted with tag 3. Without a login the login
            // screen opens instead, and a return with result 99 brings the keyboard back.
            case R.id.detail_text_send:
                if (mAppcontext.isIslogin()) {
                    comment_ = editText.getText().toString();
                    if (comment_ != null && comment_.length() > 0) {
                        UserBean userBean = mAppcontext.getuserInfo();
                        if (userBean != null) {
                            hideSoftKeyboard();
                            if (Tools.detect(this)) {
                                // Tag 3 routes the reply to the branch that puts the new comment
                                // at the top of the list.
                                mApiClient.postcomment(userBean.getUid(),
                                        userBean.getUsername(), comment_, feedBean.getFeed_id(),
                                        "feed", 3);
                            } else {
                                Toast.makeText(this, getResources().getString(R.string.net_error),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, Request_Code);
                }
                break;

            // isgood is set by the tag 5 response, so a second tap after any praise reply only
            // shows the toast.
            case R.id.feed_itemimgpraise:// 点赞
                if (feedBean.isgood() == true) {
                    Toast.makeText(this, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                } else {
                    // Tag 5 routes the reply to the post praise branch.
                    mApiClient.getpraise(feedBean.getFeed_id(), "feed", "1", "1", 1, 5);
                }

                break;

            case R.id.loadchecknet_btn:// 加载中出错
                loadData();
                break;
            // Retry from the no-comments header panel; it sends one detail request at most, since
            // isloadCommet is never cleared in this class.
            case R.id.header_btnnonet:// 评论页出错重新加载
                if (Tools.detect(this) && !isloadCommet) {
                    isloadCommet = true;
                    mApiClient.feedDetail(seresid, feedBean.getFeed_id(), 0);
                }
                break;
            // Deleting goes through a confirmation dialog; the popup is closed first so the dialog
            // is not stacked over it.
            case R.id.layout_delmydynamic:
                if (seresid != null) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    showdelDialog();
                }
                break;
            case R.id.layout_report:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                UIHelper.showRePort(FeedDetailActiivty.this, feedBean.getFeed_id());
                break;
            default:
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, then requests deletion. The post's circle id is preferred
     * over seresid, the same rule loadData uses. The tag decides which branch handles the reply,
     * and this class passes 2.
     */
    private void deleteData(FeedBean feedBean, final int tag) {
        if (userBean != null) {
            check = new LoadingDialog(this, "正在删除动态，请稍候...");
            check.setCanceledOnTouchOutside(false);
            check.show();
            String circleid = feedBean.getCircle_id();
            if (circleid == null) {
                circleid = seresid;
            }
            mApiClient.deldynamic(circleid, feedBean.getFeed_id(), userBean.getUid()
                    , tag);
        }
    }

    /**
     * Refreshes userBean from AppContext first, so a login made after initView still allows
     * deletion. The confirm button starts the delete request; the other button only closes the
     * dialog.
     */
    private void showdelDialog() {
        userBean = mAppcontext.getuserInfo();
        if (userBean != null) {
            final DeldynamicDialog mDeleteArticleDialog = new DeldynamicDialog(this);
            mDeleteArticleDialog.setOnPlatformClickListener(new OnSharePlatformClick() {
                @Override
                public void onPlatformClick(int id) {
                    switch (id) {
                        case R.id.deldynamic_button_left:
                            mDeleteArticleDialog.dismiss();
                            break;
                        case R.id.deldynamic_button_right:
                            Log.d("onclick", "onclick");
                            deleteData(feedBean, 2);
                            mDeleteArticleDialog.dismiss();
                            break;
                    }

                }
            });
            mDeleteArticleDialog.show();
        }
    }

    /**
     * Hides the keyboard using the comment box's window token.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Handles every ApiClient success. The bundle's "tag" tells which request replied, and each
     * branch casts the object to the EntityBean type that request returns.
     */
    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {
        int tags = bundle.getInt("tag");
        if (tags == 0) {
            text_right.setVisibility(View.VISIBLE);
            // Tag 0 is the first page of the post's detail: it swaps the loading layout for the
            // list and the comment bar.
            EntityBean<FeedDetailBean> mEntity = (EntityBean<FeedDetailBean>) object;
            FeedDetailBean feedDetailBean = mEntity.getData();
            if (feedDetailBean != null) {
                layout_load.setVisibility(View.GONE);
                layout_comment.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.VISIBLE);
                text_number.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.VISIBLE);
                text_number.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                text_number.setBackgroundResource(R.drawable.common_rednumber);
                layout_comment.setVisibility(View.VISIBLE);
                text_right.setVisibility(View.VISIBLE);
                text_right.setBackgroundResource(R.drawable.common_feedmore);
                List<CommentBean> comments = feedDetailBean.getComment_list();

                layout_noplugin.setVisibility(View.GONE);
                view_footer.setVisibility(View.VISIBLE);
                String comnum = feedDetailBean.getComment_num();
                // When the server's comment count differs from the one the post arrived with, the
                // badge, the bean and the DB row are updated and add_comment tells the caller to
                // refresh.
                if (feednum != null && comnum != null && !comnum.equals(feednum)) {
                    add_comment = true;
                    text_number.setText(" " + comnum + " ");
                    feedBean.setFeed_comnum(comnum);
                    mDbhelper.updateFeed(seresid, feedBean);
                }
                if (comments != null && comments.size() > 0) {
                    commentBeanList.addAll(comments);
                    // The footer stays only when more than 10 comments came back; a first page of
                    // 10 or fewer hides it, since no further page is expected.
                    if (comments.size() <= 10) {
                        view_footer.setVisibility(View.GONE);
                    } else {
                        view_footer.setVisibility(View.VISIBLE);
                    }
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    layout_noplugin.setVisibility(View.VISIBLE);
                    view_footer.setVisibility(View.GONE);
                    header_textnoplugin.setText("暂无评论");
                    header_textnonet.setVisibility(View.GONE);
                }

            }

        } else if (tags == 1) {// 更多评论
            // Tag 1 appends the next page. An empty page clears loadMore and removes the footer,
            // which ends paging for this screen.
            EntityBean<NewsDetailListBean> mEntity = (EntityBean<NewsDetailListBean>) object;
            NewsDetailListBean newsDetailListBean = mEntity.getData();
            if (newsDetailListBean != null) {
                List<CommentBean> comments = newsDetailListBean
                        .getComments();
                if (comments != null && comments.size() > 0) {
                    commentBeanList.addAll(comments);
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    loadMore = false;
                    mListview.removeFooterView(view_footer);
                }

            }

        }

        else if (tags == 3) {// 评论
            // Set before the result code is checked, so even a rejected comment tells the caller
            // to recheck its count.
            add_comment = true;
            EntityBean<PostCommentBean> mEntity = (EntityBean<PostCommentBean>) object;

            if (mEntity.getCode().equals("200")) {
                PostCommentBean postCommentBean = mEntity.getData();
                if (postCommentBean != null) {
                    CommentBean commentBean = postCommentBean.getCommentBean();
                    if (commentBean != null) {
                        // The new comment goes to index 0 so it shows first. Paging reads the last
                        // element, so the paging cursor is unchanged.
                        commentBeanList.add(0, commentBean);
                        // feed_comnum must hold a decimal integer, otherwise parseInt throws
                        // NumberFormatException; "7" becomes 8, which updates the bean, the DB
                        // row, the badge and the broadcast.
                        int feed_comnum = Integer.parseInt(feedBean.getFeed_comnum()) + 1;
                        feedBean.setFeed_comnum(feed_comnum + "");
                        layout_noplugin.setVisibility(View.GONE);
                        editText.setText("");
                        mDbhelper.updateFeed(seresid, feedBean);
                        if (type == null) {
                            Tools.sendbroadcast(this, Constant.Feed_Plugin, feedBean.getFeed_id(),
                                    feed_comnum + "");
                        }
                        text_number.setText(" " + feed_comnum + " ");
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                Toast.makeText(this, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }
        else if (tags == 4) {// 点赞
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) object;
            // clickposition was set in clickpraise before the request went out, so it names the
            // comment that was praised.
            CommentBean bean = commentBeanList.get(clickposition);
            String objid = bean.getCommentid();
            if (mEntity.getCode().equals("200")) {
                ResultBean resultBean = mEntity.getData();
                // A non-empty status means the praise counted. An empty status, or code "1001"
                // below, means the comment was already praised, and that is recorded the same way
                // so the adapter can show it.
                if (!resultBean.getStatus().equals("")) {
                    String goodnum = bean.getGood_num();
                    bean.getBad_num();
                    if (feed_type == 1) {
                        // The preference key is feed id + comment id + "feed_good"; it records the
                        // praise for this comment.
                        SettingHelper.setEditor(this, feedBean.getFeed_id() + objid + "feed_"
                                + "good", feed_type + "");
                        // The row views are found by their tags: "good_feed" + comment id for the
                        // icon, and the same plus the position for the count. Off-screen rows
                        // return null and are skipped; the bean's count is updated either way so
                        // recycled rows show it.
                        ImageView imageView_good = (ImageView) mListview
                                .findViewWithTag("good_feed" + objid);
                        TextView textView_good = (TextView) mListview
                                .findViewWithTag("good_feed" + objid + clickposition);
                        if (imageView_good != null) {
                            imageView_good.setBackgroundResource(R.drawable.common_detailpraiseover);
                        }
                        if (textView_good != null) {
                            textView_good.setText(Integer.parseInt(goodnum) + 1 + "");
                        }
                        bean.setGood_num(Integer.parseInt(goodnum) + 1 + "");
                    }
                } else {
                    if (feed_type == 1) {
                        SettingHelper.setEditor(this, feedBean.getFeed_id() + objid + "feed_"
                                + "good", feed_type + "");
                        Toast.makeText(this, "已经点过赞了", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (mEntity.getCode().equals("1001")) {
                if (feed_type == 1) {
                    SettingHelper.setEditor(this, feedBean.getFeed_id() + objid + "feed_"
                            + "good", feed_type + "");
                    Toast.makeText(this, "已经点过赞了", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (tags == 2) {// 删除
            // Tag 2 is the delete reply; the progress dialog closes whatever the result.
            if (check != null && check.isShowing()) {
                check.dismiss();
            }
            EntityBean<ResultBean> mEntityBean = (EntityBean<ResultBean>) object;
            // Only code "200" removes the post: it broadcasts the removal, deletes the DB row and
            // returns result 98 with the bean and position to the caller.
            if (!mEntityBean.getCode().equals("") && mEntityBean.getCode().equals("200")) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                if (type == null) {
                    Tools.sendbroadcast(this, Constant.Feed_Remove, feedBean.getFeed_id(), "-1");
                }
                mDbhelper.deletefeed(feedBean.getFeed_id());
                extras.putSerializable("feedbean", feedBean);
                intent.putExtras(extras);
                intent.putExtra("position", current_position);
                setResult(98, intent);
                finish();

            }
        } else if (tags == 5) {// 点赞动态
            // Tag 5 is the post praise reply. isgood is set before the result is checked, so a
            // later tap only shows the toast whatever the server said.
            feedBean.setIsgood(true);
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) object;
            ResultBean resultBean = mEntity.getData();
            if (resultBean != null && mEntity.getCode().equals("200")) {
                String goodnum = feedBean.getFeed_goodnum();
                // Count example: a goodnum of "3" shows 4 in the header only when the status is
                // non-empty, but the bean is set to 4 in both cases; goodnum must be a decimal
                // integer for parseInt.
                if (!resultBean.getStatus().equals("")) {
                    header_textpraise.setText(Integer.parseInt(goodnum) + 1 + "");

                }
                feedBean.setFeed_goodnum(Integer.parseInt(goodnum) + 1 + "");
                // feed id + "feed_good" is the key initView reads to draw the filled praise icon.
                SettingHelper.setEditor(this, feedBean.getFeed_id() + "feed_" + "good",
                        "good");
                mDbhelper.updateFeed(seresid, feedBean);
                header_imgpraise.setBackgroundResource(R.drawable.common_detailpraiseover);
                Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                Tools.sendbroadcast(this, Constant.Update_FeedPraise, feedBean.getFeed_id(),
                        current_position + "");

            } else {// 已经点过赞了
                // Any other reply, including a null data object, is treated as already praised:
                // the key is still written and other screens are told through Update_AlreadyPrase.
                Toast.makeText(this, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                SettingHelper.setEditor(this, feedBean.getFeed_id() + "feed_" + "good",
                        "good");
                Tools.sendbroadcast(this, Constant.Update_AlreadyPrase, feedBean.getFeed_id(),
                        current_position + "");
            }

        }

    }

    /**
     * List replies are not used by this screen, so nothing is done here.
     */
    @Override
    public void requestArrarySuccess(List<Object> list, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString,
                               Throwable throwable) {
        // A failed delete only closes its dialog. Any other failure replaces the screen only when
        // nothing has loaded yet. Comments already on screen stay, and the user can retry from
        // the header.
        if (check != null && check.isShowing()) {
            check.dismiss();
        } else if (commentBeanList == null || commentBeanList.size() <= 0) {
            layout_loaderror.setVisibility(View.GONE);
            layout_loading.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            text_number.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            layout_comment.setVisibility(View.VISIBLE);
            view_footer.setVisibility(View.GONE);
            layout_noplugin.setVisibility(View.VISIBLE);
            header_textnoplugin.setVisibility(View.GONE);
            // header_textnonet is the header_btnnonet retry button handled in onClick.
            header_textnonet.setVisibility(View.VISIBLE);
            text_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback from FeedDetailAdapter. A type of zero or more sends a praise request for the
     * comment at position with tag 4, and keeps position and type for the reply. A type of -1
     * means the comment is already praised and -2 means no network; both only show a toast.
     */
    @Override
    public void clickpraise(int position, int type) {
        if (type >= 0) {
            clickposition = position;
            feed_type = type;
            Log.d("positon", position + "");
            CommentBean commentBean = commentBeanList.get(position);
            if (commentBean != null) {
                String objid = commentBean.getCommentid();
                String user_name = commentBean.getUser_name();
                mApiClient.getpraise(feedBean.getFeed_id(), "feed", user_name, objid, type, 4);
            }
        } else if (type == -1) {
            Toast.makeText(this, "已经点过赞了", Toast.LENGTH_LONG).show();
        } else if (type == -2) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Sets the whole window's alpha, from 0.0 to 1.0; 0.5 dims the screen behind the popup and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 99 from the login screen reopens the keyboard so the user can finish the comment.
        // Result 99 for showPopwindow reopens the options popup. Any other result hides the
        // keyboard.
        if (requestCode == Request_Code && resultCode == 99) {// 登录返回
            showSoftKeyboard();
        } else if (requestCode == showPopwindow && resultCode == 99) {
            popupWindow.showAsDropDown(view_line);
            backgroundAlpha(0.5f);
        } else {
            hideSoftKeyboard();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideSoftKeyboard does.
     */
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Back press returns through onback, so the caller always gets result 99 with the current
     * state.
     */
    @Override
    public void onBackPressed() {
        onback();
    }

    /**
     * 退出当前activity
     */
    private void onback() {
        // When the login state differs from the one captured in initView, a LOGIN_USER broadcast
        // lets other screens refresh.
        boolean islogin = mAppcontext.isIslogin();
        if (isLogin != islogin) {
            Tools.sendbroadcast(this, Constant.LOGIN_USER, "", "");
        }
        Intent intent = new Intent();
        intent.putExtra("position", current_position);
        intent.putExtra("add_comment", add_comment);
        // The badge text is trimmed, so " 12 " is returned as "12", together with the position and
        // the add_comment flag.
        intent.putExtra("commentlist", text_number.getText().toString().trim());
        setResult(99, intent);
        finish();
    }

    /**
     * Restores full window opacity whenever the options popup closes, whether by a row click, an
     * outside touch or back.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
