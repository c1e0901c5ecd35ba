/*
 * Reads and writes String, int and long values in one private SharedPreferences file; Java picks
 * the overload from the type of the default or the value.
 */
package com.renvatia.news.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences. Every method is static: callers reach them through
 * fields that are never assigned.
 */
public class SettingHelper {
    private static final String NAME = "news_setting";

    /**
     * Every call opens the same named file, so each method sees the others' writes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A long default needs an L suffix, for example 0L; a plain 0 selects the int overload.
     */
    public static String getSharedPreferences(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getSharedPreferences(Context context, String key, int defValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return prefs(context).getInt(key, defValue);
    }

    public static long getSharedPreferences(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setEditor(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right
        // afterwards already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setEditor(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setEditor(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
