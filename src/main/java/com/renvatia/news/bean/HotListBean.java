/*
 * EntityBean holding the hot ranking as a list of ProductsBean; the list starts empty rather than
 * null.
 */
package com.renvatia.news.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @detail 热门排行榜
 */
public class HotListBean extends EntityBean{
	private List<ProductsBean> hotlist = new ArrayList<ProductsBean>();

	public List<ProductsBean> getHotlist() {
		return hotlist;
	}

	public void setHotlist(List<ProductsBean> hotlist) {
		this.hotlist = hotlist;
	}
}
