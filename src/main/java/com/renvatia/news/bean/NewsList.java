/*
 * EntityBean pairing a NewsListBean with a FocusListBean. Both fields are null until their setters
 * run, so callers should check each before use.
 */
package com.renvatia.news.bean;

public class NewsList extends EntityBean {
	private NewsListBean newsListBean;
	private FocusListBean focusListBean;

	public NewsListBean getNewsListBean() {
		return newsListBean;
	}

	public void setNewsListBean(NewsListBean newsListBean) {
		this.newsListBean = newsListBean;
	}

	public FocusListBean getFocusListBean() {
		return focusListBean;
	}

	public void setFocusListBean(FocusListBean focusListBean) {
		this.focusListBean = focusListBean;
	}
}
