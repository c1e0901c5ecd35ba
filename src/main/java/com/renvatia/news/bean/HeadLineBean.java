/*
 * Groups a news list with two FocusBean lists, focus and ad, each exposed through a getter only.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 头条和新闻列表
 */
public class HeadLineBean {
	private List<NewsBean> list;
	private List<FocusBean> focus;
	private List<FocusBean> ad;

	public List<NewsBean> getList() {
		return list;
	}

	public List<FocusBean> getFocus() {
		return focus;
	}

	public List<FocusBean> getAd() {
		return ad;
	}
}
