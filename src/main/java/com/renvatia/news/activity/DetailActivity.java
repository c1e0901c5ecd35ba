/*
 * Displays one news document with its comments. The detail entity is read from AppContext under
 * the key doc_<id>_ when the "doc_<id>" timestamp preference is under ten minutes old; otherwise
 * it is requested through ApiClient. setData then renders it as HTML in a WebView that sits in the
 * header of a ListView whose rows are comments. Successful object replies arrive in
 * requestObjectSuccess and are routed by the "tag" in their Bundle: 0 detail, 1 comment page, 3
 * posted comment, 4 comment vote, 5 document praise. initView must run before loadData, because it
 * creates the ApiClient, the AppContext reference and every view the loading steps touch.
 */
package com.renvatia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.adapter.DetailAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.CommentBean;
import com.renvatia.news.bean.ContentBean;
import com.renvatia.news.bean.DocDetailBean;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.ImageBean;
import com.renvatia.news.bean.NewsDetailListBean;
import com.renvatia.news.bean.PostCommentBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.ShareBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.ShareConstant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.interfaces.PraiseListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.ThemeUtil;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.SwipeBackLayout;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ApiClient response listener, the PraiseListener for comment rows and a
 * ShareConstant.coplink, so network results, comment votes and share callbacks all come back to
 * this one instance.
 */
public class DetailActivity extends BaseActivity implements SwipeBackLayout.ScrollListener, ApiClient.HttpResponseListener, PraiseListener, ShareConstant.coplink {
    private ApiClient mApiClient;
    private Handler handler;
    private SettingHelper mSettingHelper;
    private LinearLayout layout;
    public static boolean showcomment = true;
    private LinearLayout detail_commentlayout;
    private String documentid;
    private AppContext mAppcontext;
    private EditText mCommentText;
    /**
     * Request code for the login screen; onActivityResult opens the keyboard only when this code
     * comes back with result 99.
     */
    private int Request_Code = 100;
    private RelativeLayout rela_comment;
    /**
     * Login state captured in initView; onBackPressed compares it with the current state to decide
     * whether to broadcast a login change.
     */
    private boolean isLogin;
    private View view_header, view_footer;
    private InputMethodManager imm;
    private List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
    private DetailAdapter mDetailAdapter;
    private ListView mListview;
    /**
     * Index into commentBeanList of the comment last voted on, set by clickpraise and read when
     * the tag 4 reply arrives; a second vote sent before the first reply returns overwrites it.
     */
    private int clickposition;


    private ImageView imag_loading;//正在加载的icon
    private AnimationDrawable animationDrawable;
    private LinearLayout layout_loading;
    private LinearLayout layout_loadingerror;
    private LinearLayout layout_load;//加载页面的布局
    private TextView btn_checknet;

    /**
     * Holds the last detail entity or comment page received, or the cached one; requestFailure
     * treats null as nothing shown yet. The tag 3, 4 and 5 branches declare locals of the same
     * name, so those replies never replace it.
     */
    private EntityBean<NewsDetailListBean> mEntity = null;
    private TextView mFootEditebox;
    private ImageView img_praise;
    private TextView text_praisenum;
    private WebView mWebView;
    private ProgressBar progressBar;
    private TextView text_more;
    private TextView text_send;
    /**
     * Guards against overlapping comment-page requests: cleared when a request is sent, set again
     * when a non-empty page or any failure comes back, and left false once an empty page arrives.
     */
    private boolean loadMore = true;
    /**
     * Theme preference read in initView; 0 selects the light loading backgrounds and any other
     * value the dark ones, and it is also passed to ThemeUtil for the page body.
     */
    private int theme;
    private ImageView img_trans;
    private TextView img_publish;
    private TextView img_cancel;
    /**
     * Share fields copied from the ShareBean in setData; they stay null until setData runs.
     */
    private String title, des;
    private String image;
    private String doc_url;

    private String comment_;
    private NewsDetailListBean newsDetailListBean;
    private String type;

