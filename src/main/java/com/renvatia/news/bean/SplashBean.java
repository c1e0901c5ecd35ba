/*
 * Three strings (low, high and url), readable through getters and never set in this class.
 */
package com.renvatia.news.bean;

/**
 * @detail 启动图
 */
public class SplashBean {
	private String low;
	private String high;
	private String url;

	public String getLow() {
		return low;
	}

	public String getHigh() {
		return high;
	}

	public String getUrl() {
		return url;
	}
}
