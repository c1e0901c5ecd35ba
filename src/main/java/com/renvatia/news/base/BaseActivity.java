/*
 * Base screen for activities. onCreate sets a shared layout that holds a title bar and an empty
 * container, stores its views in public fields, and sends clicks on the title-bar buttons to
 * onClick. A subclass then calls AddXml to place its own layout in that container and calls
 * initView and loadData itself, because onCreate here calls neither. onResume and onPause pass
 * each lifecycle change on to the analytics library, and the share service is obtained when the
 * instance is constructed.
 */
package com.renvatia.news.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * @detail 该界面为最为的一个Base界面，所有界面都继承该界面
 * @abstract 该界面的主要作用：初始化公共标题栏及友盟统计
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * 加载自己的xml文件
	 * 
	 * @param resId
	 *            文件ID
	 */
	public void AddXml(int resId) {
		// Uses BaseLayout, which is set in onCreate, so call this only after super.onCreate. Each
		// call adds one more full-size child, and LoadView keeps only the latest inflated view.
		LoadView = View.inflate(BaseActivity.this, resId, null);
		BaseLayout.addView(LoadView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 初始化控件
	 */
	public abstract void initView();

	/**
	 * 装载数据
	 */
	public abstract void loadData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set before the findViewById calls below, which would otherwise
		// find nothing.
		setContentView(R.layout.base);
		view_line = findViewById(R.id.base_line);
		text_number = (TextView) findViewById(R.id.base__btnnumber);
		text_left = (TextView) findViewById(R.id.base_btnleft);
		text_right = (TextView) findViewById(R.id.base_btnright);
		text_title = (TextView) findViewById(R.id.base_title);
		BaseLayout = (LinearLayout) findViewById(R.id.base_layout);
		base_relative  = (RelativeLayout) findViewById(R.id.base_relative);
		text_left.setOnClickListener(this);
		text_right.setOnClickListener(this);
		text_number.setOnClickListener(this);
		getPackageManager();
	}

	// 友盟社会化分享服务
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	public SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;

	/**
	 * Receives clicks from text_left, text_right and text_number; it does nothing here, so a
	 * subclass overrides it to handle them.
	 */
	@Override
	public void onClick(View v) {
	}

	public View LoadView;
	public TextView text_left, text_right, text_title, text_number;
	public View view_line;
	public RelativeLayout  base_relative;
	public LinearLayout BaseLayout;

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
