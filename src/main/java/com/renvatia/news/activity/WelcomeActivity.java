/*
 * Decides at launch between a one-time guide and going straight to AppStart. It first compares the
 * stored version name with the app's current one. When they differ, it clears cached data and
 * resets several preferences, including the guide flag, so the guide shows again after an upgrade.
 * If the guide flag is empty, it inflates three guide pages into a ViewPager and sets the flag at
 * once; otherwise it starts AppStart and finishes. GuidePageAdapter serves the inflated pages, and
 * the last page's start image opens AppStart.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvatia.news.AppContext;
import com.renvatia.news.AppStart;
import com.renvatia.news.R;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity{
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private ViewGroup main;
	private ArrayList<View> listView;
	private AppContext ac;
	/**
	 * One guide page per layout, in order; the last one must contain image_start.
	 */
	private int []id={R.layout.welcome_itemone,R.layout.welcome_itemtwo,R.layout.welcome_itemthree};
	private SettingHelper mSettingHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ac = AppContext.getInstance();
		 String versionname=SettingHelper.getSharedPreferences(this, "currrentversionname", "");
		 // There is no reset when the stored name is empty or equals the current version. For
		 // example, stored "A" with current "B" runs the reset, empties the guide flag and stores
		 // "B".
		 if(versionname.equals("")||(!versionname.equals("")&&versionname.equals(Tools.getCurrentVersion(this)))){
			 
		 }else{
			 //说明版本号变化了，清除缓存	
			  ac.clearDataCache();
			  SettingHelper.setEditor(this,"WelcomeActivity", "");
			  SettingHelper.setEditor(this, "message", "");
			  SettingHelper.setEditor(this,"splash", "");
			  SettingHelper.setEditor(this,"manage", "");
			  SettingHelper.setEditor(this,"manage2", "");
			  SettingHelper.setEditor(this, "currrentversionname", Tools.getCurrentVersion(this));
			  SettingHelper.setEditor(this,"is_NewsFlashes", 0);
			  SettingHelper.setEditor(this, "Updatetime", 0L);
			  List<MyMessageBean> objectList=new ArrayList<MyMessageBean>();
			  Tools.setJsonStringByMyMessage(this, objectList);
		 }
		 // On first install the current version is stored here, so the next launch has something
		 // to compare against.
		 if(versionname.equals("")){
			 SettingHelper.setEditor(this, "currrentversionname", Tools.getCurrentVersion(this));
		 }
		 //判断是否是第一次启动这个app
		 String flageactivity=SettingHelper.getSharedPreferences(this, "WelcomeActivity", "");
		 if(flageactivity==null||flageactivity.equals("")){
			 findViewById();
			 viewPager.setAdapter(new GuidePageAdapter(listView));
			 // The flag is set as soon as the guide is shown, so the guide appears once even if
			 // the user leaves before reaching the last page.
			 SettingHelper.setEditor(this,"WelcomeActivity","WelcomeActivity");
		 }else{
			 // Returning launches set no content view and go straight to AppStart, finishing this
			 // screen.
			 if(!flageactivity.equals("")){
				  startActivity(new Intent(this,AppStart.class));
				  finish(); 
			 }
		 }
	}
	
	private void findViewById() {
		inflater = getLayoutInflater();
		// Pages are inflated once, with no parent, and the adapter reuses them for the life of the
		// activity.
		main = (ViewGroup) inflater.inflate(R.layout.welcome_activity, null);
		setContentView(main);
		listView = new ArrayList<View>();
		for (int i = 0; i < id.length; i++) {
			listView.add(inflater.inflate(id[i], null));
		}
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		viewPager.setVisibility(View.VISIBLE);
	}
	
		// 指引页面数据适配器
		class GuidePageAdapter extends PagerAdapter{

			private ArrayList<View> listView;

			public GuidePageAdapter(
					ArrayList<View> listView) {
				this.listView = listView;
				
			}

			@Override
			public int getCount() {
				return listView.size();
			}

			/**
			 * 判断是否由对象生成界面
			 */
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so an identity comparison is
				// enough.
				return arg0 == arg1;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			/**
			 * 销毁position位置的界面
			 */
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(listView.get(position));
			}

			/**
			 * 初始化position位置的界面
			 */
			@Override
			public Object instantiateItem(View container, int position) {
				
				// Only the last page, index 2 with three layouts, gets the start listener, and it
				// is attached again each time that page is instantiated.
				if (position == listView.size() - 1) {
							ImageView btnStart=(ImageView) listView.get(position).findViewById(R.id.image_start);
							btnStart.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent(WelcomeActivity.this,AppStart.class));
									WelcomeActivity.this.finish();
								}
							});
				}
				((ViewPager) container).addView(listView.get(position));
				return listView.get(position);
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			/**
			 * Returning null here, with an empty restoreState, means the adapter keeps no state of
			 * its own across recreation.
			 */
			@Override
			public Parcelable saveState() {
				return null;
			}

			/**
			 * 改变界面时调用，在instantiateItem和destroyItem前面调用
			 */
			@Override
			public void startUpdate(View container) {
			}

			/**
			 * 页面改变完成后调用，在instantiateItem和destroyItem后面调用
			 */
			@Override
			public void finishUpdate(View container) {
			}

		}
		
	
}
