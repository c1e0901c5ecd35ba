/*
 * Plain record of seven fields (id, title, stime, etime, guide_pic, url and an int type), each
 * with a getter and a setter.
 */
package com.renvatia.news.bean;

/**
 * @detail 新闻发布会
 */
public class NewsSeedBean {
	private String id;
	private String title;
	/**
	 * stime and etime stay plain strings; nothing here parses or compares them.
	 */
	private String stime;
	private String etime;
	private String guide_pic;
	private String url;
	/**
	 * An int, unlike the string fields, so it reads 0 rather than null when never set.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}

	public String getGuide_pic() {
		return guide_pic;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setGuide_pic(String guide_pic) {
		this.guide_pic = guide_pic;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setType(int type) {
		this.type = type;
	}
}
