/*
 * Plain Dialog that shows the shareapp layout only when built with a defStyle. The context-only
 * constructor sets no content view, and onCreate adds nothing to the base behaviour.
 */
package com.renvatia.news.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvatia.news.R;

public class ShareAppDialog extends Dialog {
	
	public ShareAppDialog(Context context) {
		super(context);
		
	}
	
	
	public ShareAppDialog(Context context, int defStyle) {
		super(context, defStyle);
		View view = getLayoutInflater().inflate(R.layout.shareapp, null);
	 	setContentView(view);
	}
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
