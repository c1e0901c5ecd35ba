/*
 * Shows the shareapp layout and has no other behavior.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.os.Bundle;

import com.renvatia.news.R;

public class ShareAppActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareapp);
	}

}
