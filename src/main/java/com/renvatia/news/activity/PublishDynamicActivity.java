/*
 * Lets the user write a text post of up to a 500-character counter, attach up to nine pictures,
 * and upload the post. Pictures come from the camera or from AlbumActivity. A background thread
 * compresses each one and posts a Message to the main-thread handler, which appends it to the
 * static BitmapConstant.bmpList and rebuilds the grid adapter. That static list is shared with the
 * grid, the preview screen and the upload: onClick turns its image paths into the upload list for
 * ApiClient.postdynamic. The ApiClient callbacks then either finish with result 99 and the new
 * feed's fields, or show a failure toast.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.LoadingDialog;
import com.renvatia.news.activity.dialog.PhotoDialog;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.ImageItem;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.BitmapCache;
import com.renvatia.news.common.BitmapConstant;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.util.VolleyImageUtils;
import com.renvatia.news.view.MyGridView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @本类作用 发布主人的动态
 */
public class PublishDynamicActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener {

    /**
     * Static, so it outlives any single instance; onDestroy recycles it if nothing else has.
     */
    public static Bitmap imgbitmap;
    private GridViewBitmapAdapter bitmapAdapter;
    private DBHelper mDbHelper;
    private MyGridView mGridview;
    private EditText mEdittext;
    private LoadingDialog check;
    //发表按钮
    private TextView text_right;
    private TextView text_title;
    //键盘操作
    InputMethodManager inputManager;

    //剩余字数
    private TextView text_number;

    //系列Id
    private String series_id;

    /**
     * Only used to show the remaining count; nothing in this class stops typing past it.
     */
    private final int MAX_NMBER = 500;
    //全局调用用户信息
    private AppContext appcontext;
    //用户信息
    private UserBean userBean;

    //定义手机宽高
    private int width;
    /**
     * Screen size captured in initView, together with width; these are the bounds used when
     * compressing a camera photo, while album pictures use a fixed 1080x1920.
     */
    private int height;
    private SettingHelper mSettingHelper;

    //数据上传
    private ApiClient mApiClient;

    /**
     * Shared between camera(), the compression thread, the handler's what==3 branch and
     * onSaveInstanceState; the album loop also overwrites it with each target path.
     */
    private String mPhotoPath;
    //用户名
    private String username;
    //上传图片list
    private ArrayList<String> piclist = new ArrayList<>();

    //拍照输出文件的Uri
    private Uri imageUri;
    //启动来源标记
    private String type;
    //内容
    private String edt_content;
    private String managepath;
    //请求码
    private int Camera_CODE = 99;
    /**
     * Used both as the request code for AlbumActivity and as the result code onActivityResult
     * expects back from it, so RESULT_OK from the album is ignored.
     */
    private int PhotoAlbum_CODE = 98;
    private int PhotoAlbum_Request = 100;
    private final String IMAGE_TYPE = "image/*";

