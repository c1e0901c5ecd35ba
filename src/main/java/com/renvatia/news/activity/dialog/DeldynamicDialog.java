/*
 * Shows a centred dialog with a left and a right button from the deldynadialog layout, sized in
 * onCreate to a fraction of the display width. Both constructors share init. Each click passes the
 * pressed button's id to the OnSharePlatformClick listener, so the caller tells the buttons apart
 * by id. With no listener set, taps do nothing.
 */
package com.renvatia.news.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.OnSharePlatformClick;

public class DeldynamicDialog extends CommonDialog implements View.OnClickListener {

	private LinearLayout layout;
	
	private OnSharePlatformClick mListener;
	private float heightProportion = 0.2f;
	/**
	 * Share of the display width used in onCreate. For example, a 720-pixel display gives
	 * (int)(720 * 0.8f) = 576 pixels.
	 */
	private float widthProportion = 0.8f;
	public DeldynamicDialog(Context context) {
		super(context);
		init();
	}
	
	
	public DeldynamicDialog(Context context, int defStyle) {
		super(context, defStyle);
		init();
	}
	
	
	public void setOnPlatformClickListener(OnSharePlatformClick lis){
		mListener = lis;
	}
	
	
	private void init() {
		View view = getLayoutInflater().inflate(R.layout.deldynadialog, null);
		view.findViewById(R.id.deldynamic_button_left).setOnClickListener(this);
		view.findViewById(R.id.deldynamic_button_right).setOnClickListener(this);
		layout = (LinearLayout) view.findViewById(R.id.outlogin_linear);
	 	setContent(view,0);
	}
	


	@Override
	public void onClick(View v) {
		if(mListener != null){
			// The receiver matches against deldynamic_button_left and deldynamic_button_right.
			mListener.onPlatformClick(v.getId());
		}
		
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
