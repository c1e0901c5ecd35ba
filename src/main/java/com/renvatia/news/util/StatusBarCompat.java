package com.renvatia.news.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar. With a translucent status bar (API 19+) a view of the status bar's
 * height is laid over the top of the window; otherwise, from API 21, the bar itself is coloured.
 */
public class StatusBarCompat {
    private static final String TAG = "status_bar_compat";

    public static void compat(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        boolean translucent = (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (!translucent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(statusColor);
            }
            return;
        }
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View bar = decor.findViewWithTag(TAG);
        if (bar == null) {
            bar = new View(activity);
            bar.setTag(TAG);
            decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity), Gravity.TOP));
        }
        bar.setBackgroundColor(statusColor);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
