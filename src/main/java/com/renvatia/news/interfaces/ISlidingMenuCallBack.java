/*
 * Callbacks for menu actions: open a titled URL, the person center, or settings.
 */
package com.renvatia.news.interfaces;

public interface ISlidingMenuCallBack {
	//跳转到webview
	public void onClickWeb(String title, String url);

	//点击个人中心
	public void onClickPersonCenter(int uid, boolean sex);

	//点击设置
	public void onClickSetting();

}
