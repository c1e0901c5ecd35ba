/*
 * Serializable article body text and image list, readable through getters only.
 */
package com.renvatia.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @detail 新闻正文
 */
public class ContentBean implements Serializable {
	private String body;
	private List<ImageBean> img;

	public String getBody() {
		return body;
	}

	public List<ImageBean> getImg() {
		return img;
	}
}
