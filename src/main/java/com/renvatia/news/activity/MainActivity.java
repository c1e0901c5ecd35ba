/*
 * Hosts the app's four bottom tabs as fragments in one container, showing the chosen one, and
 * keeps the toolbar title, login button, avatar, red dot and footer in step with that tab and with
 * the day or night theme. The current tab index lives in type: tab clicks write it,
 * onSaveInstanceState saves it, and onCreate reads it back to re-show fragments the
 * FragmentManager restored under the tags TAG1 to TAG4. A broadcast receiver reacts to login,
 * logout, theme and avatar messages, so other screens change this one through broadcasts rather
 * than direct calls. On start it asks for the hot list, polls personal messages every five minutes
 * through a Timer that posts to a main-thread Handler, and may run an update check; ApiClient
 * results come back in requestObjectSuccess, keyed by the "tag" int in the result bundle. Runtime
 * permissions are checked in onResume, and a denial leads to a dialog that either quits or opens
 * the app's settings page.
 */
package com.renvatia.news.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.HotListBean;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.bean.VideoBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.DoubleClickExitHelper;
import com.renvatia.news.common.PermissionsChecker;
import com.renvatia.news.common.ShareConstant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.common.UpdateManager;
import com.renvatia.news.fragment.ActiveFragment;
import com.renvatia.news.fragment.ManageFragment;
import com.renvatia.news.fragment.MessageFragment;
import com.renvatia.news.fragment.MoreFragment;
import com.renvatia.news.fragment.PeriodicalFragment;
import com.renvatia.news.interfaces.ChangeThemeListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.StatusBarCompat;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.CircleImageView;
import com.libupdate.IsUpdate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The interfaces tie this activity to three callbacks: ApiClient results arrive in
 * requestObjectSuccess, requestArrarySuccess and requestFailure, ShareConstant calls setlink, and
 * the update check reports through setupdate, where a value of 1 finishes the activity.
 */
public class MainActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener, ShareConstant.coplink,  IsUpdate {
	// 底部标签下标
	private static final int VIEW_MESSAGE = 0;
	/**
	 * Together with VIEW_MESSAGE these are the tab indices stored in type, saved under KEY_INDEX
	 * and matched both in setTabSelect and in the restore switch of onCreate, so each of the four
	 * must keep a distinct value.
	 */
	private static final int VIEW_MANAGR = 1;
	private static final int VIEW_FIND = 2;
	private static final int VIEW_MORE = 3;

	/**
	 * radio_active is bound to the periodical footer button, yet it opens the VIEW_FIND tab that
	 * holds the ActiveFragment.
	 */
	private RadioButton radio_message,radio_manage,radio_active,radio_aboutus;

	private TextView text, text_meet,text_video,text_add;

	/**
	 * image_redcircle is the unread dot: the message poll shows it when messages come back, and it
	 * is hidden on logout, on an empty poll result or through hideAlertMsg.
	 */
	private ImageView imageview,image_redcircle;

	private UserBean userBean;

	/**
	 * The avatar view's tag holds the URL that was last loaded into it, and setUserInfo compares
	 * against that tag.
	 */
	private CircleImageView mCircl_Face;

	private DisplayImageOptions options;

	private ImageLoader mImageLoader;

	private ViewPager viewPager;


	/**
	 * Snapshot taken once in onCreate; every later login check calls appcontext.isIslogin() again
	 * instead of reading this field.
	 */
	private boolean islogin;
	private DoubleClickExitHelper mDoubleClickExitHelper;
	private static ArrayList<Fragment> fragmentList;
	/**
	 * A null here means that tab's fragment has not been created or found by tag yet; hideTab and
	 * the restore code skip null fragments.
	 */
	private MessageFragment messageMainsFragment = null;
	private ManageFragment manageFragment=null;
	private PeriodicalFragment periodicalFragment=null;
	private ActiveFragment activeFragment = null;
	private MoreFragment moreFragment = null;
	private long exitTime = 0;

	private List<ChangeThemeListener> viewchanges = new ArrayList<ChangeThemeListener>();
	Toolbar toolbar;

	private LinearLayout mLinear_footer,layout_content;
	private View view_line,view_video,view_meet;
	private FrameLayout framelayout;
	private SettingHelper mSettingHelper;
	/**
	 * 0 selects the light colours and any other stored value selects the night colours; it is read
	 * from the "theme" preference in onCreate.
	 */
	private int theme;

	/**
	 * Request code used when LoginActivity is started; onActivityResult treats result 99 for this
	 * code as a completed login.
	 */
	private int StartRequest = 100;

	/**
	 * Index of the visible tab, one of the VIEW_ constants; onClick and onActivityResult branch on
	 * it, and onSaveInstanceState saves it.
	 */
	private int type = 0 ;

	/**
	 * Drives the five-minute message poll; it is cancelled in onDestroy.
	 */
	private Timer timer;

	/**
	 * Guards handler so that the delayed message sent after a click on the find tab calls
	 * setFragment(0) only the first time.
	 */
	private boolean loadfind = false;

	private ApiClient mApiClient;
	/**
	 * Filled by the tag 1 result in requestObjectSuccess and passed to ManageDetailActivity; it
	 * stays null until that response has arrived.
	 */
	private EntityBean<HotListBean> mEntityBean;
	/**
	 * Request code for ManageDetailActivity; a result of 99 returns the chosen series name.
	 */
	private int getmachine =102;

	private RelativeLayout rel_video,rel_publishmeet,rel_help;

	/**
	 * Accepts messages with what == 1 and a VideoBean in obj and opens the share panel for that
	 * video; other code gets it through getsharehandler.
	 */
	public Handler sharevideoHandler;

