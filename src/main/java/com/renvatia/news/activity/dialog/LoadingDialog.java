/*
 * Shows a centred loading dialog with a message from the caller in the layout_loading text view.
 * onCreate sizes it to a fraction of the display width. The message is set once in the
 * constructor, and nothing in this class changes it later.
 */
package com.renvatia.news.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvatia.news.R;

public class LoadingDialog extends CommonDialog {

	private float heightProportion = 0.2f;
	/**
	 * Used in onCreate as (int)(d.getWidth() * 0.8f). A 720-pixel-wide display gives 576 pixels.
	 */
	private float widthProportion = 0.8f;

	public LoadingDialog(Context context,CharSequence message) {
		super(context);
		View view = getLayoutInflater()
				.inflate(R.layout.layout_loading, null);
		
		TextView message_text=(TextView) view.findViewById(R.id.tv_dialogloading);
		
		// Accepts any CharSequence, so styled text keeps its spans.
		message_text.setText(message);
		
		setContent(view, 0);
	}

	public LoadingDialog(Context context,CharSequence message, int defStyle) {
		super(context, defStyle);

		View view = getLayoutInflater()
				.inflate(R.layout.layout_loading, null);
		
		TextView message_text=(TextView) view.findViewById(R.id.tv_dialogloading);
		
		message_text.setText(message);

		setContent(view, 0);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		WindowManager m = getWindow().getWindowManager();
		 Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (d.getWidth() * widthProportion);
		System.out.println(p.width);
		getWindow().setAttributes(p);
	}
}
