package com.renvatia.news.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renvatia.news.R;

/**
 * Base of the toolbar screens. Subclasses set their own content view, then call initToolBar and
 * initView from onCreate.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {

	protected Toolbar toolbar;

	public abstract int getLayoutRes();

	public abstract Activity getActivity();

	public abstract void initView(Bundle savedInstanceState);

	/**
	 * Finds R.id.toolbar in the content view and gives it the navigation icon; a tap on it goes
	 * through onBackPressed, so screens that return a result there keep doing so.
	 */
	public void initToolBar(int drawableRes) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(drawableRes);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
