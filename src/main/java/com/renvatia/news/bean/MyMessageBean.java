/*
 * Serializable record of id, uid, status and feed_id. All four can be set, but only feed_id can be
 * read back.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 我的消息
 */
public class MyMessageBean implements Serializable {
	private String id;
	private String uid;
	private String status;
	private String feed_id;

	public String getFeed_id() {
		return feed_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}
}
