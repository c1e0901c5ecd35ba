/*
 * EntityBean that wraps a list of BrandBean; the list starts empty, so the getter returns null
 * only if the setter was given null.
 */
package com.renvatia.news.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @detail 品牌列表实体
 */
public class BrandListBean extends EntityBean {
	private List<BrandBean> brandBeanList = new ArrayList<BrandBean>();

	public List<BrandBean> getBrandBeanList() {
		return brandBeanList;
	}

	public void setBrandBeanList(List<BrandBean> brandBeanList) {
		this.brandBeanList = brandBeanList;
	}
}
