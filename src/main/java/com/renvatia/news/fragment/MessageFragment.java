/*
 * Builds a four-page tab pager of headlines, news, reviews and guide fragments, taking each page's
 * title and type from stored menu entries or from a string array, and colors the tab strip for a
 * light or night theme. onCreateViewLazy drives init and then registers a receiver that repaints
 * the strip when a theme broadcast arrives. Selecting the news, reviews or guide page asks that
 * fragment to refresh the first time it is picked. The last picked tab is saved so a recreated
 * view can refresh that page again. onDestroyViewLazy unregisters the receiver and sets isfirst,
 * after which a rebuilt view finishes the host activity.
 */
package com.renvatia.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.renvatia.news.R;
import com.renvatia.news.adapter.TabPageIndicatorAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.SecondMenuBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends MessageListFragment {

	private int theme;
	private TabPageIndicator indicator;
	private View view_line;
	private DBHelper mDbhelper;
	private ApiClient mApiClient;
	private List<SecondMenuBean> SecondMenulistBean;
	/**
	 * TITLE and typelist are filled in step, so entry i of each describes page i; init only
	 * appends to them.
	 */
	private List<String> TITLE = new ArrayList<String>();
	private String[] main_title;
	private List<String> typelist = new ArrayList<String>();
	private List<Fragment> fragmentlist = new ArrayList<Fragment>();
	private SettingHelper mSettingHelper;

	private NewsFragment newsFragment;
	private GuideFragment guideFragment;
	private ReviewsFragment reviewsFragment;
	/**
	 * Last picked page among 1 to 3, saved under "args"; it starts at 0, and picking page 0 leaves
	 * it unchanged.
	 */
	private int selectedTab;
	private int mcalendarPosition;
	/**
	 * One flag per refreshable page, set on its first selection so later selections don't refresh
	 * again; the restore path in onCreateViewLazy does not set them.
	 */
	private boolean loadNewsfirst = false;
	private boolean loadevaluate = false;
	private boolean loadguide = false;
	private boolean isfirst = false;

	private BroadcastReceiver myreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("msg");
			Log.d("action", "" + action);
			// Null or empty extras are ignored; the two theme values repeat the light and night
			// branches at the end of init.
			if (action == null || action.equals("")) {
				return;
			} else if (action.equals(Constant.CHANGE_light)) {
				// Alpha 0 on the current background makes the strip transparent while keeping the
				// same drawable.
				Drawable back = indicator.getBackground();
				back.setAlpha(0);
				indicator.setBackgroundDrawable(back);
				view_line.setBackgroundColor(getResources().getColor(R.color.setting_line));

			} else if (action.equals(Constant.CHANGE_NIGHT)) {
				indicator.setBackgroundColor(mActivity.getResources().getColor(R.color.night_title_Dark));
				view_line.setBackgroundColor(getResources().getColor(R.color.night_title_Dark));

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_message_list);
		init(getContentView());
		// Registered once init has found the views that the receiver paints.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.BROAD_CAST);
		mActivity.registerReceiver(myreceiver, filter);
		if (isfirst) {
			if (mActivity != null) {
				mActivity.finish();
			}
		
		}
		// selectedTab is the last selected tab. After recreation, 1, 2 or 3 refreshes news, reviews or
		// guide. 0 (headlines) or no saved value refreshes nothing.
		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("args");
			// These fragments were just created by init, so the refresh reaches the new instances;
			// the load flags stay false, so selecting that page later refreshes it once more.
			switch (selectedTab) {
			case 1:
				newsFragment.setRefresh();
				break;
			case 2:
				reviewsFragment.setRefresh();
				break;
			case 3:
				guideFragment.setRefresh();
				break;
			}
		}

	}

	@Override
	protected void init(View view) {
		Log.d("MessageFragment", "MessageFragment");

		// Reads the stored theme with 0 as default; 0 gives the light colors at the end of init
		// and any other value the night colors.
		theme = mSettingHelper.getSharedPreferences(mActivity, "theme",0);
		mDbhelper = DBHelper.getinstance(mActivity);
		SecondMenulistBean = mDbhelper.querysecondMenu();
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		ViewPager mViewpager = (ViewPager) view.findViewById(R.id.pager);
		// Stored menu entries win when there is one for each of the four pages. Otherwise each
		// array item is split on its first comma, so "A,b" gives title "A" and type "b"; an item
		// without a comma throws on [1].
		if (SecondMenulistBean != null && SecondMenulistBean.size() > 3) {
			for (SecondMenuBean secondMenuBean : SecondMenulistBean) {
				TITLE.add(secondMenuBean.getTitle());
				typelist.add(secondMenuBean.getType());
			}
		}else {
			main_title = mActivity.getResources().getStringArray(R.array.main_data);
			for (String title : main_title) {
				TITLE.add(title.split(",")[0]);
				typelist.add(title.split(",")[1]);
			}
		}
		// Pages are built in fixed order, so pager positions 0 to 3 are headlines, news, reviews
		// and guide, and typelist entries 0 to 3 must exist; only the headline fragment is not
		// kept in a field.
		if (typelist != null && typelist.size() > 0) {
			
			fragmentlist.add(HeadlinesFragment.getInstance(typelist.get(0)));// 头条
			newsFragment = NewsFragment.getInstance(typelist.get(1));// 新闻
			fragmentlist.add(newsFragment);
			reviewsFragment = ReviewsFragment.getInstance(typelist.get(2));// 测评
			fragmentlist.add(reviewsFragment);
			guideFragment = GuideFragment.getInstance(typelist.get(3));// 攻略
			fragmentlist.add(guideFragment);
			// The adapter gets the same fragment and title lists, so tab title i labels fragment
			// i.
			PagerAdapter adapter = new TabPageIndicatorAdapter(
					getChildFragmentManager(), mViewpager, fragmentlist, TITLE);

			view_line = findViewById(R.id.base_line);
			mViewpager.setAdapter(adapter);
			indicator.setViewPager(mViewpager);
			indicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							// Position 0 has no branch, so headlines are never refreshed from here
							// and selectedTab keeps its last value of 1 to 3; for example, picking
							// reviews and then headlines still saves 2.
							if (position == 1) {
								MessageFragment.this.selectedTab = position;

								if (fragmentlist.get(position) != null) {
									if (!loadNewsfirst) {
										loadNewsfirst = true;
										newsFragment.setRefresh();

									}
								}
							} else if (position == 2) {
								MessageFragment.this.selectedTab = position;

								if (fragmentlist.get(position) != null) {
									if (!loadevaluate) {
										loadevaluate = true;
										reviewsFragment.setRefresh();

									}
								}
							} else if (position == 3) {
								MessageFragment.this.selectedTab = position;
								if (fragmentlist.get(position) != null) {
									if (!loadguide) {
										loadguide = true;
										guideFragment.setRefresh();

									}
								}
							}

						}
					});
		} else {
			// With no types there are no pages, so the pager and the tabs are hidden.
			mViewpager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
		}
		 Log.d("MessageFragment", "MessageFragment");

		if (theme == 0) {
			Drawable back = indicator.getBackground();
			back.setAlpha(0);
			indicator.setBackgroundDrawable(back);
			view_line.setBackgroundColor(getResources().getColor(R.color.setting_line));

		} else {
			indicator.setBackgroundColor(mActivity.getResources().getColor(
					R.color.night_title_Dark));
			view_line.setBackgroundColor(getResources().getColor(
					R.color.night_title_Dark));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "args", the key onCreateViewLazy reads back after recreation.
		outState.putInt("args", selectedTab);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Pairs with the registration in onCreateViewLazy. isfirst makes a later view rebuild
		// finish the activity.
		mActivity.unregisterReceiver(myreceiver);
		isfirst=true;

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isfirst=true;
	}
	

}
