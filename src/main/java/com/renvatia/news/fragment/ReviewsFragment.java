/*
 * Shows one category of review headlines in a pull-to-refresh list, with promotional "focus" items
 * mixed in among the news items. setData fills the list from the local database cache and then
 * asks ApiClient for fresh data. The answer comes back through requestObjectSuccess or
 * requestFailure, which rebuild or extend the shared listFocusBeanList and switch between the
 * list, loading and error panels. loadType records which kind of request is in flight (0 first
 * load, 1 refresh, 2 load more), so the callbacks know how to react. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, recolours the views when night or light mode
 * changes.
 */
package com.renvatia.news.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

@SuppressWarnings("deprecation")
public class ReviewsFragment extends MessageListFragment implements
		ApiClient.HttpResponseListener
{
	private TextView btn_checknet;
	private int theme;
	private String token = "";
	private XRecyclerView mRecyclerView;
	private SettingHelper mSettingHelper;
	private int page = 0;
	/**
	 * News items for the current category: filled from the database cache in setData and grown by
	 * network results; its size decides whether loadData does a first load or a refresh.
	 */
	protected List<NewsBean> newsBeanList = new ArrayList<NewsBean>();
	private List<FocusBean> focusBeanList = new ArrayList<FocusBean>();
	private HeadlinesAdapter headlinesAdapter;
	private long timestamp;
	private MessageListBean messagelist;
	private int tag;
	private boolean onclicksingle;
	private String type;
	private LinearLayout layout_listview;
	private LinearLayout layout_load;
	private LinearLayout layout_loading;
	private LinearLayout layout_loadingerror;
	private ImageView imag_loading;
	private TextView text_nodata;
	private LinearLayout layout_newslist;
	private DBHelper mDbhelper;
	private ApiClient mApiClient;
	private EntityBean<HeadLineBean> mEntityMessageBean;
	private AppContext appcontext;
	/**
	 * Kind of request in flight: 0 first load, 1 refresh anchored on the newest item, 2 load more
	 * anchored on the last item. requestFailure branches on it.
	 */
	private int loadType = 0;
	private AnimationDrawable animationDrawable;
	/**
	 * Combined list the adapter displays; each entry holds either a NewsBean or a FocusBean.
	 */
	private List<ListFocusBean> listFocusBeanList = new LinkedList<ListFocusBean>();
	/**
	 * Number of focus items already placed in listFocusBeanList. The interleaving loops use it
	 * both to offset positions and to pick the next focus item.
	 */
	private int adnumber = 0;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.BROAD_CAST);
		// The receiver must be unregistered in onDestroy; registering it here and nowhere else
		// keeps the two calls paired one to one.
		mActivity.registerReceiver(myreceiver, filter);

	}

	/**
	 * The type is kept in a field and used as the category key for the database queries and for
	 * every getNews call.
	 */
	public static ReviewsFragment getInstance(String type)
	{
		final ReviewsFragment reviewsFragment = new ReviewsFragment();
		reviewsFragment.type = type;
		return reviewsFragment;
	}

	@Override
	protected void onCreateViewLazy(final Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.newslist);
		Log.d("MessageFragment", "MessageFragment");
		mApiClient = new ApiClient(this, mActivity);
		// init needs the inflated content view, so it must run after setContentView.
		init(getContentView());
	}

	/**
	 * The first call creates the adapter and paints the backgrounds for the stored theme (0 is
	 * light, anything else dark). Later calls only notify the adapter and end the pull-refresh. It
	 * reads theme and mRecyclerView, so setData must have run first.
	 */
	private void setMessage() {
		if (headlinesAdapter == null) {
			if (theme == 0) {

				headlinesAdapter = new HeadlinesAdapter(mActivity,
						listFocusBeanList);
				layout_listview.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.gray_title_bg));
				layout_load.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.white));
				layout_loading.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.white));
				layout_loadingerror.setBackgroundColor(getResources()
						.getColor(R.color.white));
				layout_newslist.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.white));

			}
			else {
				headlinesAdapter = new HeadlinesAdapter(mActivity,
						listFocusBeanList);
				layout_listview.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.textblack));
				layout_load.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.textblack));
				layout_loading.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.textblack));
				layout_loadingerror.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.textblack));
				layout_newslist.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.textblack));
			}
			headlinesAdapter.settype("reviews");
			mRecyclerView.setAdapter(headlinesAdapter);
		}
		else {
			headlinesAdapter.notifyDataSetChanged();

			mRecyclerView.refreshComplete();
		}
	}

	private void loadData() {
		// Request time in seconds since the epoch.
		timestamp = System.currentTimeMillis() / 1000;
		// With nothing cached, the call passes empty pub_date and doc_id and keeps the current
		// loadType. Otherwise it switches to refresh (1) and anchors on the first list entry's
		// news item. If that entry holds only a focus item, no request is sent.
		if (newsBeanList.size() <= 0) {
			mApiClient.getNews(timestamp, "", type, "", loadType);
		}
		else {
			loadType = 1;
			final ListFocusBean listFocusBean = listFocusBeanList.get(0);
			final NewsBean newsBean = listFocusBean.getNewsBean();
			if (newsBean != null) {
				final String doc_id = newsBean.getDoc_id();
				final String pub_date = newsBean.getPubdate();
				mApiClient.getNews(timestamp, pub_date, type, doc_id, loadType);
			}
		}
	}

	@Override
	protected void init(View view)
	{
		// Looks up every panel the other methods toggle. These fields stay null until this runs,
		// so setData and setMessage depend on it.
		mDbhelper = DBHelper.getinstance(mActivity);
		layout_load = (LinearLayout) view.findViewById(R.id.loadlayout);
		layout_loadingerror = (LinearLayout) view.findViewById(R.id.layout_loadingerror);
		text_nodata = (TextView) view.findViewById(R.id.load_nodata);
		layout_loading = (LinearLayout) view.findViewById(R.id.layout_loading);
		layout_listview = (LinearLayout) view.findViewById(R.id.listviewlayout);
		imag_loading = (ImageView) view.findViewById(R.id.loading_to_refresh_image);
		layout_newslist = (LinearLayout)view.findViewById(R.id.layout_newslist);

		btn_checknet = (TextView) findViewById(R.id.loadchecknet_btn);
		appcontext = AppContext.getInstance();
		// The retry button acts only when Tools.detect reports a connection. It restarts as a
		// first load (loadType 0) and shows the loading animation before calling loadData.
		btn_checknet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				if (Tools.detect(mActivity) == true)
				{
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
		// Pairs with the registerReceiver call in onCreate.
		mActivity.unregisterReceiver(myreceiver);
	}

	public void setRefresh()
	{
		setData();
	}

	/**
	 * Does nothing until the content view exists. Each call wires up the RecyclerView again,
	 * reloads news and focus items from the database for this type, and rebuilds listFocusBeanList
	 * from scratch.
	 */
	protected void setData()
	{
		if (getContentView() != null)
		{
			theme = SettingHelper.getSharedPreferences(mActivity, "theme", 0);
			mRecyclerView = (XRecyclerView) getContentView().findViewById(
					R.id.recyclerview);
			final LinearLayoutManager layoutManager = new LinearLayoutManager(
					mActivity);
			layoutManager.setOrientation(OrientationHelper.VERTICAL);
			mRecyclerView.setLayoutManager(layoutManager);
			mRecyclerView.setPullRefreshEnabled(true);
			mRecyclerView.setRefreshProgressStyle(22);
			mRecyclerView.setLaodingMoreProgressStyle(2);
			mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
			mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
			{
				@Override
				public void onRefresh()
				{
					loadData();
				}

				// Anchors on the last list entry: its doc_id and pubdate are sent with loadType 2.
				// If the list is empty, or the last entry holds only a focus item, no request is
				// made.
				@Override
				public void onLoadMore()
				{
					page++;
					final int size = listFocusBeanList.size();
					if (size > 0) {
						final ListFocusBean listFocusBean = listFocusBeanList
								.get(size - 1);
						final NewsBean newsBean = listFocusBean.getNewsBean();
						if (newsBean != null) {
							final long time = System.currentTimeMillis() / 1000;
							final String doc_id = newsBean.getDoc_id();
							final String pub_date = newsBean.getPubdate();
							loadType = 2;
							mApiClient.getNews(time, pub_date, type, doc_id, loadType);
						}
					}
				}
			});
			newsBeanList = mDbhelper.queryNews(type);
			focusBeanList = mDbhelper.queryfocuse(type);
			// The list is cleared before rebuilding so that repeated setData calls do not
			// duplicate entries.
			listFocusBeanList.clear();
			if (newsBeanList == null || newsBeanList.size() > 0)
			{
				adnumber = 0;
				if (focusBeanList != null && focusBeanList.size() > 0)
				{
					for (int i = 0; i < newsBeanList.size(); i++)
					{
						ListFocusBean listFocusBean = new ListFocusBean();
						// Places one focus item at every sixth slot of the combined list. adnumber
						// + i is the slot this news item would take. For example, with adnumber 0
						// and i 5, (0+5+1)%6 is 0, so focus item 0 goes into slot 5 and news 5
						// into slot 6. Next, with adnumber 1 and i 10, focus item 1 goes into slot
						// 11. Insertion stops once all focus items are used.
						if (i > 0 && (adnumber + i + 1) % 6 == 0 && (adnumber + i + 1) / 6 - 1 < focusBeanList.size())
						{
							listFocusBean.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
							adnumber ++;
							listFocusBeanList.add(listFocusBean);
							listFocusBean = new ListFocusBean();
							listFocusBean.setNewsBean(newsBeanList.get(i));
							listFocusBeanList.add(listFocusBean);
						}
						else
						{
							listFocusBean.setNewsBean(newsBeanList.get(i));
							listFocusBeanList.add(listFocusBean);
						}
					}
				}
				else if(newsBeanList != null && newsBeanList.size() > 0)
				{
					for(final NewsBean newsBean : newsBeanList)
					{
						final ListFocusBean listFocusBean = new ListFocusBean();
						listFocusBean.setNewsBean(newsBean);
						listFocusBeanList.add(listFocusBean);
					}
				}
			}
			// When online, the list shows at once only if cached focus items exist; otherwise the
			// loading animation runs until the request returns. Either way setMessage builds or
			// refreshes the adapter before loadData starts the network request.
			if (Tools.detect(mActivity) == true)
			{
				if (focusBeanList != null && focusBeanList.size() > 0)
				{
					layout_load.setVisibility(View.GONE);
					layout_listview.setVisibility(View.VISIBLE);
				}
				else
				{

					layout_load.setVisibility(View.VISIBLE);
					layout_listview.setVisibility(View.GONE);
					layout_loading.setVisibility(View.VISIBLE);
					layout_loadingerror.setVisibility(View.GONE);
					animationDrawable = (AnimationDrawable) imag_loading
							.getDrawable();
					animationDrawable.start();

				}
				setMessage();
				loadData();
			}
			else {
				// When offline, cached news is shown if there is any; otherwise the error panel
				// with the retry button is shown.
				if (newsBeanList != null && newsBeanList.size() > 0)
				{
					setMessage();
					mRecyclerView.refreshComplete();
					layout_listview.setVisibility(View.VISIBLE);
					layout_load.setVisibility(View.GONE);
				}
				else
				{
					layout_load.setVisibility(View.VISIBLE);
					layout_listview.setVisibility(View.GONE);
					layout_loadingerror.setVisibility(View.VISIBLE);
					layout_loading.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Analytics page start here and page end in onPauseLazy keep the two calls paired.
		MobclickAgent.onPageStart("MainActivity");
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		MobclickAgent.onPageEnd("MainActivity");
	}

	private BroadcastReceiver myreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getStringExtra("msg");
			Log.d("action", "" + action);
			if (headlinesAdapter != null) {
				if (action.equals(Constant.CHANGE_NIGHT)) {
					headlinesAdapter.changetheme = true;
					headlinesAdapter.notifyDataSetChanged();
					layout_listview.setBackgroundColor(mActivity.getResources()
							.getColor(R.color.textblack));
					layout_load.setBackgroundColor(getResources().getColor(
							R.color.textblack));
					layout_loading.setBackgroundColor(getResources().getColor(
							R.color.textblack));
					layout_loadingerror.setBackgroundColor(getResources()
							.getColor(R.color.textblack));

				}
				else if (action.equals(Constant.CHANGE_light)) {
					headlinesAdapter.changetheme = false;
					headlinesAdapter.notifyDataSetChanged();
					layout_listview.setBackgroundColor(mActivity.getResources()
							.getColor(R.color.gray_title_bg));
					layout_load.setBackgroundColor(getResources().getColor(
							R.color.white));
					layout_loading.setBackgroundColor(getResources().getColor(
							R.color.white));
					layout_loadingerror.setBackgroundColor(getResources()
							.getColor(R.color.white));
				}
			}

		}
	};

	@Override
	public void requestObjectSuccess(Object object, Bundle bundle) {

		// The bundle's "tag" picks the merge strategy: 0 appends a first load, including its focus
		// items; 1 puts refreshed news at the front and rebuilds everything; any other value
		// appends a load-more page.
		int tags = bundle.getInt("tag");
		mEntityMessageBean = (EntityBean<HeadLineBean>) object;

		mSettingHelper.setEditor(mActivity, "reviewtimestamp", timestamp / 1000);

		if (tags == 0 || tags == 1)
		{
			HeadLineBean headLineBean = mEntityMessageBean.getData();
			if (headLineBean != null)
			{

				if (tags == 0)
				{
					List<FocusBean> listfocus = headLineBean.getAd();
					List<NewsBean> listnews = headLineBean.getList();
					if (listnews != null && listnews.size() > 0)
					{
						if (listfocus != null && listfocus.size() > 0)
						{
							// The fetched focus and news items are appended to the lists from
							// setData, then the whole news list is interleaved again using the
							// same every-sixth-slot rule.
							focusBeanList.addAll(listfocus);
							newsBeanList.addAll(listnews);
							adnumber = 0;
							for (int i = 0; i < newsBeanList.size(); i++)
							{
								ListFocusBean listFocusBean = new ListFocusBean();
								if (i > 0 && (adnumber + i + 1) % 6 == 0 && (adnumber + i + 1) / 6 - 1 < focusBeanList.size())
								{
									listFocusBean.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
									adnumber ++;
									listFocusBeanList.add(listFocusBean);
									listFocusBean = new ListFocusBean();
									listFocusBean.setNewsBean(newsBeanList.get(i));
									listFocusBeanList.add(listFocusBean);
								}
								else
								{
									listFocusBean.setNewsBean(newsBeanList.get(i));
									listFocusBeanList.add(listFocusBean);
								}
							}

							// The toast reports the total size of newsBeanList, not just the newly
							// fetched count.
							Toast.makeText(mActivity,
									"已完成" + newsBeanList.size() + "条更新",
									Toast.LENGTH_LONG).show();
						}
						else
						{

							newsBeanList.addAll(listnews);
							for (NewsBean newsBean : newsBeanList)
							{
								ListFocusBean listFocusBean = new ListFocusBean();
								listFocusBean.setNewsBean(newsBean);
								listFocusBeanList.add(listFocusBean);
							}
						}
					}
					setMessage();

				}
				else if (tags == 1)
				{
					List<NewsBean> listnews = headLineBean.getList();
					if (listnews != null && listnews.size() > 0)
					{
						// New news goes in front of the existing items, so all positions shift and
						// the combined list is rebuilt into a new ArrayList.
						newsBeanList.addAll(0, listnews);
						adnumber = 0;
						listFocusBeanList = new ArrayList<ListFocusBean>();
						for (int i = 0; i < newsBeanList.size(); i++)
						{
							ListFocusBean listFocusBean = new ListFocusBean();
							if (i > 0 && (adnumber + i + 1) % 6 == 0 && (adnumber + i + 1) / 6 - 1 < focusBeanList.size())
							{
								listFocusBean = new ListFocusBean();
								listFocusBean.setFocusBean(focusBeanList.get((adnumber + i + 1) / 6 - 1));
								listFocusBeanList.add(listFocusBean);
								adnumber ++;
								listFocusBean = new ListFocusBean();
								listFocusBean.setNewsBean(newsBeanList.get(i));
								listFocusBeanList.add(listFocusBean);
							}
							else
							{
								listFocusBean.setNewsBean(newsBeanList.get(i));
								listFocusBeanList.add(listFocusBean);
							}
						}
						// The old adapter still points at the replaced list, so a new adapter is
						// made. The old changetheme flag is carried over so the night or light
						// state survives the refresh.
						boolean changetheme = headlinesAdapter.changetheme;
						headlinesAdapter = new HeadlinesAdapter(mActivity,listFocusBeanList);
						headlinesAdapter.settype("reviews");
						headlinesAdapter.changetheme = changetheme;
						mRecyclerView.setAdapter(headlinesAdapter);
						mRecyclerView.refreshComplete();
					}
					else
					{
						mRecyclerView.refreshComplete();
					}
				}
				layout_listview.setVisibility(View.VISIBLE);
				layout_load.setVisibility(View.GONE);
			}
		}
		else
		{
			if (mEntityMessageBean != null)
			{
				HeadLineBean headLineBean = mEntityMessageBean.getData();
				if (headLineBean != null)
				{
					List<NewsBean> listnews = headLineBean.getList();
					if (listnews != null && listnews.size() > 0)
					{

						// In load-more mode, new items are appended without rebuilding. A focus
						// item goes in whenever the next slot index is 5 mod 6 and unused focus
						// items remain. For example, with 23 entries, (23+1)%6 is 0, so focus item
						// adnumber goes into slot 23 and the news item into slot 24.
						if (adnumber < focusBeanList.size())
						{
							for (int i = 0; i < listnews.size(); i++)
							{
								ListFocusBean listFocusBean = new ListFocusBean();
								if (adnumber < focusBeanList.size() && (listFocusBeanList.size() + 1) % 6 == 0)
								{
									listFocusBean = new ListFocusBean();
									adnumber++;
									listFocusBean.setFocusBean(focusBeanList.get(adnumber - 1));
									listFocusBeanList.add(listFocusBean);
									listFocusBean = new ListFocusBean();
									listFocusBean.setNewsBean(listnews.get(i));
									listFocusBeanList.add(listFocusBean);
								}
								else
								{
									listFocusBean.setNewsBean(listnews.get(i));
									listFocusBeanList.add(listFocusBean);
								}
							}
						}
						else
						{
							for (int i = 0; i < listnews.size(); i++)
							{
								ListFocusBean listFocusBean = new ListFocusBean();
								listFocusBean.setNewsBean(listnews.get(i));
								listFocusBeanList.add(listFocusBean);
							}
						}
					}
				}
			}
			// Ends both the load-more and refresh indicators, whether or not the page added items.
			mRecyclerView.loadMoreComplete();
			headlinesAdapter.notifyDataSetChanged();
			mRecyclerView.refreshComplete();
		}
	}

	@Override
	public void requestArrarySuccess(List<Object> list, Bundle msg) {
	}

	@Override
	public void requestFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable)
	{
		// Failure handling follows the request kind: load more (2) only shows a toast and ends the
		// indicators. A first load (0) shows the error panel with the retry button. A refresh (1)
		// keeps the list visible with a toast if news is cached, and otherwise hides the list and
		// the loading panel.
		if (loadType != 2)
		{
			mRecyclerView.refreshComplete();
			if (loadType == 0)
			{
				layout_listview.setVisibility(View.GONE);
				layout_load.setVisibility(View.VISIBLE);
				layout_loadingerror.setVisibility(View.VISIBLE);
				layout_loading.setVisibility(View.GONE);
			}
			else
			{
				if (newsBeanList != null && newsBeanList.size() > 0)
				{
					Toast.makeText(mActivity,
							mActivity.getResources().getString(
									R.string.net_error), Toast.LENGTH_SHORT)
							.show();
					layout_listview.setVisibility(View.VISIBLE);
					layout_load.setVisibility(View.GONE);
				}
				else
				{
					layout_listview.setVisibility(View.GONE);
					layout_loading.setVisibility(View.GONE);

				}
			}
		}
		else
		{
			Toast.makeText(mActivity,
					mActivity.getResources().getString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
			mRecyclerView.loadMoreComplete();
			headlinesAdapter.notifyDataSetChanged();
			mRecyclerView.refreshComplete();
		}
	}
}
