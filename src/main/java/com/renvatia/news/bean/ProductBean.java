/*
 * Serializable product record. It holds nested ProductEntity, SeriesEntity and ManuEntity objects,
 * flat id and name strings for the product, series and manufacturer, and a system string.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
	/**
	 * The nested objects and the flat strings are independent: setProduct does not update
	 * productid or productname, and setProductid does not touch product, so callers must keep them
	 * consistent.
	 */
	private ProductEntity product;
	private String system;
	private SeriesEntity series;
	private ManuEntity manu;
	private String seriesname;
	private String manuname;
	/**
	 * The ids are strings compared as text, so "001" and "1" are different values here.
	 */
	private String productid;
	private String productname;
	private String manuid;
	private String seriesid;
	public void setProduct(ProductEntity product) {
		this.product = product;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public void setSeries(SeriesEntity series) {
		this.series = series;
	}
	public void setManu(ManuEntity manu) {
		this.manu = manu;
	}
	
	public ProductEntity getProduct() {
		return product;
	}
	public String getSystem() {
		return system;
	}
	public SeriesEntity getSeries() {
		return series;
	}
	public ManuEntity getManu() {
		return manu;
	}
	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}
	public void setManuname(String manuname) {
		this.manuname = manuname;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public void setManuid(String manuid) {
		this.manuid = manuid;
	}
	public void setSeriesid(String seriesid) {
		this.seriesid = seriesid;
	}

	public String getSeriesname() {
		return seriesname;
	}
	public String getManuname() {
		return manuname;
	}
	public String getProductid() {
		return productid;
	}
	public String getProductname() {
		return productname;
	}
	public String getManuid() {
		return manuid;
	}
	public String getSeriesid() {
		return seriesid;
	}
}
