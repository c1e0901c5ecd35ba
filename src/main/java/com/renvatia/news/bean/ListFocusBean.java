/*
 * Serializable pair of one NewsBean and one FocusBean. Both are null until set, and the class
 * requires neither one nor both to be present.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 焦点新闻和新闻混合实体
 */
public class ListFocusBean implements Serializable {

	private NewsBean newsBean;
	private FocusBean focusBean;

	public NewsBean getNewsBean() {
		return newsBean;
	}

	public void setNewsBean(NewsBean newsBean) {
		this.newsBean = newsBean;
	}

	public FocusBean getFocusBean() {
		return focusBean;
	}

	public void setFocusBean(FocusBean focusBean) {
		this.focusBean = focusBean;
	}
}
