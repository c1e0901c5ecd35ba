package com.renvatia.news.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.OnSharePlatformClick;

/**
 * Builds a share panel at the bottom of the screen from dialog_share. Seven views report clicks to
 * this one handler: six ly_share_* rows and share_cancel. onClick passes the clicked view's id to
 * the OnSharePlatformClick listener, so the receiver picks the action, or cancel, by comparing
 * ids. With no listener set, taps do nothing. onCreate sets the window width to the display width
 * in pixels.
 */
public class ShareDialog extends CommonDialog implements View.OnClickListener {

	private OnSharePlatformClick mListener;
	public ShareDialog(Context context,int defStyle) {
		super(context,defStyle);
		View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
		view.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
		view.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
		view.findViewById(R.id.ly_share_qq).setOnClickListener(this);
		view.findViewById(R.id.ly_share_qqzone).setOnClickListener(this);
		view.findViewById(R.id.ly_share_sina).setOnClickListener(this);
		view.findViewById(R.id.ly_share_copy_link).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
	 	setContent(view,0);
	}
	
	/**
	 * Same wiring as the defStyle constructor, but built with the base dialog's default style.
	 */
	public ShareDialog(Context context) {
		super(context);
		View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
		view.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
		view.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
		view.findViewById(R.id.ly_share_qq).setOnClickListener(this);
		view.findViewById(R.id.ly_share_qqzone).setOnClickListener(this);
		view.findViewById(R.id.ly_share_sina).setOnClickListener(this);
		view.findViewById(R.id.ly_share_copy_link).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		setContent(view,0);
	}
	

	/**
	 * Passes the cancelable flag and cancel listener straight to the base class. This form
	 * inflates no layout and wires no rows itself.
	 */
	protected ShareDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
	}

	@Override
	public void onClick(View v) {
		// mListener is read on each click, so a listener set after show still receives later taps.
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
		// The full display width, so the panel spans the screen from edge to edge.
		p.width = d.getWidth();
		System.out.println(p.width);
		getWindow().setAttributes(p);
	}
	
	
	
}
