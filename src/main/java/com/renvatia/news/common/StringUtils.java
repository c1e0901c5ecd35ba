/*
 * Parses and formats yyyy-MM-dd HH:mm:ss strings in the China locale, turning them into relative
 * labels or a seven-day check, and also reads a device id.
 */
package com.renvatia.news.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间工具
 */
public class StringUtils {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Trims, then returns null for null or unparsable input; a new formatter is created on each
	 * call because SimpleDateFormat instances are not thread-safe.
	 */
	private static Date toDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 友好的时间显示: 刚刚 / N分钟前 / N小时前 / N天前 / 日期 */
	public static String friendly_time(String date) {
		Date time = toDate(date);
		if (time == null) {
			// Unparsable text is shown as given, and null becomes the empty string.
			return date == null ? "" : date;
		}
		// Integer division floors: a time 90 minutes ago gives 90, which reaches the hour branch
		// as 90 / 60 = 1.
		long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
		// Future dates give negative minutes and therefore also show 刚刚.
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			// Example: 3000 minutes is under 10080, so 3000 / 1440 = 2 days.
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrent_time() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/** 设备号 (IMEI), 取不到时用 ANDROID_ID */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getmei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back when getDeviceId throws, for example without permission, or when it returns
		// null or an empty string.
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null.
		return imei == null ? "" : imei;
	}

	public static boolean isEmpty(String input) {
		// Whitespace-only input counts as empty.
		return input == null || input.trim().length() == 0;
	}

	/** 阅读时间是否已超过七天 */
	public static boolean isSeventDay(String readDate) {
		Date time = toDate(readDate);
		// Exactly seven days counts as expired; null or unparsable dates return false.
		return time != null && System.currentTimeMillis() - time.getTime() >= 7L * 24 * 60 * 60 * 1000;
	}
}