    /**
     * Image sources collected while building the page HTML and handed to UIHelper.addWebImageShow
     * along with the WebView.
     */
    private ArrayList<String> imageurl = new ArrayList<>();
    private int tag = 0;
    /**
     * Vote type of the pending comment vote: the tag 4 branch treats 0 as a negative vote and any
     * other value as a positive one.
     */
    private int doc_type;

    /**
     * Inflates the detail layout into the base activity, then wires the views before starting the
     * load, which depends on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddXml(R.layout.details);

        initView();
        loadData();
    }

    /**
     * Reads the document id and type from the launching Intent; when no id is passed, nothing on
     * this screen is set up.
     */
    @Override
    public void initView() {
        documentid = getIntent().getStringExtra("documentid");
        type = getIntent().getStringExtra("type");
        if (documentid != null) {
            text_left.setBackgroundResource(R.drawable.common_back);
            theme = SettingHelper.getSharedPreferences(this, "theme", 0);
            text_right.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            text_right.setBackgroundResource(R.drawable.common_share);
            mCommentText = (EditText) findViewById(R.id.detail_footbar_editebox);
            mListview = (ListView) findViewById(R.id.detail_recyclerview);
            view_header = getLayoutInflater().inflate(R.layout.detail_header, null);
            img_praise = (ImageView) view_header.findViewById(R.id.detail_headerpraise);
            text_praisenum = (TextView) view_header.findViewById(R.id.detail_headerpraisenum);
            img_praise.setVisibility(View.GONE);
            img_praise.setOnClickListener(this);
            text_praisenum.setVisibility(View.GONE);
            layout_load = (LinearLayout) findViewById(R.id.detail_layout);
            mWebView = (WebView) view_header.findViewById(R.id.detail_webview);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }
            });

            // The header is added before setAdapter, which older Android versions require. It
            // becomes list position 0 and shifts every comment down by one.
            mListview.addHeaderView(view_header);
            view_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
            progressBar = (ProgressBar) view_footer.findViewById(R.id.listview_foot_progress);
            text_more = (TextView) view_footer.findViewById(R.id.listview_foot_more);
            detail_commentlayout = (LinearLayout) findViewById(R.id.detail_commentlayout);
            text_send = (TextView) findViewById(R.id.detail_text_send);
            text_send.setOnClickListener(this);

            // The footer stays a list position even while GONE, so it is always the last index the
            // scroll listener waits for; it is only made visible while a page is being fetched.
            mListview.addFooterView(view_footer);

            view_footer.setVisibility(View.GONE);
            mDetailAdapter = new DetailAdapter(this, commentBeanList, this, documentid);
            mListview.setAdapter(mDetailAdapter);
            layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
            imag_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
            layout_loadingerror = (LinearLayout) findViewById(R.id.layout_loadingerror);
            btn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
            // The retry button on the error layout restarts the loading animation and runs
            // loadData again, which checks the cache again before the network.
            btn_checknet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
                    animationDrawable.start();
                    loadData();
                }
            });

            mAppcontext = AppContext.getInstance();
            isLogin = mAppcontext.isIslogin();

            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mApiClient = new ApiClient(this, this);
            detail_commentlayout.setVisibility(View.GONE);
            if (theme == 0x00) {
                layout_loading.setBackgroundColor(getResources().getColor(R.color.white));
                layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.bg));
            } else {
                layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
                layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
            }

            // Created on the main thread, so the message sent from the background thread in
            // setmWebViewData is handled here on the UI thread; msg.what is not checked. It
            // appends the comments carried by newsDetailListBean, then reveals the document praise
            // button and count.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (newsDetailListBean.getComments() != null) {
                        if (newsDetailListBean.getComments().size() > 0) {
                            commentBeanList.addAll(newsDetailListBean.getComments());
                        }
                    }
                    mDetailAdapter.notifyDataSetChanged();
                    img_praise.setVisibility(View.VISIBLE);
                    // The praise icon comes from the preference keyed by the document id plus
                    // "doc_good": any non-empty value shows the already-praised icon. The tag 5
                    // branch writes that key.
                    String doc_praise = mSettingHelper.getSharedPreferences(DetailActivity.this, documentid + "doc_good", "");
                    if (doc_praise != null && !doc_praise.equals("")) {
                        img_praise.setBackgroundResource(R.drawable.common_detailpraiseover);
                    } else {
                        img_praise.setBackgroundResource(R.drawable.common_detailpraisenormal);
                    }
                    text_praisenum.setVisibility(View.VISIBLE);
                }
            };
            // Requests the next comment page when scrolling stops with the footer as the last
            // visible row.
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int visibleLastIndex = 0;
                private int visibleItemCount;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int itemsLastIndex = mDetailAdapter.getCount(); // 数据集最后一项的索引
                    int lastIndex = itemsLastIndex + 1; //加上底部的loadMoreView项
                    Log.d("scrollState", scrollState + "0");
                    Log.d("visibleindex", "" + visibleLastIndex + lastIndex);
                    // With 20 comments the header is position 0, the comments are 1 to 20 and the
                    // footer is 21, so lastIndex is 21. Loading starts only when the footer is the
                    // last visible row, for example with first visible 15 and 7 rows on screen.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                        //如果是自动加载,可以在这里放置异步加载数据的代码
                        Log.i("LOADMORE", "loading...");
                        if (commentBeanList != null && commentBeanList.size() > 0 && loadMore) {
                            view_footer.setVisibility(View.VISIBLE);
                            int size = commentBeanList.size();
                            // The last loaded comment is the paging point: its pubdate, parsed
                            // with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, and its
                            // comment id are sent with the document id and type under tag 1.
                            long time = Tools.getTimestamp("yyyy-MM-dd HH:mm:ss", commentBeanList.get(size - 1).getPubdate());
                            String objid = commentBeanList.get(size - 1).getCommentid();
                            loadMore = false; // until this page's reply (or a failure) comes back
                            mApiClient.getMoreComments(time, documentid, type, objid, 0x01);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    this.visibleItemCount = visibleItemCount;
                    // onScroll runs far more often than onScrollStateChanged, so the last visible
                    // position is cached here for use when scrolling settles.
                    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                }

            });
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    hideSoftKeyboard();
                }
            });

            mCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus only logs the login state; losing focus hides the keyboard.
                    if (hasFocus) {
                        if (mAppcontext.isIslogin()) {
                            Log.d("test", "" + mAppcontext.isIslogin());
                        }
                    } else {
                        Log.d("test", "" + mAppcontext.isIslogin());
                        hideSoftKeyboard();
                    }
                }
            });
            mCommentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The send button is enabled and red only while the box holds at least one
                    // character; clearing the text after a successful post disables it again.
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
                            text_send.setBackgroundColor(getResources().getColor(R.color.lightgrays));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            text_number.setOnClickListener(this);
            // The loading animation starts here and keeps running; loadDatas and the replies only
            // change the visibility of the layouts around it.
            animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_btnleft:
                onBackPressed();
                break;
            case R.id.base__btnnumber:
                // Position 1 is the first row after the header, so tapping the comment count
                // scrolls to the first comment.
                mListview.setSelection(1);
                break;
            case R.id.base_btnright:
                // Shares with the values copied from the ShareBean; they are null if setData has
                // not run yet.
                ShareConstant shareConstant = new ShareConstant(this, mController, title, des, doc_url, this, image);
                shareConstant.showshare();
                break;
            case R.id.detail_headerpraise:
                // Praises the document as a whole; the reply comes back as tag 0x05 and updates
                // the header icon and count.
                mApiClient.getpraise(documentid, "doc", "1", "1", 1, 0x05);
                break;
            case R.id.detail_text_send:
                // A post needs a login, non-empty text and a user object. Without a login the
                // login screen opens instead, and a return with result 99 reopens the keyboard.
                if (mAppcontext.isIslogin()) {
                    comment_ = mCommentText.getText().toString();
                    if (comment_ != null && comment_.length() > 0) {
                        UserBean userBean = mAppcontext.getuserInfo();
                        if (userBean != null) {
                            hideSoftKeyboard();
                            mApiClient.postcomment(userBean.getUid(), userBean.getUsername(), comment_, documentid,
                                    type, 0x03);
                        }

                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, Request_Code);
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // If logging in or out happened while this screen was open, for example through the login
        // screen opened by send, a Constant.LOGIN_USER broadcast goes out before finishing.
        boolean islogin = mAppcontext.isIslogin();
        if (isLogin != islogin) {
            Tools.sendbroadcast(this, Constant.LOGIN_USER, "", "");
        }
        finish();
    }


    @Override
    public void loadData() {
        // Example: a cached entity whose timestamp was saved five minutes ago gives currentTime -
        // time = 300000, within 600000 ms, so the cache is shown without a request. Once the
        // timestamp has been reset to 0, the difference is the whole current time, so the page is
        // fetched again.
        String key = "doc_" + documentid + "_";
        mEntity = (EntityBean<NewsDetailListBean>) mAppcontext.readObject(key);
        long time = mSettingHelper.getSharedPreferences(this, "doc_" + documentid, 0L);
        long currentTime = System.currentTimeMillis();
        if (mEntity == null) {
            loadDatas(currentTime);
        } else {
            // A missing timestamp reads as 0, so this branch runs only for a negative stored
            // value.
            if (time < 0) {
                loadDatas(currentTime);
            } else {
                if (currentTime - time <= 10 * 60 * 1000) {
                    setData(mEntity);
                } else {
                    // Resets the stored timestamp before reloading; loadDatas writes a fresh one
                    // only when a connection is detected.
                    mSettingHelper.setEditor(this, "doc_" + documentid, 0L);
                    loadDatas(currentTime);
                }
            }
        }
    }

    /**
     * Without a connection, the error layout replaces the list and no request or timestamp is
     * written. With one, the detail is requested and its reply is handled by the tag 0 branch.
     */
    private void loadDatas(long currentTime) {
        if (Tools.detect(this)) {
            layout_load.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.VISIBLE);
            mApiClient.getNewsDetail(documentid, 0, true);
            // The time is stored when the request is sent, not when it succeeds, so a later
            // loadData within ten minutes uses any cached entity even if this request failed.
            mSettingHelper.setEditor(this, "doc_" + documentid, currentTime);
        } else {
            layout_loading.setVisibility(View.GONE);
            layout_load.setVisibility(View.VISIBLE);
            layout_loadingerror.setVisibility(View.VISIBLE);
            view_header.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the title-bar share and count buttons, hides the loading layout, writes the comment
     * count padded with a space on each side and copies the share fields before building the page.
     * The padding is why the tag 3 branch trims before parsing.
     */
    private void setData(EntityBean<NewsDetailListBean> mEntity) {
        text_right.setVisibility(View.VISIBLE);
        text_number.setVisibility(View.VISIBLE);
        layout_load.setVisibility(View.GONE);
        DocDetailBean docDetailBean = mEntity.getData().getDocdetail();
        text_number.setBackgroundResource(R.drawable.common_rednumber);
        if (docDetailBean != null) {
            text_number.setText(" " + docDetailBean.getComment_num() + " ");
        }
        // Assigned before the page is built because the Handler reads its comments once the
        // WebView finishes loading.
        newsDetailListBean = mEntity.getData();
        if (newsDetailListBean != null) {
            ShareBean shareBean = newsDetailListBean.getShare();
            if (shareBean != null) {
                title = shareBean.getTitle();
                des = shareBean.getM_intro();
                image = shareBean.getGuide_pic();
                doc_url = shareBean.getUrl();
            }
            setmWebViewData(newsDetailListBean);
        }

    }

    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {
        // The tag in the Bundle tells which request this reply answers; the comment, vote and
        // praise calls pass their tag as their last argument.
        int tags = bundle.getInt("tag");
        long currentTime = System.currentTimeMillis();
        // Detail reply: the list, header and comment box are revealed and setData renders it; the
        // comments themselves are added later by the Handler.
        if (tags == 0) {
            layout_load.setVisibility(View.GONE);
            layout_loading.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            view_header.setVisibility(View.VISIBLE);
            mEntity = (EntityBean<NewsDetailListBean>) object;
            detail_commentlayout.setVisibility(View.VISIBLE);
            if (mEntity != null) {
                setData(mEntity);
            }
        } else if (tags == 1) {
            // Comment page: it also replaces newsDetailListBean. A non-empty page is appended and
            // re-enables paging. An empty one ends paging by removing the footer, after which
            // lastIndex in the scroll listener can no longer be matched.
            mEntity = (EntityBean<NewsDetailListBean>) object;
            if (mEntity != null) {
                newsDetailListBean = mEntity.getData();
                if (newsDetailListBean != null) {
                    List<CommentBean> lists = newsDetailListBean.getComments();
                    if (lists != null && lists.size() > 0) {
                        commentBeanList.addAll(lists);
                        mDetailAdapter.notifyDataSetChanged();
                        loadMore = true;
                    } else {
                        loadMore = false;
                        mListview.removeFooterView(view_footer);
                    }
                }
            }

        } else if (tags == 3) {//发出评论
            EntityBean<PostCommentBean> mEntity = (EntityBean<PostCommentBean>) object;
            // Only code "200" counts as success; any other code shows the server message.
            if (mEntity.getCode().equals("200")) {
                PostCommentBean postCommentBean = mEntity.getData();
                if (postCommentBean != null) {
                    CommentBean commentBean = postCommentBean.getCommentBean();
                    if (commentBean != null) {
                        commentBeanList.add(0, commentBean);
                        // Example: a badge showing " 12 " trims to 12 and is rewritten as " 13 ",
                        // keeping the padding setData uses.
                        int pluginnumber = Integer.parseInt(text_number.getText().toString().trim());
                        text_number.setText(" " + (pluginnumber + 1) + " ");
                        mCommentText.setText("");//清空输入的文字
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                Toast.makeText(DetailActivity.this, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }


        } else if (tags == 4) {
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) object;
            // clickposition and doc_type were stored by clickpraise when this vote was sent.
            CommentBean bean = commentBeanList.get(clickposition);

            String objid = bean.getCommentid();
            if (mEntity.getCode().equals("200")) {
                ResultBean resultBean = mEntity.getData();
                // A non-empty status means the vote was counted; an empty one is treated as a
                // repeat vote, recorded in preferences and reported with a toast.
                if (!resultBean.getStatus().equals("")) {
                    String goodnum = bean.getGood_num();
                    String badnum = bean.getBad_num();
                    if (doc_type == 0) {
                        // The vote is remembered under the document id, comment id and "doc_bad"
                        // (or "doc_good" below), with doc_type as the value.
                        mSettingHelper.setEditor(this, documentid + objid + "doc_" + "bad", doc_type + "");
                        // Rows are found by tag: the icon by "bad_doc" plus the comment id, the
                        // count by that plus the list position. A row not currently in the view
                        // tree gives null, and then only the bean is updated.
                        ImageView imageView_bad = (ImageView) mListview.findViewWithTag("bad_doc" + objid);
                        TextView textView_bad = (TextView) mListview.findViewWithTag("bad_doc" + objid + clickposition);
                        if (imageView_bad != null)
                            imageView_bad.setBackgroundResource(R.drawable.common_detailunpraiseover);
                        int newBadNum = Integer.parseInt(badnum) + 1;
                        if (textView_bad != null) {
                            // Counts above 10000 are shown in units of ten thousand, with one
                            // decimal rounded down and 万 appended. For example, 12345 becomes
                            // 1.2345 and displays as 1.2万, while exactly 10000 still shows as
                            // 10000.
                            if (newBadNum > 10000) {
                                double d = newBadNum / 10000.0;
                                BigDecimal b = new BigDecimal(d);
                                textView_bad.setText(b.setScale(1, BigDecimal.ROUND_DOWN) + "万");
                            } else {
                                textView_bad.setText(newBadNum + "");
                            }

                        }
                        // The bean keeps the new count as a string, the form the next vote on this
                        // comment parses.
                        bean.setBad_num(newBadNum + "");

                    } else {
                        mSettingHelper.setEditor(this, documentid + objid + "doc_" + "good", doc_type + "");
                        ImageView imageView_good = (ImageView) mListview.findViewWithTag("good_doc" + objid);
                        TextView textView_good = (TextView) mListview.findViewWithTag("good_doc" + objid + clickposition);
                        if (imageView_good != null)
                            imageView_good.setBackgroundResource(R.drawable.common_detailpraiseover);
                        int newGoodNum = Integer.parseInt(goodnum) + 1;
                        if (textView_good != null) {
                            if (newGoodNum > 10000) {
                                double d = newGoodNum / 10000.0;
                                BigDecimal b = new BigDecimal(d);
                                textView_good.setText(b.setScale(1, BigDecimal.ROUND_DOWN) + "万");
                            } else {
                                textView_good.setText(newGoodNum + "");
                            }

                        }
                        bean.setGood_num(newGoodNum + "");

                    }

                } else {
                    if (doc_type == 1) {
                        mSettingHelper.setEditor(this, documentid + objid + "doc_" + "good", doc_type + "");
                        Toast.makeText(this, "已经点过赞了", Toast.LENGTH_LONG).show();
                    } else {
                        mSettingHelper.setEditor(this, documentid + objid + "doc_" + "bad", doc_type + "");
                        Toast.makeText(this, "已经点过差评了", Toast.LENGTH_LONG).show();
                    }

                }
            } else if (mEntity.getCode().equals("1001")) {
                if (doc_type == 1) {
                    Toast.makeText(DetailActivity.this, "已经点过赞了", Toast.LENGTH_LONG).show();
                } else if (doc_type == 0) {
                    Toast.makeText(DetailActivity.this, "已经点过差评了", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(DetailActivity.this, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (tags == 0x05) {//文章点赞
            // Document praise: on success, the header count on screen is parsed, incremented and
            // written back.
            EntityBean<ResultBean> mEntity = (EntityBean<ResultBean>) object;
            if (mEntity.getCode().equals("200")) {
                ResultBean resultBean = mEntity.getData();
                if (!resultBean.getStatus().equals("")) {
                    Toast.makeText(DetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    img_praise.setBackgroundResource(R.drawable.common_detailpraiseover);
                    text_praisenum.setText((Integer.parseInt(text_praisenum.getText().toString()) + 1) + "");
                } else {
                    Toast.makeText(DetailActivity.this, "已经点过赞了", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after every tag 5 reply, whatever its code, so the Handler shows the praised
            // icon for this document from then on.
            mSettingHelper.setEditor(this, documentid + "doc_good", "docgood");
        }
    }

    /**
     * Array replies are not used on this screen.
     */
    @Override
    public void requestArrarySuccess(List<Object> list, Bundle bundle) {


    }

    /**
     * Every failure re-enables paging, so a failed page can be retried by scrolling to the footer
     * again. The error layout appears only when no entity has been received or read from the cache
     * yet; later failures leave the page as it is.
     */
    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        loadMore = true;
        if (mEntity == null) {
            layout_load.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.GONE);
            layout_loadingerror.setVisibility(View.VISIBLE);
            view_header.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);

        }
    }

    /**
     * Callback from one of the implemented interfaces; it closes the screen.
     */
    @Override
    public void setlistener() {
        finish();
    }

    private void setmWebViewData(NewsDetailListBean newsDetailListBean) {
        DocDetailBean mDocDetailBean = newsDetailListBean.getDocdetail();
        ContentBean contentBean = newsDetailListBean.getContent();
        //将点赞的数字设置上去
        text_praisenum.setText(mDocDetailBean.getGood_num());

        StringBuffer sb = new StringBuffer();
        // A missing content or image list becomes an empty list, so the loop below does nothing.
        List<ImageBean> imageBeanList = contentBean != null && contentBean.getImg() != null ? contentBean.getImg() : new ArrayList<ImageBean>();
        sb.append(ThemeUtil.getWebViewBodyString(theme));
        // htmlText escapes the title so markup in it shows as text; a null title is formatted by
        // String.format as the word null.
        sb.append((String.format("<div class='title'>%s</div>", htmlText(mDocDetailBean.getTitle()))));
        String time = StringUtils.friendly_time(mDocDetailBean.getPubdate());
        String author = String.format("<a class='author'><div style=\"float: left;\">%s</div></a>", htmlText(mDocDetailBean.getProducer()), "");
        sb.append(String.format("<div class='authortime'>%s<div style=\"text-align: right;\">%s</div></div>", author, time));
        sb.append(String.format("<div class='line'></div>", "", ""));
        sb.append("<script type=\"text/javascript\" src=\"file:///android_asset/shCore.js\"></script>" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/brush.js\"></script>" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script>" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/detail_page.js\"></script>" +
                "<script type=\"text/javascript\">SyntaxHighlighter.all();</script>" +
                "<script type=\"text/javascript\">function showImagePreview(var url){" +
                "window.location.url= url;}</script>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/shThemeDefault.css\">" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/shCore.css\">" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/common.css\">").append(
                "<script type=\"text/javascript\"> var allImgUrls = getAllImgSrc(document.body.innerHTML);</script>");
        if (contentBean != null) {

            String body = contentBean.getBody();
            int i = 0;
            // Each image's ref is replaced everywhere in the body. replaceAll reads the ref as a
            // regular expression and treats $ and backslash in the replacement specially. The
            // onclick passes the source and the loop index i to mWebViewImageListener.
            for (ImageBean imageBean : imageBeanList) {
                imageurl.add(imageBean.getSrc());
                body = body.replaceAll(imageBean.getRef(), "<img src=" + imageBean.getSrc() + " onclick='javascript:" + "" +
                        "mWebViewImageListener.showImagePreview(\"" + imageBean.getSrc() + "\",\"" + i + "\" )'>");
                i++;
            }
            sb.append(body);
        }
        sb.append("<br/>");
        sb.append("</div>").append("</body>");
        // The collected image sources go to UIHelper together with the WebView before the page
        // loads.
        UIHelper.addWebImageShow(this, mWebView, imageurl);
        // With a null base URL, the markup is loaded as text/html in utf-8.
        mWebView.loadDataWithBaseURL(null, sb.toString(),
                "text/html", "utf-8", null);
        // This client replaces the one set in initView. When loading finishes, a background thread
        // waits one second and then sends message 1 to the Handler, which adds the comments below
        // the page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        // The comment box is also shown here, which covers the cached path where the tag 0 branch
        // never runs.
        detail_commentlayout.setVisibility(View.VISIBLE);

    }

    /**
     * Returns null for null input, otherwise the text with HTML special characters encoded by
     * TextUtils.htmlEncode.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 99 from the login screen opens the keyboard on the comment box; every other
        // result closes it.
        if (requestCode == Request_Code && resultCode == 99) {
            showSoftKeyboard();
        } else {
            hideSoftKeyboard();
        }
        // The result is also passed to the Umeng social SDK's SSO handler for this request code,
        // when one is registered.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);

        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the keyboard for the window that holds the comment box.
        imm.hideSoftInputFromWindow(mCommentText.getWindowToken(), 0);
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        imm.showSoftInput(mCommentText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * PraiseListener callback. Only non-negative types send a request, and position is used
     * directly as an index into commentBeanList. The vote goes out under tag 0x04 with the comment
     * id and its author's name.
     */
    @Override
    public void clickpraise(int position, int type) {//位置，类型
        //-1代表已经点赞，-2表示已经点差评，-3代表没有网络
        // 如果大于等于零表示可以点赞
        if (type >= 0) {
            clickposition = position;
            doc_type = type;
            Log.d("positon", position + "");
            CommentBean commentBean = commentBeanList.get(position);
            if (commentBean != null) {
                String objid = commentBean.getCommentid();
                String user_name = commentBean.getUser_name();
                mApiClient.getpraise(documentid, "doc", user_name, objid, type, 0x04);
            }

        } else if (type == -1) {
            Toast.makeText(this, "已经点过赞了", Toast.LENGTH_LONG).show();
        } else if (type == -2) {
            Toast.makeText(this, "已经点过差评了", Toast.LENGTH_LONG).show();
        } else if (type == -3) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Share callback; nothing is done here.
     */
    @Override
    public void setlink(int tag) {

    }
}
