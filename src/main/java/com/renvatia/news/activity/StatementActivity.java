/*
 * Shows the disclaimer screen. onCreate sets the statement layout and the toolbar with a back icon
 * via initToolBar, then initView hides the right-hand toolbar button and sets a fixed title.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.base.BaseAppCompatActivity;

/**
 * @文件说明：这是声明界面
 */
public class StatementActivity extends BaseAppCompatActivity {
    private TextView text_right,text_title;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initToolBar(R.drawable.common_whiteback);
		initView(savedInstanceState);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.statement;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The views are looked up here, so initView has to run after setContentView in onCreate.
		text_right= (TextView) findViewById(R.id.base_btnright);
		text_right.setVisibility(View.GONE);
		text_title=(TextView)findViewById(R.id.main_title);
		text_title.setText("大话手机免责声明");
	}

	@Override
	public void onClick(View v) {

	}

}
