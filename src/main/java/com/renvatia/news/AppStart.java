/*
 * Runs the splash screen: it does startup housekeeping, then shows a cached launch picture or a
 * default layout and opens MainActivity after a short countdown or when the picture is tapped.
 * Before the switch it starts several jobs: a menu fetch when the database is empty, a product
 * lookup on a worker thread when no product id is stored, and a splash lookup repeated every
 * second on a Timer. The worker thread and both timers hand results to Handlers made on the UI
 * thread, and those Handlers change views and preferences. The splash URL stored under "splash"
 * and the picture file on disk link one launch to the next.
 */
package com.renvatia.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.ManuEntity;
import com.renvatia.news.bean.ProductBean;
import com.renvatia.news.bean.ProductEntity;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.bean.SeriesEntity;
import com.renvatia.news.bean.SplashBean;
import com.renvatia.news.bean.SplashListBean;
import com.renvatia.news.cache.DataCleanManager;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also gets ApiClient callbacks, because initView passes this activity as the listener.
 */
public class AppStart extends Activity implements ApiClient.HttpResponseListener{
	private SplashBean mSplashBean;
	private ImageView mImageView;
	private Bitmap mBitmap;
	private LinearLayout lv_welcome,layoutbottom;
	private LinearLayout rv_welcome;
	private ImageView mNormalImage;
	private DBHelper mDbhelper;
	private SettingHelper mSettingHelper;
	private int width,height;
	TimerTask mTimerTask;
	Timer mTimer;
	private ApiClient mApiClient;
	private DisplayImageOptions options;
	private AppContext ac;
	
