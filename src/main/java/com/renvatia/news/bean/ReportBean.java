/*
 * Report option with ptid, typeid, name and a tag flag. It does not implement Serializable, unlike
 * CommentBean.
 */
package com.renvatia.news.bean;

/**
 * @detail 举报
 */
public class ReportBean {

	
	private String ptid;
	
	private String typeid;
	
	private String name;
	
	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	/**
	 * Declared after its accessors, which Java allows; starts false until setTag is called.
	 */
	private boolean tag;
	
	
	
	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPtid() {
		return ptid;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getName() {
		return name;
	}

}
