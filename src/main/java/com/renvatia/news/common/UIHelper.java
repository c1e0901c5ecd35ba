/*
 * Starts the app's screens and the browser, putting extras under fixed string keys. Path lists are
 * wrapped into ArrayList<ImageItem> before being added as extras. The WebView bridge reuses
 * imageShow, so taps in article HTML open the same preview screen.
 */
package com.renvatia.news.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvatia.news.activity.DetailActivity;
import com.renvatia.news.activity.FindPasswordActivity;
import com.renvatia.news.activity.ImagePreviewActivity;
import com.renvatia.news.activity.PersonMessageActivity;
import com.renvatia.news.activity.ReportActivity;
import com.renvatia.news.activity.SettingActivity;
import com.renvatia.news.activity.WebClauseActivity;
import com.renvatia.news.bean.ImageItem;
import com.renvatia.news.bean.URLs;
import com.renvatia.news.interfaces.OnWebViewImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面跳转帮助类
 */
public class UIHelper {
	/** 邮箱找回密码页 */
	private static final String EMAIL_FINDPWD_URL = URLs.HOST + "findpwd_email.html";

	/** 新闻详情 (DetailActivity 只读取 documentid 与 type) */
	public static void showDetail(Context context, String documentid, String title, String description,
			String pic, String url, String type) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("documentid", documentid);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/** 查看图片 (浏览模式, 无删除按钮); realPics 为大图, 有则优先显示 */
	public static void imageShow(Activity activity, String position, List<String> pics, List<String> realPics) {
		Intent intent = new Intent(activity, ImagePreviewActivity.class);
		// position is a String extra, so the preview screen must read it as a string rather than
		// an int.
		intent.putExtra("imageshow", "show");
		intent.putExtra("position", position);
		intent.putExtra("list", toImageItems(pics));
		// When realPics is null or empty, no rellist extra is added.
		if (realPics != null && !realPics.isEmpty()) {
			intent.putExtra("rellist", toImageItems(realPics));
		}
		activity.startActivity(intent);
	}

	/**
	 * Wraps each path in an ImageItem, keeping the order; a null list gives an empty list, never
	 * null.
	 */
	private static ArrayList<ImageItem> toImageItems(List<String> paths) {
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		if (paths != null) {
			for (String path : paths) {
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				items.add(item);
			}
		}
		return items;
	}

	/** 正文 html 中图片的点击 (mWebViewImageListener.showImagePreview) 打开图片预览 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
	public static void addWebImageShow(final Activity activity, WebView webView, final ArrayList<String> imageurls) {
		// JavaScript must be enabled for page scripts to reach the bridge object registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes the listener to page scripts as window.mWebViewImageListener; from API 17 only
		// methods annotated @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(new OnWebViewImageListener() {
			@Override
			@JavascriptInterface
			public void showImagePreview(String url, String aLt) {
				// indexOf compares with equals, so the url must match an entry exactly; with three
				// images and an unknown url it gives -1, and the preview opens at index 0.
				int position = imageurls.indexOf(url);
				// realPics is null here, so only the list extra is set.
				imageShow(activity, String.valueOf(position < 0 ? 0 : position), imageurls, null);
			}
		}, "mWebViewImageListener");
	}

	/** 举报动态 */
	public static void showRePort(Activity activity, String feedid) {
		Intent intent = new Intent(activity, ReportActivity.class);
		// feedid carries the id of the post being reported.
		intent.putExtra("feedid", feedid);
		activity.startActivity(intent);
	}

	public static void showSetting(Activity activity) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	public static void showPersonMessage(Activity activity) {
		activity.startActivity(new Intent(activity, PersonMessageActivity.class));
	}

	public static void showForgetpwd(Activity activity) {
		activity.startActivity(new Intent(activity, FindPasswordActivity.class));
	}

	/** 用户协议 */
	public static void showWebClause(Activity activity) {
		activity.startActivity(new Intent(activity, WebClauseActivity.class));
	}

	/** 用浏览器打开网页 (发布会等) */
	public static void showWebview(Activity activity, String url, String title, int type) {
		// Opens the url in whatever app handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException if no app does.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 用浏览器打开邮箱找回密码页 */
	public static void showNativeBrowsers(Activity activity) {
		// The url is built from URLs.HOST when the class loads.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EMAIL_FINDPWD_URL)));
	}
}
