/*
 * Shows the terms page from the webclause layout with a back icon in the toolbar. initView only
 * makes the title visible and sets it from the web_title string, and clicks are ignored.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.base.BaseAppCompatActivity;

public class WebClauseActivity extends BaseAppCompatActivity {
    private TextView text_title;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initToolBar(R.drawable.common_whiteback);
		initView(savedInstanceState);	
	}

	@Override
	public int getLayoutRes() {
		return R.layout.webclause;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// This lookup needs setContentView to have run first in onCreate.
		text_title=(TextView)findViewById(R.id.main_title);
		text_title.setVisibility(View.VISIBLE);
		text_title.setText(getResources().getString(R.string.web_title));
	}

	@Override
	public void onClick(View v) {

	}

}
