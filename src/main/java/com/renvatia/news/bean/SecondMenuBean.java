/*
 * Title and type strings of one menu entry, each with a getter and a setter.
 */
package com.renvatia.news.bean;

/**
 * @detail 二级菜单
 */
public class SecondMenuBean {
	private String title;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
