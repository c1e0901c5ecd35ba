/*
 * Extends the raw EntityBean, so getData returns an untyped Object, and adds its own list of
 * ReportBean.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 举报类型列表
 */
public class ReportListBean extends EntityBean {
	private List<ReportBean> list;

	public List<ReportBean> getList() {
		return list;
	}

	public void setList(List<ReportBean> list) {
		this.list = list;
	}
}
