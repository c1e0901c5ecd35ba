/*
 * Shows a panel at the bottom of the screen offering camera, album and cancel. Each click passes
 * the pressed view's id to the OnSharePlatformClick listener, and nothing happens when no listener
 * is set. onCreate clears the decor view's padding and sets the window to MATCH_PARENT width and
 * WRAP_CONTENT height. The panel then spans the screen and is only as tall as its content.
 */
package com.renvatia.news.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.OnSharePlatformClick;

public class PhotoDialog extends CommonDialog implements View.OnClickListener {

	private OnSharePlatformClick mListener;
	public PhotoDialog(Context context,int defStyle) {
		super(context,defStyle);
		
		View view = getLayoutInflater().inflate(R.layout.photodialog, null);
		view.findViewById(R.id.photodialog_camera).setOnClickListener(this);
		view.findViewById(R.id.photodialog_album).setOnClickListener(this);
		view.findViewById(R.id.photodialog_cancel).setOnClickListener(this);
	 	setContent(view,0);
	}
	
	public PhotoDialog(Context context) {
		super(context);
		View view = getLayoutInflater().inflate(R.layout.photodialog, null);
		view.findViewById(R.id.photodialog_camera).setOnClickListener(this);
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
		Window win = getWindow(); 
		// The dialog theme can give the decor view padding. Zeroing it lets MATCH_PARENT content
		// reach the screen edges.
		win.getDecorView().setPadding(0, 0, 0, 0);
		
		 WindowManager.LayoutParams lp = win.getAttributes();
		 lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		
	}
}
