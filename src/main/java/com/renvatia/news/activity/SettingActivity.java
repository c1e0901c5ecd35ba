/*
 * Shows the settings screen with a day/night theme switch and a cache-clearing row. The theme is
 * the int preference "theme". initView reads it to choose which of the two theme rows is visible,
 * and onClick writes the new value, swaps the rows and sends a broadcast through
 * Tools.sendbroadcast. AddXml runs before initView because initView looks up views in that layout.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.FileUtils;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @文件说明：这是设置界面
 */
public class SettingActivity extends BaseActivity{
	private AppContext appContext ;
	private TextView text_alart,text_copy;
	private RelativeLayout rel_nighttheme,rel_lighttheme;
	private RelativeLayout relaChangeTheme,relaCleanData;
	private String FilePath;
	private ImageLoader mImageLoader;
    private TextView text_foundation;
    private LinearLayout layout_alart;
    private ImageView img_alert;
    private View view_line,view_lines;
    private FileUtils mFileUtils;
    private SettingHelper mSettingHelper;
    private int theme;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加布局--------------------
		AddXml(getLayoutRes());	
		//--------初始化界面控件----------
		initView();
	}
	public int getLayoutRes() {
		return R.layout.setting;
	}
	public Activity getActivity() {
		return this;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btnleft:
			finish();
			break;
		case R.id.frame_lighttheme:
			//白天皮肤
			SettingHelper.setEditor(this, "theme", 1);
			rel_nighttheme.setVisibility(View.VISIBLE);
			rel_lighttheme.setVisibility(View.GONE);
			// The light row sends Constant.CHANGE_NIGHT and the night row sends
			// Constant.CHANGE_light, each with two empty strings.
			Tools.sendbroadcast(this, Constant.CHANGE_NIGHT, "", "");
			break;
		case R.id.frame_nighttheme:
			//夜晚皮肤
			SettingHelper.setEditor(this, "theme", 0);
			rel_nighttheme.setVisibility(View.GONE);
			rel_lighttheme.setVisibility(View.VISIBLE);
			Tools.sendbroadcast(this, Constant.CHANGE_light, "", "");
			break;
		case R.id.setting_relclean:
			//清空缓存
		    FileUtils.clearAppCache(this);
			break;
		default:
			break;
		}
	}
	@Override
	public void initView() {
		text_title.setText(getResources().getString(R.string.setting));
		text_title.setVisibility(View.VISIBLE);
		// theme defaults to 0 when it was never stored, so a fresh install shows the light row.
		theme=SettingHelper.getSharedPreferences(this, "theme", 0);
		view_line=findViewById(R.id.setting_line);
		view_lines=findViewById(R.id.setting_lines);
		text_title.setTextColor(getResources().getColor(R.color.red));
		text_left.setBackgroundResource(R.drawable.common_back);
		text_foundation=(TextView)findViewById(R.id.main_found_data);
		appContext = AppContext.getInstance();
		img_alert=(ImageView)findViewById(R.id.main_listview_alart);
		mImageLoader=ImageLoader.getInstance();
		relaCleanData=(RelativeLayout)findViewById(R.id.setting_relclean);
		relaChangeTheme=(RelativeLayout)findViewById(R.id.setting_relnight);
		layout_alart=(LinearLayout)findViewById(R.id.setting_alart);
		text_alart=(TextView)findViewById(R.id.main_data);
		text_copy=(TextView)findViewById(R.id.main_listview_nonet);
		rel_lighttheme=(RelativeLayout)findViewById(R.id.frame_lighttheme);
		rel_nighttheme=(RelativeLayout)findViewById(R.id.frame_nighttheme);
	    // Both branches give the divider lines the same color; only the row visibility depends on
	    // theme.
	    if(theme==0){
	    	rel_lighttheme.setVisibility(View.VISIBLE);
			rel_nighttheme.setVisibility(View.GONE);
			view_line.setBackgroundColor(getResources().getColor(R.color.setting_line));
			view_lines.setBackgroundColor(getResources().getColor(R.color.setting_line));
	    }else{
	    	rel_lighttheme.setVisibility(View.GONE);
			rel_nighttheme.setVisibility(View.VISIBLE);
			view_line.setBackgroundColor(getResources().getColor(R.color.setting_line));
			view_lines.setBackgroundColor(getResources().getColor(R.color.setting_line));
	    }
		// Only the clean row and the two theme rows get click listeners here.
		relaCleanData.setOnClickListener(this);
		rel_lighttheme.setOnClickListener(this);
		rel_nighttheme.setOnClickListener(this);
	}
	/**
	 * Left empty; this screen fetches nothing.
	 */
	@Override
	public void loadData() {
		
	}
}
