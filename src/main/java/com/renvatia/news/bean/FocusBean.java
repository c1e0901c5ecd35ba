/*
 * Serializable record of one focus news item: title, url, picture source and open_type, each a
 * plain string stored as set.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 焦点新闻实体
 */
public class FocusBean implements Serializable {

	/**
	 * Stored as a string; this class does not check or interpret its value.
	 */
	private String open_type;
	private String title;
	private String url;
	private String picsrc;

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPicsrc(String picsrc) {
		this.picsrc = picsrc;
	}

	public String getOpen_type() {
		return open_type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPicsrc() {
		return picsrc;
	}
}
