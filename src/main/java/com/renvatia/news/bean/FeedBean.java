/*
 * Serializable record of one community post: the poster's id, name and picture, the text, publish
 * date, circle id and name, the good and comment counts, two image lists and two flags. Nothing is
 * derived or checked; each accessor reads or writes one field.
 */
package com.renvatia.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @detail社区动态实体
 */
public class FeedBean implements Serializable {
	/**
	 * The counts are strings, so raising a good count from "3" to "4" means parsing, adding one
	 * and storing the new text; setIsgood does none of this.
	 */
	private String feed_goodnum;
	private String feed_comnum;
	private String user_id;
	private String user_name;
	private String user_pic;
	private String feed_content;
	/**
	 * Neither image list has an initializer, so getFeed_pics and getFeed_real_pics return null,
	 * not an empty list, until a setter runs.
	 */
	private List<String> feed_pics;
	/**
	 * Separate from feed_pics; nothing in this class ties the two lists together or keeps them the
	 * same length.
	 */
	private List<String> feed_real_pics;
	private String circle_name;
	private String circle_id;
	private String feed_pubdate;
	private String feed_id;
	private boolean isgood;
	private boolean isplugin;
	public boolean isplugin() {
		return isplugin;
	}

	public void setIsplugin(boolean isplugin) {
		this.isplugin = isplugin;
	}

	public List<String> getFeed_real_pics() {
		return feed_real_pics;
	}

	public void setFeed_real_pics(List<String> feed_real_pics) {
		this.feed_real_pics = feed_real_pics;
	}

	public void setIsgood(boolean isgood) {
		this.isgood = isgood;
	}

	public boolean isgood() {
		return isgood;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public void setFeed_pubdate(String feed_pubdate) {
		this.feed_pubdate = feed_pubdate;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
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

	public void setFeed_goodnum(String feed_goodnum) {
		this.feed_goodnum = feed_goodnum;
	}

	public void setFeed_comnum(String feed_comnum) {
		this.feed_comnum = feed_comnum;
	}

	public void setFeed_pics(List<String> feed_pics) {
		this.feed_pics = feed_pics;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getFeed_pubdate() {
		return feed_pubdate;
	}

	public String getUser_pic() {
		return user_pic;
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

	public String getFeed_goodnum() {
		return feed_goodnum;
	}

	public String getFeed_comnum() {
		return feed_comnum;
	}

	public List<String> getFeed_pics() {
		return feed_pics;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public String getCircle_name() {
		return circle_name;
	}
}
