/*
 * EntityBean of SecondMenuBean whose list has no initializer, so getList returns null until
 * setList runs.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 二级菜单实体
 */
public class SecondMenuListBean extends EntityBean<SecondMenuBean> {
	private List<SecondMenuBean> list;

	public void setList(List<SecondMenuBean> list) {
		this.list = list;
	}

	public List<SecondMenuBean> getList() {
		return list;
	}
}
