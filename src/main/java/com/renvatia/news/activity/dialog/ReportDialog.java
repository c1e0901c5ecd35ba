/*
 * Reuses the photodialog layout as a dialog at the bottom of the screen, as wide as the display.
 * The two constructors differ: the defStyle one wires camera, album and cancel. The context-only
 * one hides the camera row and wires only album and cancel. Clicks pass the view id to the
 * OnSharePlatformClick listener, so callers match against photodialog ids.
 */
package com.renvatia.news.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.OnSharePlatformClick;

public class ReportDialog extends CommonDialog implements View.OnClickListener {

	private OnSharePlatformClick mListener;
	public ReportDialog(Context context,int defStyle) {
		super(context,defStyle);
		View view = getLayoutInflater().inflate(R.layout.photodialog, null);
		view.findViewById(R.id.photodialog_camera).setOnClickListener(this);
		view.findViewById(R.id.photodialog_album).setOnClickListener(this);
		view.findViewById(R.id.photodialog_cancel).setOnClickListener(this);
	 	setContent(view,0);
	}


	public ReportDialog(Context context) {
		super(context);
		View view = getLayoutInflater().inflate(R.layout.photodialog, null);
		// GONE also removes the row's space, so this panel shows two rows instead of three.
		view.findViewById(R.id.photodialog_camera).setVisibility(View.GONE);
		view.findViewById(R.id.photodialog_album).setOnClickListener(this);
		view.findViewById(R.id.photodialog_cancel).setOnClickListener(this);
	 	setContent(view,0);

	}



	@Override
	public void onClick(View v) {
		if(mListener != null)
			mListener.onPlatformClick(v.getId());
	}
	
	
	
	public void setOnPlatformClickListener(OnSharePlatformClick lis){
		mListener = lis;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindow().getWindowManager();
		 Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The full display width in pixels, so the panel reaches both screen edges.
		p.width = d.getWidth();
		getWindow().setAttributes(p);
	}
	
	
	
}
