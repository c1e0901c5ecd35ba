/*
 * Serializable record of a document's header data (title, producer, publish date, comment count
 * and good count), all stored as strings exactly as set.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 文档详细实体
 */
public class DocDetailBean implements Serializable {
	/**
	 * The counts are text, so "12" comments stays "12" here and any numeric use needs parsing by
	 * the caller.
	 */
	private String comment_num;

	private String producer;

	private String title;

	private String good_num;

	private String pubdate;

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getGood_num() {
		return good_num;
	}

	public String getProducer() {
		return producer;
	}

	public String getTitle() {
		return title;
	}

	public String getPubdate() {
		return pubdate;
	}
}
