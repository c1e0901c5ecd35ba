package com.renvatia.news.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测
 */
public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		// Keeps the application context, so holding this checker does not keep an activity alive.
		mContext = context.getApplicationContext();
	}

	/** 是否缺少其中任一权限 */
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first denied permission; with no arguments the loop is skipped and false is
		// returned.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
