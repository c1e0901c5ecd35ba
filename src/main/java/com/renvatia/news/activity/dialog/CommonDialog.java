package com.renvatia.news.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the app's dialogs: no title and a transparent window, so the content view set with
 * setContent is all that shows. Subclasses place the window in onCreate.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
		init();
	}

	public CommonDialog(Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** Shows view as the whole content, full width, with margin pixels on every side. */
	public void setContent(View view, int margin) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		setContentView(view, params);
	}
}