    /**
     * Request code for ImagePreviewActivity; a result of 99 with isdelete=true replaces the
     * picture list.
     */
    private int Del_Picture = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolBar and initView, since both look up views in it.
        setContentView(getLayoutRes());
        initToolBar(R.drawable.common_closewhite);
        initView(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.publishdynamic;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        //取出存放在SharedPreference中的系列Id
        series_id = mSettingHelper.getSharedPreferences(this, "seriesid", "");
        //判断系列Id是否为空
        if (series_id == null || series_id.equals("")) {
            // Falls back to productid when no series id was stored; if both are empty, onClick
            // later refuses to upload.
            series_id = mSettingHelper.getSharedPreferences(this, "productid", "");
        }
        // Stays null unless the caller passed a "main" extra; a null value makes the success path
        // broadcast Constant.Feed_Add.
        type = getIntent().getStringExtra("main");
        mDbHelper = DBHelper.getinstance(this);
        mApiClient = new ApiClient(this, getActivity());
        text_right = (TextView) findViewById(R.id.base_btnright);
        text_title = (TextView) findViewById(R.id.main_title);
        text_right.setOnClickListener(this);
        appcontext = AppContext.getInstance();
        text_title.setText(getResources().getString(R.string.publishdynamic));
        text_right.setText(getResources().getString(R.string.publish));
        text_right.setVisibility(View.VISIBLE);
        text_title.setVisibility(View.VISIBLE);
        mEdittext = (EditText) findViewById(R.id.publish_text);
        //显示剩余字数
        text_number = (TextView) findViewById(R.id.publish_number);
        //显示图片
        mGridview = (MyGridView) findViewById(R.id.publish_pictures);

        // Focus is requested before showSoftInput, because the keyboard only opens for a focused
        // view.
        mEdittext.setFocusable(true);
        mEdittext.setFocusableInTouchMode(true);
        mEdittext.requestFocus();
        inputManager = (InputMethodManager) mEdittext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEdittext, 0);

        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 500 minus the current length, e.g. 120 characters shows 380; the
                // label only changes after the first edit.
                int length = s.toString().length();
                text_number.setText("" + (MAX_NMBER - length));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The adapter reads BitmapConstant.bmpList directly, so pictures left in the static list
        // are shown straight away.
        bitmapAdapter = new GridViewBitmapAdapter(BitmapConstant.bmpList);
        mGridview.setAdapter(bitmapAdapter);
        //界面重建后恢复拍照路径
        if (savedInstanceState != null) {
            // Restores the camera output path so that a photo taken while the activity was
            // recreated can still be found.
            mPhotoPath = savedInstanceState.getString("photopath");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_btnright:
                //内容
                edt_content = mEdittext.getText().toString();
                // Order of checks: network first, then non-empty text, then login. A logged-out
                // user gets no message at all.
                if (Tools.detect(this)) {
                    if (edt_content == null || edt_content.equals("")) {
                        Toast.makeText(this, "请先输入内容", Toast.LENGTH_LONG).show();
                    } else {
                        boolean islogin = appcontext.isIslogin();
                        // Rebuilt on every tap, so a repeated tap doesn't send the paths from an
                        // earlier attempt again.
                        piclist = new ArrayList<>();
                        if (islogin) {
                            for (int i = 0; i < BitmapConstant.bmpList.size(); i++) {
                                piclist.add(BitmapConstant.bmpList.get(i).getImagePath());
                            }
                            //用户Id
                            userBean = appcontext.getuserInfo();
                            String userid = userBean.getUid();
                            //用户名称
                            username = userBean.getUsername();
                            String loginToken = userBean.getLoginToken();
                            // A fresh random key is made on each upload, and the signature is the
                            // MD5 of login token + key + the value from StringUtils.getmei, so the
                            // key is sent along with it.
                            String ukey = getukey();
                            String sign = Tools.md5(loginToken + ukey + StringUtils.getmei(this));
                            if (series_id != null && !series_id.equals("")) {
                                check = new LoadingDialog(this, "主人的动态正在被上传");
                                check.setCanceledOnTouchOutside(false);
                                check.show();
                                // With no soft input mode set, the keyboard is hidden while the
                                // upload dialog is showing.
                                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                }
                                // requestObjectSuccess acts only when the bundle's "tag" is 0,
                                // which is the same value passed as the last argument here.
                                mApiClient.postdynamic(userid, series_id, piclist.size(), username,
                                        edt_content, piclist, loginToken, sign, ukey, 0);
                            } else {
                                Toast.makeText(this, "请先匹配机型", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 获取code随机值
     */
    private String getukey() {
        return Tools.SixRandom();
    }

    @Override
    public void requestObjectSuccess(Object object, Bundle resultCode) {
        // Responses with any other tag are ignored and leave the loading dialog open.
        int tags = resultCode.getInt("tag");
        if (tags == 0) {
            if (check != null && check.isShowing()) {
                check.dismiss();
            }
            // If the entity or its data is null, the dialog is closed but the activity stays open
            // with no message.
            EntityBean<FeedBean> feedBeanEntity = (EntityBean<FeedBean>) object;
            if (feedBeanEntity != null) {
                FeedBean feedBean = feedBeanEntity.getData();
                if (feedBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("feed_id", feedBean.getFeed_id());
                    intent.putExtra("timestamp", feedBean.getFeed_pubdate());
                    intent.putExtra("username", feedBean.getUser_name());
                    intent.putExtra("content", feedBean.getFeed_content());
                    intent.putExtra("userpic", feedBean.getUser_pic());
                    intent.putStringArrayListExtra("piclist", (ArrayList<String>) feedBean.getFeed_pics());
                    intent.putStringArrayListExtra("feedrealpic", (ArrayList<String>) feedBean.getFeed_real_pics());
                    intent.putExtra("userid", feedBean.getUser_id());
                    intent.putExtra("feed_goodnum", feedBean.getFeed_goodnum());
                    intent.putExtra("feed_comnum", feedBean.getFeed_comnum());
                    // Reads the series id again with the same productid fallback as initView; it
                    // is returned to the caller as circle_id.
                    String seriesid = mSettingHelper.getSharedPreferences(getActivity(), "seriesid", "");
                    if (seriesid == null || seriesid.equals("")) {
                        seriesid = mSettingHelper.getSharedPreferences(getActivity(), "productid", "");
                    }
                    intent.putExtra("circle_id", seriesid);
                    if (type == null) {
                        Log.d("dddddddddddd", "ddddddddddddddddddddddddd");
                        Tools.sendbroadcast(this, Constant.Feed_Add, "", "");
                    }
                    // The caller gets result code 99 with the new feed's fields; a null type also
                    // triggers the Feed_Add broadcast just before this.
                    setResult(99, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void requestArrarySuccess(List<Object> object, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        // Any HTTP failure closes the upload dialog and lets the user try again, since the typed
        // text and pictures are kept.
        if (check != null && check.isShowing()) {
            check.dismiss();
        }
        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出Dialog
     */
    public void imageChooseItem() {
        // The nine-picture limit is checked only here, so the grid's add cell always appears but
        // opens the dialog only below nine.
        if (BitmapConstant.bmpList.size() < 9) {
            final PhotoDialog mPhotoDialog = new PhotoDialog(this, R.style.Transparent);
            mPhotoDialog.setOnPlatformClickListener(new OnSharePlatformClick() {
                @Override
                public void onPlatformClick(int id) {
                    switch (id) {
                        case R.id.photodialog_camera:
                            camera();
                            mPhotoDialog.dismiss();
                            break;
                        case R.id.photodialog_album:
                            photo();
                            mPhotoDialog.dismiss();
                            break;
                        // 取消
                        case R.id.photodialog_cancel:
                            mPhotoDialog.dismiss();
                            break;
                    }
                }
            });
            mPhotoDialog.show();
        } else {
            Toast.makeText(this, "已超过9张照片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开系统拍照
     */
    private void camera() {
        // Both the raw photo directory and the compressed-copy directory are created before the
        // camera starts, so the thread can write its output.
        Tools.creatFile(Tools.picpath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is set before the camera is launched; the camera writes its result there
        // through EXTRA_OUTPUT.
        mPhotoPath = Tools.picpath + Tools.getPhotoFileName();
        //创建压缩后图片的目录
        Tools.creatFile(Tools.croppicpath);
        File mPhotoFile = new File(mPhotoPath);
        //拍照输出文件
        imageUri = Uri.fromFile(mPhotoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera returns no data; on RESULT_OK the thread reads the file at mPhotoPath.
        startActivityForResult(intent, Camera_CODE);
    }

    /**
     * 打开相册
     */
    private void photo() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        // Tells AlbumActivity how many pictures are already chosen.
        intent.putExtra("total", BitmapConstant.bmpList.size());
        startActivityForResult(intent, PhotoAlbum_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so it survives recreation while the camera app is in front.
        outState.putString("photopath", mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album must answer with result code 98 and a List<ImageItem> under "selectpicture";
        // the list is compressed off the main thread.
        if (requestCode == PhotoAlbum_CODE && resultCode == PhotoAlbum_CODE) {
            if (data.getSerializableExtra("selectpicture") != null) {
                List<ImageItem> ImageList = (List<ImageItem>) data.getSerializableExtra("selectpicture");
                if (ImageList != null) {
                    new thread(requestCode, ImageList).start();
                }
            }
        } else if (requestCode == Camera_CODE && resultCode == RESULT_OK) {
            // A null list is passed because the camera branch of the thread works from mPhotoPath
            // alone.
            new thread(requestCode, null).start();
        } else if (requestCode == Del_Picture && resultCode == 99) {
            // Without the flag the old list is kept, even when the preview returned 99.
            boolean isdelete = data.getBooleanExtra("isdelete", false);
            if (isdelete) {
                // A new list object replaces the static one, and a new adapter is set so the grid
                // shows only the pictures returned by the preview.
                BitmapConstant.bmpList = new ArrayList<ImageItem>();
                BitmapConstant.bmpList.addAll((List<ImageItem>) data.getSerializableExtra("piclist"));
                bitmapAdapter = new GridViewBitmapAdapter(BitmapConstant.bmpList);
                mGridview.setAdapter(bitmapAdapter);
            }
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String filepath) {
        // A null path makes new File throw; the catch turns that into false.
        boolean exists = false;
        try {
            File f = new File(filepath);
            if (f.exists()) {
                exists = true;
            }
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static list so the next opening of this screen starts with no
        // pictures.
        BitmapConstant.bmpList = new ArrayList<>();
        if (imgbitmap != null && !imgbitmap.isRecycled()) {
            imgbitmap.recycle();
        }
    }

    /**
     * 后台压缩图片，完成后通知handler
     */
    class thread extends Thread {
        private int code;
        private List<ImageItem> pathlist;

        public thread(int code, List<ImageItem> pathlist) {
            this.code = code;
            this.pathlist = pathlist;
        }

        @Override
        public void run() {
            // Camera case: compress the photo into the cropped directory, bounded by the screen
            // size. If compression fails, the original file is posted instead, so a taken photo is
            // always added.
            if (code == Camera_CODE) {
                Log.d("mPhotoPath", "" + mPhotoPath);
                if (mPhotoPath != null && !mPhotoPath.equals("")) {
                    String TempleName = "";
                    String outpaths;
                    // The name part lies between the last '/' and the last '.'; e.g.
                    // ".../pic/a.jpg" gives "a", which has no dot, so the output becomes
                    // croppicpath + "a.jpg".
                    int start = mPhotoPath.lastIndexOf("/");
                    int end = mPhotoPath.lastIndexOf(".");
                    if (start != -1 && end != -1) {
                        TempleName = mPhotoPath.substring(start + 1, end);
                    }
                    if (!TempleName.equals("") && TempleName.contains(".")) {
                        TempleName = TempleName.replace(".", "");
                        outpaths = Tools.croppicpath + TempleName + mPhotoPath.substring(end);
                    } else {
                        outpaths = Tools.croppicpath + mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1);
                    }
                    File file = new File(mPhotoPath);
                    File files = new File(outpaths);
                    // Reads the raw file and writes the smaller copy; the boolean chooses which
                    // path is sent to the handler.
                    boolean compressed = VolleyImageUtils.compress(file, files, width, height);
                    Message msg = new Message();
                    if (compressed) {
                        msg.what = 1;
                        msg.obj = outpaths;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 1;
                        msg.obj = mPhotoPath;
                        handler.sendMessage(msg);
                    }
                } else {
                    // An empty path, e.g. after a lost instance state, is reported as what=-3,
                    // which shows the "拍照失败了" toast.
                    Message msg = new Message();
                    msg.what = -3;
                    handler.sendMessage(msg);
                }
            } else if (code == PhotoAlbum_CODE) {
                // Each picture is sent as its own message, so pictures are added to the grid one
                // by one as they finish.
                for (int i = 0; i < pathlist.size(); i++) {
                    String path = pathlist.get(i).getImagePath();
                    String TempleName = "";
                    int start = path.lastIndexOf("/");
                    int end = path.lastIndexOf(".");
                    if (start != -1 && end != -1) {
                        TempleName = path.substring(start + 1, end);
                    }
                    if (!TempleName.equals("") && TempleName.contains(".")) {
                        TempleName = TempleName.replace(".", "");
                        mPhotoPath = Tools.picpath + TempleName + path.substring(end);
                    } else {
                        // The target is picpath plus the source file name, e.g. "/sd/DCIM/b.png"
                        // becomes picpath + "b.png".
                        mPhotoPath = Tools.picpath + path.substring(path.lastIndexOf("/") + 1);
                    }
                    System.out.println(mPhotoPath + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

                    Message msg = new Message();
                    // If a file with that target name already exists, it is reused without
                    // compressing again.
                    if (!Tools.isExist(mPhotoPath)) {
                        File file = new File(path);
                        File files = new File(mPhotoPath);
                        // Album pictures are bounded to 1080x1920, not to the screen size.
                        boolean compressed = VolleyImageUtils.compress(file, files, 1080, 1920);
                        if (compressed) {
                            msg.what = 1;
                            msg.obj = files.getAbsolutePath();
                        } else {
                            // The handler has no branch for -1, so a picture that fails to
                            // compress is left out of the list without a message.
                            msg.what = -1;
                        }
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 1;
                        msg.obj = mPhotoPath;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    // 在主线程中把处理好的图片加入列表并刷新
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The thread sends only 1, -1 and -3; branches 1 and 2 act the same, and each success
            // appends the path, clears every delete flag and builds a new adapter.
            if (msg.what == 1) {
                ImageItem imageItem = new ImageItem();
                String path = (String) msg.obj;
                imageItem.setImagePath(path);
                System.out.println(">>>>>>>>>" + path);
                BitmapConstant.bmpList.add(imageItem);
                for (int i = 0; i < BitmapConstant.bmpList.size(); i++) {
                    BitmapConstant.bmpList.get(i).setIsdelete(false);
                }
                bitmapAdapter = new GridViewBitmapAdapter(BitmapConstant.bmpList);
                mGridview.setAdapter(bitmapAdapter);
            } else if (msg.what == 2) {
                ImageItem imageItem = new ImageItem();
                String path = (String) msg.obj;
                imageItem.setImagePath(path);
                BitmapConstant.bmpList.add(imageItem);
                for (int i = 0; i < BitmapConstant.bmpList.size(); i++) {
                    BitmapConstant.bmpList.get(i).setIsdelete(false);
                }
                bitmapAdapter = new GridViewBitmapAdapter(BitmapConstant.bmpList);
                mGridview.setAdapter(bitmapAdapter);
            } else if (msg.what == -2) {
                for (int i = 0; i < BitmapConstant.bmpList.size(); i++) {
                    BitmapConstant.bmpList.get(i).setIsdelete(false);
                }
                bitmapAdapter = new GridViewBitmapAdapter(BitmapConstant.bmpList);
                mGridview.setAdapter(bitmapAdapter);
            } else if (msg.what == -3) {
                Toast.makeText(PublishDynamicActivity.this, "拍照失败了", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                // Checks the mPhotoPath field, not msg.obj, before adding the picture sent in
                // msg.obj.
                if (fileIsExists(mPhotoPath)) {
                    ImageItem imageItem = new ImageItem();
                    String path = (String) msg.obj;
                    imageItem.setImagePath(path);
                    BitmapConstant.bmpList.add(imageItem);
                    for (int i = 0; i < BitmapConstant.bmpList.size(); i++) {
                        BitmapConstant.bmpList.get(i).setIsdelete(false);
                    }
                    bitmapAdapter = new GridViewBitmapAdapter(BitmapConstant.bmpList);
                    mGridview.setAdapter(bitmapAdapter);
                } else {
                    Toast.makeText(PublishDynamicActivity.this, "拍照失败了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Grid of the chosen pictures followed by one "add" cell. Its size and content come from
     * BitmapConstant.bmpList, not from the list passed to the constructor.
     */
    class GridViewBitmapAdapter extends BaseAdapter {
        private List<ImageItem> ImageItems;
        /**
         * Sets a loaded bitmap only if the view's tag still matches the URL, so a recycled cell
         * doesn't show another picture.
         */
        BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                if (imageView != null && bitmap != null) {
                    String url = (String) params[0];
                    if (url != null && url.equals((String) imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

        };
        BitmapCache cache = new BitmapCache();

        public GridViewBitmapAdapter(List<ImageItem> ImageItems) {
            this.ImageItems = ImageItems;
        }

        @Override
        public int getCount() {
            // One more than the picture count, e.g. three pictures give four cells, the last being
            // the add button.
            return BitmapConstant.bmpList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; cells are looked up by position in the static
            // list.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishDynamicActivity.this).inflate(R.layout.item_gv_image, null);
            }
            ImageView img = Tools.getAdapterView(convertView, R.id.item_gv_img_bitmap);
            // The cell at index size() is the add button; every other cell decodes its image at
            // 100x100 each time it is drawn.
            if (position == BitmapConstant.bmpList.size()) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.ic_diary_publish_add));
            } else {
                ImageItem imageItem = BitmapConstant.bmpList.get(position);
                if (imageItem != null) {
                    img.setImageBitmap(VolleyImageUtils.getScaledBitmap(imageItem.imagePath, 100, 100));
                }
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The position is compared with the list's size at tap time, so the add cell
                    // opens the photo choice dialog while any other cell opens the preview.
                    if (BitmapConstant.bmpList.size() == position) {
                        imageChooseItem();
                    } else {
                        List<ImageItem> Images = new ArrayList<>();
                        if (BitmapConstant.bmpList != null && BitmapConstant.bmpList.size() > 0) {
                            Intent intent = new Intent();
                            // The position is sent as a String along with the whole list; the
                            // preview returns the remaining list through Del_Picture.
                            intent.putExtra("position", "" + position);
                            intent.putExtra("list", (Serializable) BitmapConstant.bmpList);
                            intent.setClass(PublishDynamicActivity.this, ImagePreviewActivity.class);
                            startActivityForResult(intent, Del_Picture);
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
