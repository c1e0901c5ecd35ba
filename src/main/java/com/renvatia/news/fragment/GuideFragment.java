/*
 * Shows a news list for one category (type) that interleaves cached and downloaded news items with
 * ad entries, placing one ad after every five news items. setData builds the list from the local
 * database, then either requests fresh data or shows the cache or an error page, depending on
 * Tools.detect. Network results arrive in requestObjectSuccess, which appends, rebuilds or
 * prepends entries according to the bundle's tag. requestFailure chooses its error view from
 * loadType. A broadcast receiver registered in onCreate and removed in onDestroy switches the
 * adapter and backgrounds between night and light colours.
 */
package com.renvatia.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.adapter.HeadlinesAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.HeadLineBean;
import com.renvatia.news.bean.ListFocusBean;
import com.renvatia.news.bean.MessageListBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GuideFragment extends MessageListFragment
		implements ApiClient.HttpResponseListener {
		private LinearLayout layout_load,layout_loading,layout_listview,layout_newslist,layout_loadingerror;
        private AnimationDrawable animationDrawable;
		private ImageView imag_loading;
		private TextView text_nodata,btn_checknet;
		private XRecyclerView mRecyclerView;
		private HeadlinesAdapter headlinesAdapter;
		private int page = 0,tag;
		protected List<NewsBean> newsBeanList = new ArrayList<>();
		private List<FocusBean> focusBeanList = new ArrayList<>();
		/**
		 * The adapter's backing list: a mix of entries that each carry either a NewsBean or a
		 * FocusBean (ad). Its first and last news entries are the anchors for refresh and
		 * load-more requests.
		 */
		private List<ListFocusBean> listFocusBeanList = new LinkedList<>();
		private String type,token = "";
		private boolean  onclicksingle;
	    private DBHelper mDbhelper;
	    private AppContext appcontext;
		private ApiClient mApiClient;
		/**
		 * loadType is 0 for the first load, 1 for a refresh anchored on the newest item, and 2 for
		 * older items anchored on the last item; requestFailure reads it. adnumber counts the ads
		 * inserted so far and shifts the ad-slot formula.
		 */
		private int loadType = 0,adnumber = 0;
		private EntityBean<HeadLineBean> mEntityMessageBean;
		private MessageListBean messagelist;
		private SettingHelper mSettingHelper;
		/**
		 * Seconds since the epoch, set by each loadData call and saved on every successful
		 * response.
		 */
		private long timestamp;
		private int theme;
	public GuideFragment() {
		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A value of 0 selects light colours in setMessage, and any other value selects dark
		// colours.
		theme = SettingHelper.getSharedPreferences(mActivity,"theme",0);
		// 监听广播注册方式
		IntentFilter filter = new IntentFilter();
		filter.addAction(com.renvatia.news.common.Constant.BROAD_CAST);
		// The receiver must be unregistered in onDestroy, or it stays registered on the activity
		// after this fragment is gone.
		mActivity.registerReceiver(myreceiver,filter);
	}

	/**
	 * Sets the category before the fragment is attached; type is later passed to every database
	 * query and getNews call.
	 */
	public static GuideFragment getInstance(String type){
		GuideFragment guideFragment = new GuideFragment();
		guideFragment.type = type;
		return guideFragment;
	}
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.newslist);
		Log.d("MessageFragment", "MessageFragment");
		// The ApiClient reports back through this fragment's HttpResponseListener methods, so it
		// must exist before init or setData trigger loadData.
		mApiClient = new ApiClient(this,mActivity);
		init(getContentView());
		return;
	}

	/**
	 * The first call creates the adapter, applies theme colours and binds it. Later calls only
	 * notify the adapter and end the pull-refresh spinner, so the colours are set once.
	 */
	private void setMessage() {
		if (headlinesAdapter == null) {
			if (theme == 0) {
				headlinesAdapter = new HeadlinesAdapter(mActivity, listFocusBeanList);
				//为新闻列表的父布局设置背景
				layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
				//为加载页的父布局设置背景
				layout_load.setBackgroundColor(getResources().getColor(R.color.white));
				//为加载动画页的父布局设置背景
				layout_loading.setBackgroundColor(getResources().getColor(R.color.white));
				//为加载失败页的父布局设置背景
				layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.white));
				layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			} else {
				headlinesAdapter = new HeadlinesAdapter(mActivity, listFocusBeanList);
				// 为新闻列表的父布局设置背景
				layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
				// 为加载页的父布局设置背景
				layout_load.setBackgroundColor(getResources().getColor(R.color.textblack));
				// 为加载动画页的父布局设置背景
				layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
				// 为加载失败页的父布局设置背景
				layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
				layout_newslist.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
			}
			// Marks the adapter as serving this guide list; tag 1 in requestObjectSuccess repeats
			// this call when it rebuilds the adapter.
			headlinesAdapter.settype("guide");
			mRecyclerView.setAdapter(headlinesAdapter);
		} else {
			headlinesAdapter.notifyDataSetChanged();
			mRecyclerView.refreshComplete();
		}
	}

	/**
	 * With no news yet, it asks for the newest items using empty date and id, and the current
	 * loadType (0 on first load). Otherwise it switches to loadType 1 and anchors the request on
	 * the first entry's news date and id.
	 */
	private void loadData() {
		timestamp = System.currentTimeMillis() / 1000;
		if (newsBeanList.size() <= 0) {
			mApiClient.getNews(timestamp, "", type, "", loadType);
		} else {
			loadType = 1;
			// If the first entry carried an ad instead of news, no request would be sent. The
			// interleaving never puts an ad at index 0, because it requires i > 0.
			ListFocusBean listFocusBean = listFocusBeanList.get(0);
			NewsBean newsBean = listFocusBean.getNewsBean();
			if (newsBean != null) {
				String doc_id = newsBean.getDoc_id();
				String pub_date = newsBean.getPubdate();
				mApiClient.getNews(timestamp, pub_date, type, doc_id, loadType);
			}
		}
	}
	/**
	 * Only finds the views and wires the retry button. The recycler view and its listeners are set
	 * up later in setData.
	 */
	@Override
	protected void init(View view) {
		mDbhelper = DBHelper.getinstance(mActivity);
		layout_load=(LinearLayout)view.findViewById(R.id.loadlayout);
		layout_loadingerror=(LinearLayout)view.findViewById(R.id.layout_loadingerror);
		text_nodata=(TextView)view.findViewById(R.id.load_nodata);
		layout_loading=(LinearLayout)view.findViewById(R.id.layout_loading);
		layout_listview=(LinearLayout)view.findViewById(R.id.listviewlayout);
		imag_loading=(ImageView) view.findViewById(R.id.loading_to_refresh_image);
		layout_newslist=(LinearLayout)view.findViewById(R.id.layout_newslist);
		appcontext=AppContext.getInstance();
		//点击重新加载
		btn_checknet=(TextView)findViewById(R.id.loadchecknet_btn);
		btn_checknet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry resets the request to a first load (loadType 0) and shows the animated
				// loading page before fetching; nothing happens while Tools.detect returns false.
				if(Tools.detect(mActivity)){
					loadType = 0;
					layout_load.setVisibility(View.VISIBLE);
					layout_listview.setVisibility(View.GONE);
					imag_loading.setVisibility(View.VISIBLE);
					animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
					animationDrawable.start();
					layout_loading.setVisibility(View.VISIBLE);
					layout_loadingerror.setVisibility(View.GONE);
					loadData();
				}
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		mActivity.unregisterReceiver(myreceiver);
	}
	/**
	 * Rebuilds the whole list from the database and reloads, the same as the first display.
	 */
	public void setRefresh(){
		//子界面是否点击刷新
		setData();
	}
   /**
    * Does nothing until the content view exists. It reconfigures the recycler view, rebuilds
    * listFocusBeanList from the cached news and ads, and then decides between fetching and showing
    * the cache.
    */
   protected void setData() {
	   if (getContentView() != null) {
		   mRecyclerView = (XRecyclerView) getContentView().findViewById(R.id.recyclerview);
		   LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		   layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		   mRecyclerView.setLayoutManager(layoutManager);
		   //设置下拉刷新和上拉加载效果
		   mRecyclerView.setPullRefreshEnabled(true);
		   mRecyclerView.setRefreshProgressStyle(22);
		   mRecyclerView.setLaodingMoreProgressStyle(2);
		   mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		   mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			   @Override
			   public void onRefresh() {
				   // A pull refresh goes through loadData, which uses loadType 1 once any news is
				   // present.
				   loadData();
			   }
			   @Override
			   public void onLoadMore() {
				   page++;
				   //旧闻数据接口
				   int size = listFocusBeanList.size();
				   // With an empty list there is no anchor, so loading more sends no request.
				   if (size > 0) {
					   ListFocusBean listFocusBean = listFocusBeanList.get(size - 1);
					   NewsBean newsBean = listFocusBean.getNewsBean();
					   if (newsBean != null) {
						   long time = System.currentTimeMillis() / 1000;
						   String doc_id = newsBean.getDoc_id();
						   String pub_date = newsBean.getPubdate();
						   //拉取旧闻数据接口
						   loadType = 2;
						   mApiClient.getNews(time, pub_date, type, doc_id, loadType);
					   }
				   }
			   }
		   });
		   //查询新闻列表数据
		   newsBeanList = mDbhelper.queryNews(type);
		   //查询广告位数据
		   focusBeanList = mDbhelper.queryfocuse(type);
		   // The display list is cleared before rebuilding, so calling setData again does not
		   // duplicate entries.
		   listFocusBeanList.clear();
		   if (newsBeanList == null || newsBeanList.size() > 0) {
			   adnumber = 0;
			   if (focusBeanList != null && focusBeanList.size() > 0) {
				   for (int i = 0; i < newsBeanList.size(); i++) {
					   ListFocusBean listFocusBean = new ListFocusBean();
					   // Ads go at every sixth list position. With adnumber 0, i = 5 gives 6 % 6
					   // == 0, so ad 0 lands at position 5 before news 5 and adnumber becomes 1.
					   // Then i = 10 gives 12, so ad 1 lands at position 11. When
					   // (adnumber+i+1)/6-1 reaches the ad count, the remaining news is added
					   // without ads.
					   if (i > 0 && (adnumber + i + 1) % 6 == 0 && (adnumber + i + 1) / 6 - 1 < focusBeanList.size()) {
						   listFocusBean.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
						   listFocusBeanList.add(listFocusBean);
						   adnumber++;
						   listFocusBean = new ListFocusBean();
						   listFocusBean.setNewsBean(newsBeanList.get(i));
						   listFocusBeanList.add(listFocusBean);
					   } else {
						   listFocusBean.setNewsBean(newsBeanList.get(i));
						   listFocusBeanList.add(listFocusBean);
					   }
				   }
			   } else {
				   if (newsBeanList != null && newsBeanList.size() > 0) {
					   for (NewsBean newsBean : newsBeanList) {
						   ListFocusBean listFocusBean = new ListFocusBean();
						   listFocusBean.setNewsBean(newsBean);
						   listFocusBeanList.add(listFocusBean);
					   }
				   }
			   }
		   }
		   // With a connection, cached data is shown through setMessage and fresh data is
		   // requested at once; the visibility below only chooses what stays on screen until the
		   // response arrives.
		   if (Tools.detect(mActivity)) {
			   if (focusBeanList != null && focusBeanList.size() > 0) {
				   //有广告位的情况
				   layout_load.setVisibility(View.GONE);
				   layout_listview.setVisibility(View.GONE);
			   } else {
				   //没有广告位的情况
				   layout_load.setVisibility(View.VISIBLE);
				   layout_listview.setVisibility(View.GONE);
				   layout_loading.setVisibility(View.VISIBLE);
				   layout_loadingerror.setVisibility(View.GONE);
				   //加载加载动画
				   animationDrawable = (AnimationDrawable) imag_loading.getDrawable();
				   // The loading image's drawable must be an AnimationDrawable, or this cast
				   // throws.
				   animationDrawable.start();
			   }
			   setMessage();
			   loadData();
		   } else {
			   //无网时显示本地数据，无本地数据则显示加载失败页
			   if (newsBeanList != null && newsBeanList.size() > 0) {
				   setMessage();
				   mRecyclerView.refreshComplete();
				   layout_listview.setVisibility(View.VISIBLE);
				   layout_load.setVisibility(View.GONE);
			   } else {
				   layout_load.setVisibility(View.VISIBLE);
				   layout_listview.setVisibility(View.GONE);
				   layout_loadingerror.setVisibility(View.VISIBLE);
				   layout_loading.setVisibility(View.GONE);
			   }
		   }
	   }
   }
	/**
	 * 接受广播 (广播接收在onCreate中注册，在onDestroy中取消注册。)
	 */
	private BroadcastReceiver myreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver reads the theme command from the "msg" extra, not from the intent's
			// action.
			String action = intent.getStringExtra("msg");
			Log.d("action", ""+action);
			// Before setMessage has created the adapter, theme broadcasts are ignored; setMessage
			// later applies the stored theme instead.
			if (headlinesAdapter!=null){
				if (action.equals(Constant.CHANGE_NIGHT)){
					// The flag stays on the adapter; a rebuild in the tag 1 path copies it to the
					// new adapter.
					headlinesAdapter.changetheme = true;
					// adapter 根据changetheme按照不同的状态来改变条目的背景色
					headlinesAdapter.notifyDataSetChanged();

					//为新闻列表的父布局设置背景
					layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
					//为新闻列表的父布局设置背景
					layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.textblack));
					//为加载页的父布局设置背景
					layout_load.setBackgroundColor(getResources().getColor(R.color.textblack));
					//为加载动画页的父布局设置背景
					layout_loading.setBackgroundColor(getResources().getColor(R.color.textblack));
					//为加载失败页的父布局设置背景
					layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.textblack));
				}else if (action.equals(Constant.CHANGE_light)){
					headlinesAdapter.changetheme = false;
					// adapter 根据changetheme按照不同的状态来改变条目的背景色
					headlinesAdapter.notifyDataSetChanged();

					//为新闻列表的父布局设置背景
					layout_listview.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_title_bg));
					//为加载页的父布局设置背景
					layout_load.setBackgroundColor(getResources().getColor(R.color.white));
					//为加载动画页的父布局设置背景
					layout_loading.setBackgroundColor(getResources().getColor(R.color.white));
					//为加载失败页的父布局设置背景
					layout_loadingerror.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		}
	};
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Reports page start and end to the analytics service under the same page name on resume
		// and pause.
		MobclickAgent.onPageStart("MainActivity");
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		MobclickAgent.onPageEnd("MainActivity");
	}
	@Override
	public void requestArrarySuccess(List<Object> list, Bundle resultCode) {

	}
	@Override
	public void requestObjectSuccess(Object object, Bundle bundle) {
		// The tag decides the path: 0 is handled as the first load, 1 as a refresh that prepends
		// items, and any other value as an append of older items.
		int tag = bundle.getInt("tag");
		mEntityMessageBean = (EntityBean) object;
		// The request time is stored even when the response holds no news.
		SettingHelper.setEditor(mActivity, "guidetimestamp", timestamp);
		// In the append path, existing entries are kept and only the new items are added at the
		// end.
		if(tag!=0&&tag!=1){
			if(mEntityMessageBean!=null){
				HeadLineBean headLineBean = mEntityMessageBean.getData();
				if(headLineBean!=null){
					List<NewsBean> listnews = headLineBean.getList();
					if(listnews!=null&&listnews.size()>0){
						if(adnumber<focusBeanList.size()){
							for(int i = 0;i<listnews.size();i++){
								if(adnumber<focusBeanList.size()){
									// The same slot rule, expressed with the current list size:
									// with 11 entries, 11 + 1 = 12 is a multiple of 6, so the next
									// ad goes at position 11 and the news item follows at 12.
									if((listFocusBeanList.size()+1)%6==0){
										ListFocusBean listFocusBean = new ListFocusBean();
										adnumber++;
										listFocusBean.setFocusBean(focusBeanList.get(adnumber-1));
										listFocusBeanList.add(listFocusBean);

										ListFocusBean newsEntry = new ListFocusBean();
										newsEntry.setNewsBean(listnews.get(i));
										listFocusBeanList.add(newsEntry);
									}else{
										ListFocusBean listFocusBean = new ListFocusBean();
										listFocusBean.setNewsBean(listnews.get(i));
										listFocusBeanList.add(listFocusBean);
									}
								}else {
									ListFocusBean listFocusBean = new ListFocusBean();
									listFocusBean.setNewsBean(listnews.get(i));
									listFocusBeanList.add(listFocusBean);
								}
							}
						}else{
							for(int i = 0;i<listnews.size();i++){
									ListFocusBean listFocusBean = new ListFocusBean();
									listFocusBean.setNewsBean(listnews.get(i));
									listFocusBeanList.add(listFocusBean);
							}
						}

					}
				}
			}
			// The load-more footer is ended whether or not anything was added, so the user can
			// scroll for more again.
			mRecyclerView.loadMoreComplete();
			headlinesAdapter.notifyDataSetChanged();
			mRecyclerView.refreshComplete();
		}else{
			// Unlike the append path, this path reads data without checking the entity for null.
			HeadLineBean headLineBean = mEntityMessageBean.getData();
			if(headLineBean!=null){
				// First load: new ads and news are added to the existing lists, then entries for
				// every news item are appended to listFocusBeanList using the same slot formula as
				// setData.
				if(tag ==0){
					List<FocusBean> listfocus = headLineBean.getAd();
					List<NewsBean> listnews = headLineBean.getList();

					if(listnews!=null&&listnews.size()>0){
						if(listfocus!=null&&listfocus.size()>0){
							focusBeanList.addAll(listfocus);
							newsBeanList.addAll(listnews);
							adnumber = 0;
							for(int i = 0;i<newsBeanList.size();i++){
								ListFocusBean listFocusBean = new ListFocusBean();
								if(i>0&&(adnumber+i+1)%6==0&&(adnumber+i+1)/6-1<focusBeanList.size()){
									ListFocusBean adEntry = new ListFocusBean();
									adEntry.setFocusBean(focusBeanList.get((adnumber+i+1)/6-1));
									adnumber++;
									listFocusBeanList.add(adEntry);

									listFocusBean = new ListFocusBean();
									listFocusBean.setNewsBean(newsBeanList.get(i));
									listFocusBeanList.add(listFocusBean);
								}else{
									listFocusBean.setNewsBean(newsBeanList.get(i));
									listFocusBeanList.add(listFocusBean);
								}
							}
							// The toast counts all news in newsBeanList, including items that came
							// from the cache.
							Toast.makeText(mActivity,"已完成"+newsBeanList.size()+"条更新",Toast.LENGTH_LONG).show();

						}else{
							newsBeanList.addAll(listnews);
							if(newsBeanList!=null&&newsBeanList.size()>0){
								for(NewsBean newsBean:newsBeanList){
									ListFocusBean listFocusBean = new ListFocusBean();
									listFocusBean.setNewsBean(newsBean);
									listFocusBeanList.add(listFocusBean);
								}
							}
						}

					}
					// Creates the adapter if setData has not already done so; otherwise it
					// refreshes the list and ends the spinner.
					setMessage();
				}else if (tag == 1){
					List<NewsBean> listnews = headLineBean.getList();
					if(listnews!=null&&listnews.size()>0){
						// The newer items go to the front, so the first entry becomes the anchor
						// for the next refresh.
						newsBeanList.addAll(0,listnews);
						adnumber = 0;
						// The display list is rebuilt into a new list object, so ad slots are
						// recalculated from position 0 for the combined news.
						listFocusBeanList = new ArrayList<ListFocusBean>();
						for(int i = 0;i<newsBeanList.size();i++){
							ListFocusBean listFocusBean = new ListFocusBean();
							if(i>0&&(adnumber+i+1)%6==0&&(adnumber+i+1)/6-1<focusBeanList.size()){
								listFocusBean.setFocusBean(focusBeanList.get((adnumber+i+1)/6-1));
								listFocusBeanList.add(listFocusBean);
								adnumber++;
								listFocusBean = new ListFocusBean();
								listFocusBean.setNewsBean(newsBeanList.get(i));
								listFocusBeanList.add(listFocusBean);
							}else{
								listFocusBean.setNewsBean(newsBeanList.get(i));
								listFocusBeanList.add(listFocusBean);
							}
						}
						// The new adapter is bound to the new list, and the night or light flag is
						// carried over so the theme does not reset on refresh.
						boolean changetheme = headlinesAdapter.changetheme;
						headlinesAdapter = new HeadlinesAdapter(mActivity, listFocusBeanList);
						headlinesAdapter.settype("guide");
						headlinesAdapter.changetheme = changetheme;
						mRecyclerView.setAdapter(headlinesAdapter);
						mRecyclerView.refreshComplete();
					}else{
						mRecyclerView.refreshComplete();
					}
				}
				// Any response with data, even one without new items, replaces the loading or
				// error page with the list.
				layout_listview.setVisibility(View.VISIBLE);
				layout_load.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Branches on loadType, the last kind of request sent, because failures carry no tag.
		if(loadType!=2){
			mRecyclerView.refreshComplete();
			// A failed first load shows the error page with the retry button.
			if(loadType==0){
				layout_listview.setVisibility(View.GONE);
				layout_load.setVisibility(View.VISIBLE);
				layout_loading.setVisibility(View.GONE);
				layout_loadingerror.setVisibility(View.VISIBLE);
			}else{
				// A failed refresh keeps the cached list visible and shows a toast. With nothing
				// cached, it hides both the list and the animation.
				if(newsBeanList!=null&&newsBeanList.size()>0){
					Toast.makeText(mActivity,mActivity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
					layout_listview.setVisibility(View.VISIBLE);
					layout_load.setVisibility(View.GONE);
				}else{
					layout_listview.setVisibility(View.GONE);
					layout_loading.setVisibility(View.GONE);
				}
			}
		}else{
			// A failed load-more only ends the footer and leaves the list unchanged.
			Toast.makeText(mActivity,mActivity.getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
			mRecyclerView.loadMoreComplete();
			headlinesAdapter.notifyDataSetChanged();
			mRecyclerView.refreshComplete();
		}
	}
}
