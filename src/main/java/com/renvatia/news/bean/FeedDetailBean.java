/*
 * EntityBean holding the detail of one forum post with its comments: the author, text, pictures,
 * publish date and total good count, plus the comment count and a list of CommentBean entries.
 */
package com.renvatia.news.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @detail 论坛详细实体
 */
public class FeedDetailBean extends EntityBean{

	/**
	 * Starts as an empty list, so callers can iterate it before any set; the setter stores the
	 * list it is given.
	 */
	private List<CommentBean> comment_list = new ArrayList<CommentBean>();

	/**
	 * Nothing here keeps this count equal to comment_list.size(), so "20" can sit beside a list of
	 * any length.
	 */
	private String comment_num;

	private String user_id;

	private String user_name;

	private String feed_content;

	private String good_total_num;

	/**
	 * Unlike comment_list, this has no initializer and reads as null until set.
	 */
	private List<String> feed_pics;

	private String pubdate;

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getComment_num() {
		return comment_num;
	}
	public List<CommentBean> getComment_list() {
		return comment_list;
	}
	public void setComment_list(List<CommentBean> comment_list) {
		this.comment_list = comment_list;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setFeed_content(String feed_content) {
		this.feed_content = feed_content;
	}

	public void setGood_total_num(String good_total_num) {
		this.good_total_num = good_total_num;
	}

	public void setFeed_pics(List<String> feed_pics) {
		this.feed_pics = feed_pics;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getFeed_content() {
		return feed_content;
	}

	public String getGood_total_num() {
		return good_total_num;
	}

	public List<String> getFeed_pics() {
		return feed_pics;
	}

	public String getPubdate() {
		return pubdate;
	}
}
