/*
 * Serializable id and name pair, readable through getters only.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

public class ProductEntity implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