	/**
	 * Holds the "splash" URL as it was before the current splash lookup replaced it. The timer
	 * thread writes it and the splash Handler reads it.
	 */
	private String picurlpath;
	/**
	 * Set on the first tap so later taps before finish() do not start MainActivity again.
	 */
	private boolean onclicksingle;
	Timer stoptimer;
	/**
	 * Value used as each countdown message's what, then lowered by one. Only the tick that carries
	 * 1 starts MainActivity.
	 */
	int stoptimecount=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		* 防止第三方跳转时出现双实例
		*/
		if(!isTaskRoot()){
		Intent mainIntent=getIntent();
		String action = mainIntent.getAction();
		// A launcher start that arrives while another activity already roots the task just closes
		// this copy, so the existing task comes back instead of a second splash.
		if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)){
			finish();
			return;
		}
		}
		setContentView(R.layout.splash);
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		// Housekeeping runs before any view or network work, so the checks below see the database
		// after these updates and deletions.
		mDbhelper=DBHelper.getinstance(AppStart.this);
		DataCleanManager.cleanInternalCache(this);
		mDbhelper.updateSeventNews();
		mDbhelper.delefeed();
		ac = AppContext.getInstance();
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true)
				.build();
		mTimer = new Timer();
		mApiClient = new ApiClient(this, this);
		
		mImageView=(ImageView) this.findViewById(R.id.splash_Img);
		lv_welcome =(LinearLayout) this.findViewById(R.id.splash_linearlay);
		rv_welcome=(LinearLayout) this.findViewById(R.id.activity_main_getimage);
		mNormalImage=(ImageView) this.findViewById(R.id.imageview);
		layoutbottom=(LinearLayout) this.findViewById(R.id.splashbottomlayout);
		WindowManager wm = Tools.getwindows(this);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		timestamp=System.currentTimeMillis();
		// Token is md5 of (first 8 hex chars of md5(id + key)) followed by the millisecond
		// timestamp, so the token changes with each launch.
		token=Tools.md5(Tools.md5(Constant.id+Constant.key).substring(0, 8)+timestamp);
		//产品对应handler
		 ProductHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					@SuppressWarnings("unchecked")
					EntityBean<ProductBean> mEntity=(EntityBean<ProductBean>) msg.obj;
					ProductBean productBean=mEntity.getData();
					if(productBean!=null){
						ProductEntity productEntity=productBean.getProduct();
						if(productEntity!=null){
							// The product is saved as a one-item list with an empty manufacturer
							// id. The id and name are also stored as separate preferences.
							ProductsBean productsBean=new ProductsBean();
							productsBean.setId(productEntity.getId());
							productsBean.setManufacturerid("");
							productsBean.setName(productEntity.getName());
							List<ProductsBean> productsBeanList=new ArrayList<ProductsBean>();
							productsBeanList.add(0, productsBean);
							Tools.getJsonStringByEntity(AppStart.this, productsBeanList);
							mSettingHelper.setEditor(AppStart.this,"productid",productEntity.getId());
							mSettingHelper.setEditor(AppStart.this,"productname",productEntity.getName());
							}
						
						ManuEntity manuEntity=productBean.getManu();
						if(manuEntity!=null){
							mSettingHelper.setEditor(AppStart.this,"manuid",manuEntity.getId());
							mSettingHelper.setEditor(AppStart.this,"manuname",manuEntity.getName());
							}
						SeriesEntity seriesEntity=productBean.getSeries();
						if(seriesEntity!=null){
							mSettingHelper.setEditor(AppStart.this,"seriesid",seriesEntity.getId());
							mSettingHelper.setEditor(AppStart.this,"seriesname",seriesEntity.getName());
						}
					}
				}
			}
		};
		// The menu is only requested when the database holds nothing. A database that is already
		// filled keeps its rows.
		if(!mDbhelper.isExist()){
			mApiClient.getSecondMenu(0);
		}
		//判断数据库是否有存过东西，其中做了1小时清空更新的操作
		long time=System.currentTimeMillis();
		// A missing value defaults to the current time, so on a first run lasttime equals time and
		// the hourly reset cannot fire.
		long lasttime=mSettingHelper.getSharedPreferences(this,"lastVisittime",time);
		if(lasttime==0){
		}else{
			//判断是否已超过一个小时
			long nextttime=lasttime+(60*60*1000);
			String status=mSettingHelper.getSharedPreferences(this, "app", "");
			Log.d("status", status);
			if(!(status.equals(""))){
				if(status.equals("off")){
					// Example: lasttime 1,000,000 gives nextttime 4,600,000, so news is deleted
					// only if status is "off" and at least an hour has passed. The reset then
					// restarts that hour from now.
					if(time>=nextttime){
						mDbhelper.delnews();
						mSettingHelper.setEditor(AppStart.this,"cnmo_app", "cnmo_app");
						mSettingHelper.setEditor(AppStart.this,"lastVisittime",time);
						mSettingHelper.setEditor(AppStart.this, "is_NewsFlashes", 0);
					}
				}
			}
		}
		
		//判断产品ID是否为空，如果为空，请求产品数据
		String productid=mSettingHelper.getSharedPreferences(this, "productid", "");
		// Treats both an empty value and "0" as no product chosen yet.
		if(productid.equals("")||mSettingHelper.getSharedPreferences(this, "productid", "").equals("0")){
			// getproduct is called synchronously, so it runs off the UI thread. A null result
			// posts what -1, which ProductHandler ignores.
			new Thread(){
				public void run() {
					super.run();
					EntityBean<ProductBean> mEntity=mApiClient.getproduct();
					Message message=new Message();
					if(mEntity!=null){
						message.what=1;
						message.obj= mEntity;
					}else{
						message.what=-1;
					}
					ProductHandler.sendMessage(message);
					}
			}.start();
		}
		//加载启动图片
		String picurl=mSettingHelper.getSharedPreferences(this,"splash", "");
		// The countdown starts whether or not a splash picture exists, so MainActivity opens
		// either way.
		stoptimer();
		if(picurl == null || picurl.equals("")) {
		}else{
			rv_welcome.setVisibility(View.GONE);
			lv_welcome.setVisibility(View.VISIBLE);
			Log.d("picurl",picurl);
			// A stored URL alone does not show the picture. The file on disk must also exist,
			// otherwise the default layout stays visible.
			if(Tools.isExist(Tools.PICPATHNAME)){
				FileInputStream fis = null;
				lv_welcome.setVisibility(View.VISIBLE);
				rv_welcome.setVisibility(View.GONE);
				try {
					fis = new FileInputStream(Tools.PICPATH+"picture.jpg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					mImageView.setImageBitmap(BitmapFactory.decodeStream(fis));
				}catch(OutOfMemoryError E){
					E.printStackTrace();
				}
				mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d("onclick","onclick");
						// Stops the countdown so it cannot start a second MainActivity, and the
						// splash fetch so it does not keep running after the activity finishes.
						if(stoptimer!=null){
							stoptimer.cancel();
						}
						if(mTimerTask!=null){
							mTimerTask.cancel();
						}
						// The timers are cancelled first so that the countdown cannot open
						// MainActivity as well. This guard then stops repeated taps.
						if(onclicksingle==false){
							onclicksingle=true;
							String pic_path = mSettingHelper.getSharedPreferences(AppStart.this, Constant.PIC_PATH, "");
							Intent intent =  new Intent(AppStart.this, MainActivity.class);
							intent.putExtra(Constant.PIC_PATH, pic_path);
							startActivity(intent);
							finish();
						}
					}
				});
			}else{
				rv_welcome.setVisibility(View.VISIBLE);
				lv_welcome.setVisibility(View.GONE);
			}
		}
		loadData();
		
	}
	private Handler ProductHandler;
	/**
	 * 加载启动开屏图片
	 */
	private void loadData() {
		// Runs on the UI thread and gets results from the timer task. Messages 1 and 2 are handled
		// the same way, and 273 and 274 change nothing.
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: //获取到图片数据，且没有之前缓存的图片数据，自己第一次设置的图片
				case 2://获取到图片数据，之前有缓存图片数据，每次更换的情况下显示
					Bitmap bit = (Bitmap) msg.obj;
					if(mSplashBean!=null){
						// Records the fetched URL under PIC_PATH, which the click handler later
						// passes to MainActivity.
						mSettingHelper.setEditor(AppStart.this, Constant.PIC_PATH, mSplashBean.getUrl());
						if(lv_welcome.getVisibility() == View.GONE) {
							lv_welcome.setVisibility(View.VISIBLE);
							rv_welcome.setVisibility(View.GONE);
						}
						if(bit!=null){
							// picurlpath is the URL stored before this lookup. In the case-1 path
							// it is empty, so nothing is written and the bitmap is only recycled.
							if(picurlpath!=null&&!picurlpath.equals("")){
								Tools.writepic(AppStart.this,bit, Tools.PICPATH, picurlpath);
							}
							if(!bit.isRecycled()){
								bit.recycle();
							}
						}
						
					}
					break;
				case 273:
					break;
				case 274://未获取到数据
					break;
				}
				
			}
		};
		// Runs on the Timer thread every second until a lookup gets an ad, or until the entity or
		// its data comes back null. If the data holds no ad, nothing is sent and the lookup
		// repeats a second later.
		mTimerTask=new TimerTask() {
			EntityBean<SplashListBean> mEntityBean;
			@Override
			public void run() {
				Message msg=new Message();
				// A separate client with a null first argument is made for this background call.
				ApiClient mApiClient=new ApiClient(null,AppStart.this);
				mEntityBean = mApiClient.getsplash();
				if(mEntityBean!=null){
					SplashListBean mSplashListBean = mEntityBean.getData();
					if(mSplashListBean!=null){
						mSplashBean = mSplashListBean.getAd();
						picurlpath=mSettingHelper.getSharedPreferences(AppStart.this,"splash", "");
					    if(mSplashBean!=null){
					    	if(picurlpath.equals("")){
					    		// Low-res is chosen only when both sides are small. For example
					    		// 540x960 gets low, while 720x1280 or 1080x720 gets high because
					    		// one side fails its test.
					    		if(width<720&&height<1280){
					    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getLow());
									mBitmap=Tools.getHttpBitmap(mSplashBean.getLow());
									msg.obj=mBitmap;
					    			msg.what=1;
					    			// Cancelling from inside the task stops later runs. This run
					    			// still finishes and sends its message.
					    			mTimer.cancel();
					    			handler.sendMessage(msg);
					    		}else{
					    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getHigh());
					    			mBitmap=Tools.getHttpBitmap(mSplashBean.getHigh());
					    			msg.obj=mBitmap;
					    			msg.what=1;
					    			mTimer.cancel();
					    			handler.sendMessage(msg);
					    		}
					    	}else{
					    		if((width<720&&height<1280)){
					    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getLow());
					    			mBitmap=Tools.getHttpBitmap(mSplashBean.getLow());
					    			msg.obj=mBitmap;
					    			msg.what=2;
					    			mTimer.cancel();
					    			handler.sendMessage(msg);
					    		}else{
					    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getHigh());
					    			mBitmap=Tools.getHttpBitmap(mSplashBean.getHigh());
					    			msg.obj=mBitmap;
					    			msg.what=2;
					    			mTimer.cancel();
					    			handler.sendMessage(msg);
					    		}
					    	}
					    }
					}else{
						msg.what=274;
		    			mTimer.cancel();
			    		handler.sendMessage(msg);
					}
				}else{
					msg.what=274;
	    			mTimer.cancel();
		    		handler.sendMessage(msg);
				}
			}
		};
		// The first attempt starts at once, then one follows every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
	}
	
	private String token;
	private long timestamp;
	/**
	 * Counts down on its own Timer and opens MainActivity without the ad result, then cancels the
	 * splash task too.
	 */
	void stoptimer(){
		stoptimer=new Timer();
		TimerTask stoptask=new TimerTask() {
					
					@SuppressLint("HandlerLeak")
					Handler handler=new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if(msg.what==1){
								stoptimer.cancel();
								if(mTimerTask!=null){
									mTimerTask.cancel();
								}
								startActivity(new Intent(AppStart.this,MainActivity.class));
								finish();
							}
						}
					};
					@Override
					public void run() {
						Message msg=new Message();
						// Ticks at 0, 1000 and 2000 ms send 3, 2 and 1, so the switch happens
						// about two seconds after start.
						msg.what=stoptimecount--;
						handler.sendMessage(msg);
					}
				};
				stoptimer.schedule(stoptask, 0, 1000);
	}
	@Override
	public void requestObjectSuccess(Object object, Bundle bundle) {
		// The tag tells which request finished. Only tag 1, a splash list, is acted on here.
		int tag = bundle.getInt("tag");
		switch (tag) {
		case 0:
			break;
		case 1:
			@SuppressWarnings("unchecked")
			EntityBean<SplashListBean> mEntityBean=(EntityBean<SplashListBean>) object;
			if(mEntityBean!=null){
				SplashListBean mSplashListBean = mEntityBean.getData();
				if(mSplashListBean!=null){
					mSplashBean = mSplashListBean.getAd();
					picurlpath=mSettingHelper.getSharedPreferences(AppStart.this,"splash", "");
				    if(mSplashBean!=null){
				    	// Uses the same low/high choice as the timer task but saves the picture
				    	// directly, named with the URL stored before this update.
				    	if(picurlpath.equals("")){
				    		if(width<720&&height<1280){
				    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getLow());
								mBitmap=Tools.getHttpBitmap(mSplashBean.getLow());
								Tools.writepic(AppStart.this,mBitmap, Tools.PICPATH, picurlpath);
				    		}else{
				    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getHigh());
				    			mBitmap=Tools.getHttpBitmap(mSplashBean.getHigh());
				    			Tools.writepic(AppStart.this,mBitmap, Tools.PICPATH, picurlpath);
				    		}
				    	}else{
				    		if((width<720&&height<1280)){
				    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getLow());
				    			mBitmap=Tools.getHttpBitmap(mSplashBean.getLow());
								Tools.writepic(AppStart.this,mBitmap, Tools.PICPATH, picurlpath);
				    		}else{
				    			mSettingHelper.setEditor(AppStart.this,"splash", mSplashBean.getHigh());
				    			mBitmap=Tools.getHttpBitmap(mSplashBean.getHigh());
				    			Tools.writepic(AppStart.this,mBitmap, Tools.PICPATH, picurlpath);
				    		}
				    	}
				    }
				}
			}
			break;
		case 2:
			break;
		}
	}
	@Override
	public void requestArrarySuccess(List<Object> list, Bundle resultCode) {
	}
	
	/**
	 * 网络与code未返回请求错误
	 */
	@Override
	public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
}
