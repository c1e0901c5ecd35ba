/*
 * Shows a dialog at the bottom of the screen with a delete row and a cancel row. Each click writes
 * a debug log line, then passes the view id to the OnSharePlatformClick listener if one is set.
 * onCreate changes only the gravity and writes the window attributes back without changing them.
 * The width therefore stays whatever the theme and base dialog give.
 */
package com.renvatia.news.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.OnSharePlatformClick;

public class DeleteArticleDialog extends CommonDialog implements View.OnClickListener{

	private OnSharePlatformClick mListener;

	public DeleteArticleDialog(Context context,int defStyle) {
		super(context,defStyle);
		View view = getLayoutInflater().inflate(R.layout.deletearticle, null);
		view.findViewById(R.id.deletearticle_rel).setOnClickListener(this);
		view.findViewById(R.id.cancelarticle_rel).setOnClickListener(this);
	 	setContent(view,0);
	}


	public DeleteArticleDialog(Context context) {
		super(context);
		View view = getLayoutInflater().inflate(R.layout.deletearticle, null);
		view.findViewById(R.id.deletearticle_rel).setOnClickListener(this);
		view.findViewById(R.id.cancelarticle_rel).setOnClickListener(this);
	 	setContent(view,0);
		 	setContent(view,0);
			
	}



	@Override
	public void onClick(View v) {
		// Logged before the null check, so the line appears even when no listener is registered.
		Log.d("mlistener", "mlistener");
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
		 m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		System.out.println(p.width);
		getWindow().setAttributes(p);
	}
}
