/*
 * Serializable record of one news item: ids, title, date, type, description, head picture,
 * document url, a picture list, a read flag and a current_time string. Each accessor only reads or
 * writes its field.
 */
package com.renvatia.news.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {
	/**
	 * documentid and doc_id are separate fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private String documentid;
	private String title;
	private String pubdate;
	private String doc_type;
	private String description;
	private String head_pic;
	private String doc_url;
	private String doc_id;
	/**
	 * Starts false for each new instance and changes only through setIs_read.
	 */
	private boolean is_read;
	/**
	 * Stored as text exactly as set; no clock is read here.
	 */
	private String current_time;

	/**
	 * Has no initializer, so getPics returns null until setPics is called.
	 */
	private List<String> pics;

	public void setCurrent_time(String current_time) {
		this.current_time = current_time;
	}

	public String getCurrent_time() {
		return current_time;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public boolean is_read() {
		return is_read;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_url() {
		return doc_url;
	}

	public void setDoc_url(String doc_url) {
		this.doc_url = doc_url;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public void setDoc_type(String doc_type) {
		this.doc_type = doc_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getDescription() {
		return description;
	}

	public String getDocumentid() {
		return documentid;
	}

	public String getDoc_type() {
		return doc_type;
	}

	public String getTitle() {
		return title;
	}

	public String getPubdate() {
		return pubdate;
	}
}
