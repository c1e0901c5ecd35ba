/*
 * Wraps a single UpdateBean under the property name list, although it holds no collection.
 */
package com.renvatia.news.bean;

/**
 * @detail 版本更新
 */
public class UpdateListBean {
	private UpdateBean list;

	public UpdateBean getList() {
		return list;
	}

	public void setList(UpdateBean list) {
		this.list = list;
	}
}
