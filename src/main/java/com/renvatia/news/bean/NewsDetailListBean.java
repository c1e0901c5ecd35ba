/*
 * Serializable detail of one news item: the document detail, content, share data and comment list,
 * each read through a getter. Instances serialize only when those nested objects are serializable
 * too.
 */
package com.renvatia.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @detail 新闻详情
 */
public class NewsDetailListBean implements Serializable {
	private DocDetailBean docdetail;
	private ContentBean content;
	private ShareBean share;
	private List<CommentBean> comments;

	public DocDetailBean getDocdetail() {
		return docdetail;
	}

	public ContentBean getContent() {
		return content;
	}

	public ShareBean getShare() {
		return share;
	}

	public List<CommentBean> getComments() {
		return comments;
	}
}
