/*
 * The first back press sets a flag, shows a reused toast and posts a reset runnable that fires two
 * seconds later. A second press while the flag is still set cancels that runnable and finishes the
 * activity.
 */
package com.renvatia.news.common;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 双击返回键退出: 第一次提示, 2 秒内再按一次结束 Activity
 */
public class DoubleClickExitHelper {
	private final Activity mActivity;
	/**
	 * True from the first back press until the reset runnable runs; it is only touched on the
	 * thread whose looper the Handler was created on.
	 */
	private boolean isOnKeyBacking;
	private final Handler mHandler = new Handler();
	private Toast mBackToast;
	/**
	 * Runs 2000 ms after a first press; it clears the flag and hides the toast, so any later press
	 * starts over.
	 */
	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null) {
				mBackToast.cancel();
			}
		}
	};

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Every back key is consumed and returns true, whether or not it finishes; other keys return
	 * false so the activity handles them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (isOnKeyBacking) {
			// Removes the pending reset so it does not run after finish.
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mBackToast != null) {
				mBackToast.cancel();
			}
			mActivity.finish();
		} else {
			isOnKeyBacking = true;
			// The toast is built once and reused, so repeated first presses show the same toast.
			if (mBackToast == null) {
				mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
			}
			mBackToast.show();
			mHandler.postDelayed(onBackTimeRunnable, 2000);
		}
		return true;
	}
}
