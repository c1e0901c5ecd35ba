/*
 * Serializable product record with id, name and manufacturerid, each with a getter and a setter.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 机型
 */
public class ProductsBean implements Serializable {
	private String id;
	private String name;
	/**
	 * Refers to a manufacturer only by its id string; no object link is held.
	 */
	private String manufacturerid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getManufacturerid() {
		return manufacturerid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setManufacturerid(String manufacturerid) {
		this.manufacturerid = manufacturerid;
	}
}
