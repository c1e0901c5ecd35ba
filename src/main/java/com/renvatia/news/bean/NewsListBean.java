/*
 * Holds a NewsBean list that can be set but has no getter.
 */
package com.renvatia.news.bean;

import java.util.List;

public class NewsListBean {
	private List<NewsBean> list;

	public void setList(List<NewsBean> list) {
		this.list = list;
	}
}
