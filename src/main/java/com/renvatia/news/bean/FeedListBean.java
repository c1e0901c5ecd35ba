/*
 * Holds a list of FeedBean, readable through one getter and never set in this class.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail feed列表
 */
public class FeedListBean {
	private List<FeedBean> feeds;

	public List<FeedBean> getFeeds() {
		return feeds;
	}
}
