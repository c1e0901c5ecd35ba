/*
 * Creates AlertDialog instances and builders that use the holo light theme on API 14 and later,
 * and the default theme below that. Every constructor is private, so the static create methods are
 * the only way to get either type.
 */
package com.renvatia.news.activity.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class LightAlertDialog extends AlertDialog {
	/**
	 * The holo light theme is passed only on API 14 and later. Older releases get the default
	 * AlertDialog theme.
	 */
	public static AlertDialog create(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return new LightAlertDialog(context, AlertDialog.THEME_HOLO_LIGHT);
		else
			return new LightAlertDialog(context);
	}

	private LightAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	private LightAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Builder {
		/**
		 * Same version test as the outer create: a themed builder on ICE_CREAM_SANDWICH or later,
		 * and a plain one below.
		 */
		public static LightAlertDialog.Builder create(Context context) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				return new LightAlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			else
				return new LightAlertDialog.Builder(context);
		}

		private Builder(Context context) {
			super(context);
		}

		private Builder(Context context, int theme) {
			super(context, theme);
		}
	}
}
