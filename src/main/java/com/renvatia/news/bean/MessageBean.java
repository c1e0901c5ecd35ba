/*
 * Plain message record of eight string fields and one picture list. Every field has a setter, and
 * every field except litpic has a getter.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 消息实体
 */
public class MessageBean {
	private String show_type;
	private String documentid;
	private String title;
	private String url;
	private String tracinfo;
	/**
	 * pic holds pictures as a list while pics holds a single string; the two are set and read
	 * independently of each other.
	 */
	private List<String> pic;
	private String pics;
	/**
	 * Can be set but has no getter, so other code cannot read it back through this class.
	 */
	private String litpic;
	private String addtime;

	public String getShow_type() {
		return show_type;
	}

	public String getDocumentid() {
		return documentid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getTracinfo() {
		return tracinfo;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getPics() {
		return pics;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTracinfo(String tracinfo) {
		this.tracinfo = tracinfo;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}
