/*
 * Holds one CommentBean in a field named status, which is read and written through the CommentBean
 * accessors.
 */
package com.renvatia.news.bean;

/**
 * @detail 回复实体
 */
public class PostCommentBean{

	private CommentBean status;

	public void setCommentBean(CommentBean commentBean) {
		this.status = commentBean;

	}

	public CommentBean getCommentBean() {
		return status;
	}
}
