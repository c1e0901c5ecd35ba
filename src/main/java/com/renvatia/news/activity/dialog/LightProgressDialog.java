package com.renvatia.news.activity.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog in the light theme of LightAlertDialog: a spinner beside the message. It is not
 * shown by create; callers call show().
 */
public class LightProgressDialog extends AlertDialog {

	public static AlertDialog create(Context context, CharSequence message) {
		LightProgressDialog dialog = new LightProgressDialog(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setPadding(padding, 0, 0, 0);
		text.setText(message);
		layout.addView(text);
		dialog.setView(layout);
		return dialog;
	}

	private LightProgressDialog(Context context) {
		super(context, AlertDialog.THEME_HOLO_LIGHT);
	}
}