	private AppContext appcontext;
	/**
	 * Every message arrives under the single Constant.BROAD_CAST action, and the "msg" extra
	 * chooses the branch; the receiver is registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver myreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("msg");
			Log.d("action", action + "");
			// A missing or empty "msg" extra is ignored.
			if (action == null || action.equals("")) {
				return;
			}

			if (action.equals(Constant.LOGIN_USER)) {
				// Login only refreshes the toolbar; setUserInfo then shows the avatar only when
				// the message tab is current.
				setUserInfo();
			} else if (action.equals(Constant.LOGOUT_USER)) {
				 appcontext.logout();// 退出登录
				// The login button is hidden and its text is reset to the login label, so it reads
				// correctly when setMessage shows it again for a logged-out user.
				mCircl_Face.setVisibility(View.GONE);
				text_add.setVisibility(View.GONE);
				text_add.setText(getResources().getString(R.string.login));
				image_redcircle.setVisibility(View.GONE);
			} else if (action.equals(Constant.CHANGE_NIGHT)) {
				Log.d("test", "action" + action);
				// These night colours must match the night branch of the theme code in onCreate,
				// which applies the same set at start.
				StatusBarCompat.compat(MainActivity.this, getResources().getColor(R.color.night_colorPrimaryDark));
				toolbar.setBackgroundColor(getResources().getColor(R.color.night_colorPrimaryDark));
				mLinear_footer.setBackgroundColor(getResources().getColor(R.color.night_title_Dark));
				view_line.setBackgroundColor(getResources().getColor(R.color.night_windows_bg));
				framelayout.setBackgroundColor(getResources().getColor(R.color.textblack));
			} else if (action.equals(Constant.CHANGE_light)) {
				// These light colours mirror the theme == 0 branch in onCreate.
				StatusBarCompat.compat(MainActivity.this, getResources().getColor(R.color.red));
				toolbar.setBackgroundColor(getResources().getColor(R.color.red));
				mLinear_footer.setBackgroundColor(getResources().getColor(R.color.white));
				view_line.setBackgroundColor(getResources().getColor(R.color.setting_line));
				framelayout.setBackgroundColor(getResources().getColor(R.color.white));
			} else if (action.equals(Constant.UPdate_Avater)) {//修改头像，设置图片
				
				//设置用户头像
				if (userBean!=null) {
					// userBean is whatever setUserInfo, the message poll or onActivityResult last
					// stored; it is not read again from appcontext here, and nothing loads when it
					// is null.
					mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face, options);
				}
				
			}
		}
	};

	/**获取个人相关的消息  ----端压消息*/
	private Handler getmymessage;

