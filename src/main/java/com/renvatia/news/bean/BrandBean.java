/*
 * One brand's id, name, url and list of products, each readable through a getter.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 品牌实体
 */
public class BrandBean {
	private String id;
	private String name;
	private String url;
	/**
	 * Has a getter but no setter, unlike the other three fields, so nothing in this class ever
	 * fills it.
	 */
	private List<ProductsBean> products;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public List<ProductsBean> getProducts() {
		return products;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
