/*
 * EntityBean of MessageBean holding a list that starts empty; its accessors are named
 * getMessageBeans and setMessageBeans although the field is named list.
 */
package com.renvatia.news.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @detail 消息集合的实体
 */
public class MessageListBean extends EntityBean<MessageBean> {
	private List<MessageBean> list = new ArrayList<MessageBean>();

	public List<MessageBean> getMessageBeans() {
		return list;
	}

	public void setMessageBeans(List<MessageBean> messageBeans) {
		this.list = messageBeans;
	}
}