	private UpdateManager updateManager;
	/**
	 * The order of steps matters: text_add must be bound before initView, which sets its text and
	 * visibility, and initView must run before the restore branch, whose set* calls use the views
	 * it binds. Colours are applied only after framelayout has been found.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		// Decides the light or night colours that are applied near the end of onCreate.
		theme = mSettingHelper.getSharedPreferences(this, "theme", 0);



		// On KitKat and later the status and navigation bars become translucent;
		// StatusBarCompat.compat then tints the status area.
		initWindow();//设置状态栏
		updateManager=new UpdateManager(this);
		mApiClient=new ApiClient(this,this);
		appcontext=AppContext.getInstance();
		mImageLoader = ImageLoader.getInstance();
		// A stub, an empty URI and a failed load all show the same default face, and RGB_565
		// halves the memory used per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.menu_userface)          //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.menu_userface)  //设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起ARGB8888节省大量内存
		.showImageOnFail(R.drawable.menu_userface)       //设置图片加载/解码过程中错误时候显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
		.cacheOnDisc(true)                        //设置下载的图片是否缓存在SD卡中
		.build();
		islogin=appcontext.isIslogin();

		mCircl_Face = (CircleImageView) findViewById(R.id.main_userface);
		mLinear_footer = (LinearLayout) findViewById(R.id.main_layout_footer);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		image_redcircle = (ImageView) findViewById(R.id.main_cirlclered);
		toolbar.setTitle("");
		view_line=findViewById(R.id.main_viewline);
		setSupportActionBar(toolbar);
		text_add = (TextView)findViewById(R.id.main_add);
		getSupportActionBar().setDisplayShowHomeEnabled(false);  
		getSupportActionBar().setHomeButtonEnabled(false);  
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);  


		initView(savedInstanceState);
		// Pops any back-stack entry the fragment manager holds at this point; the tab transactions
		// in this class never add to the back stack.
		getSupportFragmentManager().popBackStackImmediate();
		// After a configuration change or process restore, the FragmentManager has already
		// re-added the tab fragments, so they are found by tag instead of being created again,
		// which would stack duplicates in the container.
		if(savedInstanceState!=null){
			messageMainsFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("TAG1");
			manageFragment = (ManageFragment) getSupportFragmentManager().findFragmentByTag("TAG2");
			activeFragment = (ActiveFragment) getSupportFragmentManager().findFragmentByTag("TAG3");
			moreFragment= (MoreFragment) getSupportFragmentManager().findFragmentByTag("TAG4");
			int index = savedInstanceState.getInt(KEY_INDEX);
			type = index;
			Log.d("index", index + "");
			// Clears every footer button; each set* call below then checks and reddens only the
			// restored tab.
			resetRadioButton();
			switch (index) {
			case VIEW_MESSAGE:
				// If the fragment of the saved tab was not restored, no transaction and no set*
				// call run for this case, and the footer stays fully grey.
				if(messageMainsFragment!=null){
					if (manageFragment != null) {
						if (activeFragment != null) {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(messageMainsFragment).hide(manageFragment).hide(activeFragment).hide(moreFragment).commit();
								setMessage();
							}else{
								getSupportFragmentManager().beginTransaction().show(messageMainsFragment).hide(manageFragment).hide(activeFragment).commit();
								setMessage();
							}
						} else {
							getSupportFragmentManager().beginTransaction().show(messageMainsFragment).hide(manageFragment).commit();
							setMessage();
						}
					} else {
						if (activeFragment != null) {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(messageMainsFragment).hide(activeFragment).hide(moreFragment).commit();
								setMessage();
							}else{
								getSupportFragmentManager().beginTransaction().show(messageMainsFragment).hide(activeFragment).commit();
								setMessage();
							}
						} else {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(messageMainsFragment).hide(moreFragment).commit();
								setMessage();
							} else {
								getSupportFragmentManager().beginTransaction().show(messageMainsFragment).commit();
								setMessage();
							}
						}
					}
				}
				break;
			case VIEW_MANAGR:
				if (manageFragment != null) {
					if (messageMainsFragment != null) {
						if (activeFragment != null) {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(manageFragment).hide(messageMainsFragment).hide(activeFragment).hide(moreFragment).commit();
								setManage();
							} else {
								getSupportFragmentManager().beginTransaction().show(manageFragment).hide(messageMainsFragment).hide(activeFragment).commit();
								setManage();
							}
						} else {
							getSupportFragmentManager().beginTransaction().show(manageFragment).hide(messageMainsFragment).commit();
							setManage();
						}
					} else {
						if (activeFragment != null) {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(manageFragment).hide(activeFragment).hide(moreFragment).commit();
								setManage();
							}else{
								getSupportFragmentManager().beginTransaction().show(manageFragment).hide(activeFragment).commit();
								setManage();
							}
						}else{
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(manageFragment).hide(moreFragment).commit();
								setManage();
							}else{
								getSupportFragmentManager().beginTransaction().show(manageFragment).commit();
								setManage();
							}
						}

					}
				}
				break;
			case VIEW_FIND:
				if (activeFragment != null) {
					if (messageMainsFragment != null) {
						if (manageFragment != null) {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(activeFragment).hide(messageMainsFragment).hide(manageFragment).hide(moreFragment).commit();
								setActive();
							}else{
								getSupportFragmentManager().beginTransaction().show(activeFragment).hide(messageMainsFragment).hide(manageFragment).commit();
								setActive();
							}
						} else {
							getSupportFragmentManager().beginTransaction().show(activeFragment).hide(messageMainsFragment).commit();
							setActive();
						}
					} else {
						if (manageFragment != null) {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(activeFragment).hide(manageFragment).hide(moreFragment).commit();
								setActive();
							} else {
								getSupportFragmentManager().beginTransaction().show(activeFragment).hide(manageFragment).commit();
								setActive();
							}
						} else {
							if (moreFragment != null) {
								getSupportFragmentManager().beginTransaction().show(activeFragment).hide(moreFragment).commit();
								setActive();
							}else{
								getSupportFragmentManager().beginTransaction().show(activeFragment).commit();
								setActive();
							}
						}
					}
				}
				break;
			// For example, a saved index of 3 with only TAG1 and TAG4 found reaches the branch
			// where messageMainsFragment is present and manageFragment is null, which shows
			// moreFragment and hides messageMainsFragment.
			case VIEW_MORE:
				Log.d("ddddd", "more");
				if(moreFragment!=null){
					if (messageMainsFragment != null) {
						if (manageFragment != null) {
							if (activeFragment != null) {
								getSupportFragmentManager().beginTransaction().show(moreFragment).hide(messageMainsFragment).hide(manageFragment).hide(activeFragment).commit();
								setMore();
							} else {
								getSupportFragmentManager().beginTransaction().show(moreFragment).hide(messageMainsFragment).hide(manageFragment).commit();
								setMore();
							}
						} else {
							getSupportFragmentManager().beginTransaction().show(moreFragment).hide(messageMainsFragment).commit();
							Log.d("ddddd", "more111");
							setMore();
						}
					} else {
						if (manageFragment != null) {
							if (activeFragment != null) {
								getSupportFragmentManager().beginTransaction().show(moreFragment).hide(activeFragment).hide(manageFragment).commit();
								setMore();
							} else {
								getSupportFragmentManager().beginTransaction().show(moreFragment).hide(manageFragment).commit();
								setMore();
							}
						} else {
							if (activeFragment != null) {
								getSupportFragmentManager().beginTransaction().show(moreFragment).hide(activeFragment).commit();
								setMore();
							}else{
								getSupportFragmentManager().beginTransaction().show(moreFragment).commit();
								setMore();
							}
						}
					}

				}
				break;
			default:
				break;
			}
		} else {
			// On a fresh start type is still 0, so setUserInfo shows the avatar for a stored
			// login, and a logged-out user sees the login button.
			setTabSelect(VIEW_MESSAGE);
			if (!islogin) {
				text_add.setVisibility(View.VISIBLE);

			}else{
				//本地取出
				setUserInfo();
			}
		}
		layout_content=(LinearLayout)findViewById(R.id.main_layout_content);

		// Every message for myreceiver arrives under this one action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.BROAD_CAST);
		registerReceiver(myreceiver, filter);

		text_add.setOnClickListener(this);
		mCircl_Face.setOnClickListener(this);

		framelayout=(FrameLayout)findViewById(R.id.main_activity_linearlayout);
		// Runs on the main thread. The find-tab click posts to it one second later, and the first
		// message hands page 0 to setFragment; loadfind is set before the call, so later messages
		// do nothing even if the pager was not ready.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(loadfind==false){
					loadfind=true;
					setFragment(0);
				}
			}
		};
		// The same two colour sets are applied by the CHANGE_light and CHANGE_NIGHT broadcasts, so
		// a change to one place needs the same change in the other.
		if (theme == 0) {

			StatusBarCompat.compat(MainActivity.this, getResources().getColor(R.color.red));
			toolbar.setBackgroundColor(getResources().getColor(R.color.red));
			mLinear_footer.setBackgroundColor(getResources().getColor(R.color.white));
			view_line.setBackgroundColor(getResources().getColor(R.color.setting_line));
			framelayout.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			StatusBarCompat.compat(MainActivity.this, getResources().getColor(R.color.night_colorPrimaryDark));
			toolbar.setBackgroundColor(getResources().getColor(R.color.night_colorPrimaryDark));
			mLinear_footer.setBackgroundColor(getResources().getColor(R.color.night_title_Dark));
			view_line.setBackgroundColor(getResources().getColor(R.color.night_windows_bg));
			framelayout.setBackgroundColor(getResources().getColor(R.color.textblack));
		}
		// The trailing 1 here and the 2 in the message poll match the tag values 1 and 2 that
		// requestObjectSuccess handles.
		mApiClient.HotFeedList(1);
		pic_path = getIntent().getStringExtra(Constant.PIC_PATH);
		// The launch extra is opened with a VIEW intent only when it looks like a web address. For
		// example, a value ending in .jpg is skipped, while one containing www or .htm opens;
		// ".html" already contains ".htm".
		if(pic_path!=null && !pic_path.equals("") && (pic_path.contains(".html") || pic_path.contains(".htm") || pic_path.contains("www"))){
			Intent viewIntent = new Intent();
			MobclickAgent.onEvent(this, "118", "start_ad");
			viewIntent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(pic_path);
			viewIntent.setData(content_url);
			startActivity(viewIntent);
		}
		
		// Shares only when what == 1 and obj is a non-null VideoBean; the title is used both as
		// the share title and as the share text.
		sharevideoHandler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					Log.d("share", "share");
					VideoBean videoBean=(VideoBean)msg.obj;
					if (videoBean!=null) {
						ShareConstant mShare=new ShareConstant(MainActivity.this, mController, videoBean.getTitle(), videoBean.getTitle(), videoBean.getWeburl(), MainActivity.this,videoBean.getPicurl());
						mShare.showshare();
					}
				}
			};
		};
		
		//后台定时
		getmymessage =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					if(appcontext.isIslogin()){
						userBean=appcontext.getuserInfo();
						if (userBean!=null) {
							String ukey= getukey();
							String UserToken= Tools.md5(userBean.getLoginToken()+ukey+StringUtils.getmei(MainActivity.this));
							mApiClient.getmymessage(userBean.getLoginToken(),UserToken,ukey,2);
						}
					}
				}
			}
		};
		// The true argument makes the timer thread a daemon. TimerTask.run executes on that
		// thread, so it only posts to getmymessage, and the network call and view updates happen
		// on the main thread.
		timer = new Timer(true);
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				getmymessage.sendEmptyMessage(1);
			}
		};
		// The first run starts at once (delay 0), then repeats every 300000 ms, which is five
		// minutes.
		timer.schedule(timerTask, 0, 300000);
		long unsetTime = 0;
		// With no stored time (0), the check runs and now is stored. With a stored time more than
		// 24 h old, for example 25 h, the time is reset to 0 and the check runs, so the next start
		// also checks and stores a new time. At 2 h nothing happens.
		long updteapptime = mSettingHelper.getSharedPreferences(MainActivity.this, "Updatetime", unsetTime );//获取升级时间
		long currenttime=System.currentTimeMillis();
		if (updteapptime<=0) {
			this.updateManager.checkAppUpdate(MainActivity.this, false);
			//设置时间--只进行一次请求
			mSettingHelper.setEditor(MainActivity.this, "Updatetime", currenttime);
		}else{
			if ( (updteapptime+ 24 * 60 * 60 * 1000)<currenttime) {
				//升级
				mSettingHelper.setEditor(MainActivity.this, "Updatetime", unsetTime);
				this.updateManager.checkAppUpdate(MainActivity.this, false);
			}

		}

		
		//运行时权限
		mChecker=new PermissionsChecker(this);
		// Set to true so that the first onResume runs the permission check.
		isRequireCheck=true;
	}

	/**
	 * Reads the user from appcontext: with a user, the avatar is shown only on the message tab and
	 * hidden elsewhere; with no user, the login button is shown instead.
	 */
	private void setUserInfo() {
		userBean = appcontext.getuserInfo();
		if (userBean != null) {
			if (type == VIEW_MESSAGE) {
				mCircl_Face.setVisibility(View.VISIBLE);
				text_add.setVisibility(View.GONE);
				// The tag stores the loaded URL, so the avatar is not reloaded on every tab switch,
				// only when another user has logged in. The UPdate_Avater broadcast reloads it
				// directly without checking the tag.
				if (mCircl_Face.getTag() == null || !mCircl_Face.getTag().equals(userBean.getAvatarpic())) {
					mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face, options);
					mCircl_Face.setTag(userBean.getAvatarpic());
				}
			} else {
				mCircl_Face.setVisibility(View.GONE);
			}


		} else {
			mCircl_Face.setVisibility(View.GONE);
			text_add.setVisibility(View.VISIBLE);
		}
	}

	private static final String KEY_INDEX = "key_index";
	/**
	 * Returns the field itself, which is null until onCreate has assigned it.
	 */
	public Handler getsharehandler(){
		if (sharevideoHandler!=null) {
			
			return sharevideoHandler;
		}
		return null;
	}
	/**
	 * Only the tab index is saved; the fragments are restored by the FragmentManager and found
	 * again by tag in onCreate.
	 */
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt(KEY_INDEX, type);

	}

	/**
	 * 隐藏私信提示标签
	 */
	public void hideAlertMsg(){
		// The null check covers calls that arrive before onCreate has bound the view.
		if(image_redcircle!=null){
			image_redcircle.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_main;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		fragmentList = new ArrayList<Fragment>();
		radio_message = ((RadioButton)findViewById(R.id.main_footbar_message));
		radio_manage = ((RadioButton)findViewById(R.id.main_footbar_manage));
		radio_aboutus = ((RadioButton)findViewById(R.id.main_footbar_more));
		radio_active = ((RadioButton)findViewById(R.id.main_footbar_periodical));
		radio_manage.setChecked(false);
		radio_active.setChecked(false);
		radio_aboutus.setChecked(false);
		radio_message.setTextColor(getResources().getColor(R.color.red));
		radio_manage.setTextColor(getResources().getColor(R.color.light_gray));
		radio_active.setTextColor(getResources().getColor(R.color.light_gray));
		radio_aboutus.setTextColor(getResources().getColor(R.color.light_gray));
		radio_message.setChecked(true);
		radio_message.setOnClickListener(monclicklistener);
		radio_manage.setOnClickListener(monclicklistener);
		radio_active.setOnClickListener(monclicklistener);
		radio_aboutus.setOnClickListener(monclicklistener);
		text = (TextView) findViewById(R.id.text_title);
		imageview = (ImageView) findViewById(R.id.main_imageview);
		imageview.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
		text.setText(getResources().getString(R.string.app_name));
		text_add.setVisibility(View.VISIBLE);
		text_add.setBackgroundResource(0);
		text_add.setText(getResources().getString(R.string.login));
		
		//添加按钮
		rel_video=(RelativeLayout)findViewById(R.id.rel_mainvideo);
		rel_publishmeet=(RelativeLayout)findViewById(R.id.rel_mainpublishmeet);
		text_video=(TextView)findViewById(R.id.text_video);
		text_meet=(TextView)findViewById(R.id.text_meet);
		view_video=findViewById(R.id.view_video);
		view_meet=findViewById(R.id.view_publishmeet);
		// Video starts as the selected pager tab, full opacity with its underline shown; onClick
		// and onPageSelected use the same 1 and 0.5 alpha scheme.
		text_meet.setAlpha(0.5f);
		view_meet.setVisibility(View.GONE);
		rel_publishmeet.setVisibility(View.GONE);
		rel_video.setVisibility(View.GONE);
		rel_video.setOnClickListener(this);
		rel_publishmeet.setOnClickListener(this);
		rel_help=(RelativeLayout)findViewById(R.id.home_help);
		rel_help.setOnClickListener(this);
		Tools.imgHelp(mSettingHelper,this, "message",rel_help);
		
		
		text.setOnClickListener(this);
		// The title is clickable only on the manage tab, where monclicklistener enables it, and
		// onClick acts on it only when type is VIEW_MANAGR.
		text.setClickable(false);
		text.setFocusable(false);
		text.setCompoundDrawables(null, null, null, null);

	}
	
	/**
	 * This share service is passed to ShareConstant when sharevideoHandler shows a share panel.
	 */
	public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void onResume() {
		super.onResume();
		if(activeFragment!=null){
			// Video playback is paused every time the screen resumes.
			activeFragment.setstopvideo();//先暂停视频播放
		}
		// A denial sets isRequireCheck to false in onRequestPermissionsResult, so the next resume
		// skips the check once and turns it back on instead of asking again straight away; later
		// resumes check again, for example after a return from the settings screen.
		if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                requestPermissions(permissions);
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
	}
	private void allPermissionsGranted(){};

	private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }
    // 返回传递的权限参数
    private String[] getPermissions() {
        return PERMISSIONS;
    }
    String[] PERMISSIONS={Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * PERMISSIONS_DENIED is the result code set when the user quits from the missing-permission
     * dialog.
     */
    public int PERMISSIONS_GRANTED = 0; // 权限授权
	public int PERMISSIONS_DENIED = 1; // 权限拒绝
	private PermissionsChecker mChecker; // 权限检测器
	private boolean isRequireCheck; // 是否需要系统权限检测
	private int REQUEST_CODE = 0;
    // 权限请求码
    private final int PERMISSION_REQUEST_CODE = 0;
    private String EXTRA_PERMISSIONS = "com.example.permission.extra_permission";
    private String PACKAGE_URL_SCHEME = "package:";

	/**
	 * Hides all known tab fragments, then adds the chosen one under its tag the first time or
	 * shows it after that, all in one transaction. For example, the first manage click finds no
	 * TAG2 and adds a new ManageFragment, while later clicks find and show it. Callers set type
	 * themselves.
	 */
	public void setTabSelect(int i) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		switch (i) {
		case VIEW_MESSAGE://消息
			// The lookup by tag comes first, so a fragment restored by the FragmentManager is
			// reused instead of being added twice.
			messageMainsFragment = (MessageFragment) manager.findFragmentByTag("TAG1");
			// hideTab can also hide the fragment that is about to be shown; the later show in the
			// same transaction runs after it, so that fragment ends up visible.
			hideTab(transaction);
			if (messageMainsFragment == null) {
				messageMainsFragment = new MessageFragment();
				transaction.add(R.id.main_activity_linearlayout, messageMainsFragment, "TAG1");
			} else {
				transaction.show(messageMainsFragment);
			}
			// Every tab except find pauses the find tab's video when it is selected.
			if(activeFragment!=null){
				activeFragment.setstopvideo();//先暂停视频播放
			}
			setMessage();
			break;
		case VIEW_MANAGR://管家
			manageFragment = (ManageFragment) manager.findFragmentByTag("TAG2");
			hideTab(transaction);
			if (manageFragment == null) {
				manageFragment = new ManageFragment();
				transaction.add(R.id.main_activity_linearlayout, manageFragment, "TAG2");
			} else {
				transaction.show(manageFragment);
			}
			if(activeFragment!=null){
				activeFragment.setstopvideo();//先暂停视频播放
			}
			Tools.imgHelp(mSettingHelper,this, "manage",rel_help);
			setManage();
			break;
		case VIEW_FIND://发现
			activeFragment = (ActiveFragment) manager.findFragmentByTag("TAG3");
			hideTab(transaction);
			if (activeFragment == null) {
				activeFragment = new ActiveFragment();

				transaction.add(R.id.main_activity_linearlayout, activeFragment, "TAG3");
			} else {
				transaction.show(activeFragment);
			}

			Tools.imgHelp(mSettingHelper,this, "find",rel_help);
			setActive();
			break;
		case VIEW_MORE://更多
			if(activeFragment!=null){
				activeFragment.setstopvideo();//先暂停视频播放
			}
			moreFragment = (MoreFragment) manager.findFragmentByTag("TAG4");
			hideTab(transaction);
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
				transaction.add(R.id.main_activity_linearlayout, moreFragment, "TAG4");
			} else {
				transaction.show(moreFragment);
			}
		
			setMore();
			break;
		}
		// One commit applies the hides and the add or show together.
		transaction.commit();
	}
	

	private String pic_path;
	/**
	 * 设置消息UI
	 */
	private void setMessage() {
		Log.d("ddddd", "message");
		radio_message.setChecked(true);
		radio_message.setTextColor(getResources().getColor(R.color.red));
		text.setVisibility(View.VISIBLE);
		text.setText(getResources().getString(R.string.app_name));
		imageview.setVisibility(View.GONE);
		if (!appcontext.isIslogin()) {
			mCircl_Face.setVisibility(View.GONE);
			text_add.setVisibility(View.VISIBLE);
			// Clears the post-button background that setManage sets on the same view, so the view
			// shows as a plain login label again.
			text_add.setBackgroundResource(0);
			text_add.setText(getResources().getString(R.string.login));
		}else{
			setUserInfo();
		}
		rel_video.setVisibility(View.GONE);
		rel_publishmeet.setVisibility(View.GONE);
	}
	/**
	 * 设置管家UI
	 */
	private void setManage() {
		// Title fallback: the seriesname preference, then productname, then the literal "未知"; for
		// example, with no seriesname and a productname of "X", the title reads "X".
		radio_manage.setChecked(true);
		String sername=mSettingHelper.getSharedPreferences(this, "seriesname","");
		if (sername==null||sername.equals("")) {
			sername=mSettingHelper.getSharedPreferences(this, "productname", "");
			if (sername==null||sername.equals("")) {
				sername="未知";
			}
		}
		text.setText(sername);
		text.setVisibility(View.VISIBLE);
		imageview.setVisibility(View.GONE);
		Drawable drawable = getResources().getDrawable(R.drawable.mangedot);
		// setCompoundDrawables uses the drawable's bounds as given, so they must be set here or
		// the arrow would not appear; initView and the message tab clear it again with nulls.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		text.setCompoundDrawables(null, null, drawable, null);
		radio_manage.setTextColor(getResources().getColor(R.color.red));
		// On this tab text_add is the post button: it has no text, a background image, and a click
		// handled in onClick under main_add.
		text_add.setText("");
		

		rel_video.setVisibility(View.GONE);
		rel_publishmeet.setVisibility(View.GONE);
		text_add.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_postdynamic));
		text_add.setVisibility(View.VISIBLE);
		mCircl_Face.setVisibility(View.GONE);
	}
	/**
	 * 设置发现UI
	 */
	private void setActive() {
		radio_active.setChecked(true);
		imageview.setVisibility(View.GONE);
		// The find tab has no title; the video and meeting switches take its place in the toolbar.
		text.setVisibility(View.GONE);
		text.setText(getResources().getString(R.string.find));
		radio_active.setTextColor(getResources().getColor(R.color.red));
		text_add.setVisibility(View.GONE);
		mCircl_Face.setVisibility(View.GONE);
		//添加按钮
		rel_video.setVisibility(View.VISIBLE);
		rel_publishmeet.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置更多UI
	 */
	private void setMore() {
		radio_aboutus.setChecked(true);
		rel_video.setVisibility(View.GONE);
		rel_publishmeet.setVisibility(View.GONE);
		imageview.setVisibility(View.GONE);
		mCircl_Face.setVisibility(View.GONE);
		text.setVisibility(View.GONE);
		radio_aboutus.setTextColor(getResources().getColor(R.color.red));
		text_add.setVisibility(View.GONE);
	}

	/**
	 * Only fragments already created are hidden; fields still null are skipped.
	 */
	private void hideTab(FragmentTransaction transaction) {
		if(messageMainsFragment!=null){
			transaction.hide(messageMainsFragment);
		}
		if(manageFragment!=null){
			transaction.hide(manageFragment);
		}
		if(activeFragment!=null){
			transaction.hide(activeFragment);
		}
		if(moreFragment!=null){
			transaction.hide(moreFragment);
		}
	}

	/**
	 * Every tab click calls this first, because each set* method checks and reddens only its own
	 * button.
	 */
	private void resetRadioButton(){
		radio_message.setChecked(false);
		radio_manage.setChecked(false);
		radio_active.setChecked(false);
		radio_aboutus.setChecked(false);
		radio_message.setTextColor(getResources().getColor(R.color.light_gray));
		radio_manage.setTextColor(getResources().getColor(R.color.light_gray));
		radio_active.setTextColor(getResources().getColor(R.color.light_gray));
		radio_aboutus.setTextColor(getResources().getColor(R.color.light_gray));
	}

	View.OnClickListener monclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only type, the title's clickability and setTabSelect are used for switching; the
			// transaction begun on the next lines is never committed.
			resetRadioButton();
			FragmentManager fManager = getSupportFragmentManager();
			FragmentTransaction fTransaction = fManager.beginTransaction();
			switch (view.getId()) {
			case R.id.main_footbar_message://会议
				type = VIEW_MESSAGE;
				text.setClickable(false);
				text.setFocusable(false);
				text.setCompoundDrawables(null, null, null, null);
				setTabSelect(VIEW_MESSAGE);
				break;
			case R.id.main_footbar_manage://管家
				type = VIEW_MANAGR;
				text.setClickable(true);
				text.setFocusable(true);
				setTabSelect(VIEW_MANAGR);
				break;
			case R.id.main_footbar_periodical://期刊
				type = VIEW_FIND;
				setTabSelect(VIEW_FIND);
				// Sleeps one second off the main thread and then posts to handler, which makes the
				// first setFragment(0) call once; the sleep gives the newly added ActiveFragment
				// time before its pager is read.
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

				break;
			case R.id.main_footbar_more://更多
				type = VIEW_MORE;
				setTabSelect(VIEW_MORE);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Page 0 of the find tab's pager is video and page 1 is meetings; these two clicks move
		// the pager and set the same highlight that onPageSelected sets after a swipe.
		case R.id.rel_mainvideo:
			text_meet.setAlpha(0.5f);
			text_video.setAlpha(1f);
			view_video.setVisibility(View.VISIBLE);
			view_meet.setVisibility(View.GONE);
			setFragment(0);
			break;
		case R.id.rel_mainpublishmeet:
			text_meet.setAlpha(1f);
			text_video.setAlpha(0.5f);
			view_video.setVisibility(View.GONE);
			view_meet.setVisibility(View.VISIBLE);
			setFragment(1);
			break;
		case R.id.text_title:
			// Opens ManageDetailActivity with the hot list, which is still null if its response
			// has not arrived; a result of 99 under getmachine sets the new series title.
			if(type==VIEW_MANAGR){
				Intent intent=new Intent();
				intent.putExtra("hotlist", mEntityBean);
				intent.setClass(this, ManageDetailActivity.class);
				startActivityForResult(intent, getmachine);
			}
			break;
		case R.id.main_add://进入添加--没有登录--进入登录界面
			// On the manage tab a logged-in user goes to the publish screen, and others go to
			// login first; onActivityResult opens the publish screen after a successful login. On
			// the message tab the button only leads to login.
			if(type==VIEW_MANAGR){//管家
				if (appcontext.isIslogin()) {
					Intent intent = new Intent(this, PublishDynamicActivity.class);
					intent.putExtra("main","mainactivity");
					startActivityForResult(intent, AddDynamic);
				}else{
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(intent, StartRequest);
				}
			}else if(type==VIEW_MESSAGE){//会议列表
				//进入登录页面
				Intent intent=new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, StartRequest);
			}

			break;
		case R.id.main_userface://跳转到个人信息中
			UIHelper.showPersonMessage(getActivity());
			break;
		case R.id.home_help:
			// On the manage tab, the second help step is shown through Tools.imgHelp with the key
			// "manage2" only while that preference is still empty.
			rel_help.setVisibility(View.GONE);
			if(type==VIEW_MANAGR){
				if(mSettingHelper.getSharedPreferences(this, "manage2","").equals("")){
					Tools.imgHelp(mSettingHelper,this, "manage2",rel_help);
				}
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling timer; a later TimerTask run would post to getmymessage after the
		// activity is gone.
		timer.cancel();
		if (myreceiver != null)
			unregisterReceiver(myreceiver);
	}
	private int    AddDynamic=101;

	private Handler handler;

	/**
	 * The pager is taken from activeFragment on first use and kept. Each call moves to page i and
	 * sets a new page-change listener, which replaces the previous one.
	 */
	private void setFragment(int i) {

		if(viewPager==null){
			viewPager=activeFragment.getViewpager();
		}
		Log.d("viewpager", viewPager + "");
		if(viewPager!=null){
			viewPager.setCurrentItem(i);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					Log.d("position", "dddddddddddd"+position);
					if(position==0){
						text_meet.setAlpha(0.5f);
						text_video.setAlpha(1f);
						view_video.setVisibility(View.VISIBLE);
						view_meet.setVisibility(View.GONE);
					}else{
						text_video.setAlpha(0.5f);
						text_meet.setAlpha(1f);
						view_video.setVisibility(View.GONE);
						view_meet.setVisibility(View.VISIBLE);
					}
					
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	};
	private int FeedDetailRequest=103;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes are StartRequest = 100, AddDynamic = 101, getmachine = 102 and
		// FeedDetailRequest = 103. The result codes 99 and 98 are the ones returned by the started
		// activities.
		if( requestCode==AddDynamic && resultCode==99){
			String content=data.getStringExtra("content");
			String username=data.getStringExtra("username");
			String userpic=data.getStringExtra("userpic");
			String feed_id=data.getStringExtra("feed_id");
			List<String> piclist=data.getStringArrayListExtra("piclist");
			List<String> picreadlpic=data.getStringArrayListExtra("feedrealpic");
			String time=data.getStringExtra("timestamp");
			String goodnum=data.getStringExtra("feed_goodnum");
			String comnum=data.getStringExtra("feed_comnum");
			String user_id=data.getStringExtra("userid");
			String circle_id=data.getStringExtra("circle_id");
			if(manageFragment!=null){
				FeedBean feedBean=new FeedBean();
				feedBean.setUser_pic(userpic);
				feedBean.setFeed_comnum(comnum);
				feedBean.setFeed_goodnum(goodnum);
				feedBean.setUser_name(username);
				feedBean.setFeed_content(content);
				feedBean.setFeed_pubdate(time);
				feedBean.setFeed_pics(piclist);
				feedBean.setFeed_id(feed_id);
				feedBean.setCircle_id(circle_id);
				feedBean.setFeed_real_pics(picreadlpic);
				feedBean.setUser_id(user_id);
				manageFragment.setadddynamic(feedBean);
			}
		}else if( requestCode==StartRequest && resultCode==99){
			if(type==VIEW_MANAGR){
				Intent intent = new Intent(this, PublishDynamicActivity.class);
				intent.putExtra("main","mainactivity");
				Tools.sendbroadcast(this, Constant.LOGIN_USER, "","");
				startActivityForResult(intent, AddDynamic);
			}else if(type==VIEW_MESSAGE){//当会议列表没有数据时，点击登录以后返回
				Tools.sendbroadcast(this, Constant.LOGIN_USER, "","");
			}

		} else if(requestCode==getmachine && resultCode==99){
			String sername=data.getStringExtra("seriesname");
			Log.d("test", "" + resultCode + sername);
			text.setText(sername);
			if(type==VIEW_MANAGR){//发帖子后--管家Fragment显示
				if(manageFragment!=null){
					manageFragment.reloadDate();
				}
			}
		} else if( requestCode==FeedDetailRequest && resultCode==98){
			if(manageFragment!=null){
				FeedBean serializableExtra = (FeedBean) data.getSerializableExtra("feedbean");
				int dele_position=data.getIntExtra("position",0);
				List<FeedBean> lists=manageFragment.getlist();
				lists.remove(dele_position);
				Log.d("test", "++++++++++++++++++++");
				manageFragment.getadapter().notifyDataSetChanged();
			}
		}else if( requestCode==FeedDetailRequest && resultCode==99){
			if(manageFragment!=null){
				boolean add_comment=data.getBooleanExtra("add_comment",false);
				if(add_comment){
					String commentlist=data.getStringExtra("commentlist");
					int position=data.getIntExtra("position",0);
					List<FeedBean> lists=manageFragment.getlist();
					lists.get(position).setFeed_comnum(commentlist);
					manageFragment.getadapter().notifyDataSetChanged();
				}
			}
		}else if(type==VIEW_MESSAGE && requestCode==StartRequest && resultCode==99){
			userBean = appcontext.getuserInfo();
			if (userBean != null) {
				mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face, options);
			}
			Tools.sendbroadcast(getActivity(), Constant.LOGIN_USER, "","");
		}
	}

	@Override
	public void requestObjectSuccess(Object obj, Bundle resultCode) {
		// The "tag" int separates the replies: 1 is the hot list, and 2 is the message poll that
		// the Timer sends.
		int tags=resultCode.getInt("tag");
		if(tags==1){
			mEntityBean=(EntityBean<HotListBean>)obj;
		}else if(tags==2){
			List<MyMessageBean> MyMessages= (List<MyMessageBean>)obj;
			// A non-empty list marks the More tab and the toolbar red dot, broadcasts
			// Constant.Alert_Msg and stores the messages through Tools; a null or empty list hides
			// the toolbar dot.
			if(MyMessages!=null && MyMessages.size()>0 ){
				if(moreFragment!=null){
					moreFragment.setredcircle();
				}
				Tools.sendbroadcast(getActivity(), Constant.Alert_Msg,"","");
				image_redcircle.setVisibility(View.VISIBLE);
				//本地留下记录，当用户浏览后，直接显示
				Tools.setJsonStringByMyMessage(this, MyMessages);
			}else{
				image_redcircle.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void requestArrarySuccess(List<Object> list, Bundle resultCode) {
	}

	@Override
	public void requestFailure(int errorType, Header[] headers, String responseString, Throwable throwable) {
		
	}

	//双击退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only Back goes to the helper, and its return value is returned as is; other keys get
			// the default handling.
			return mDoubleClickExitHelper.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setlink(int tag) {
	}
	
	private String getukey(){
		// A new value on every call, so each poll signs and sends a different ukey.
		return Tools.SixRandom();
	}

	@Override
	public void setupdate(int update) {
		// Only a value of 1 closes the activity; other values are ignored.
		if (update==1) {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Any other request code, and any denied permission, sends the code to the else branch. An
		// empty grantResults array counts as all granted, because hasAllPermissionsGranted finds
		// no denial in it.
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			isRequireCheck = true;
			allPermissionsGranted();
		} else { // 没有获取到授权
			isRequireCheck = false;
			showMissingPermissionDialog();
		}
	}
	// 含有全部的权限
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Returns false on the first PERMISSION_DENIED and true otherwise, including for an empty
        // array.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        // The dialog cannot be cancelled, so the user must either quit, which sets result
        // PERMISSIONS_DENIED and finishes, or open this app's settings page, after which a later
        // onResume checks again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    // 启动应用的设置
    private void startAppSettings() {
        // The "package:" URI with this package name opens the system details page for this app,
        // where permissions can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }
}
