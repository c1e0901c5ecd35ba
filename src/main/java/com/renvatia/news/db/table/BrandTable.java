/*
 * Column names for brand_items; ID maps to brandid, separate from the table's autoincrement id.
 */
package com.renvatia.news.db.table;

/**
 * 品牌
 */
public class BrandTable {

	public static final String TABLE_NAME  = "brand_items";  
	public static final String ID  = "brandid"; 
	public static final String NAME  = "name"; 
	public static final String URL  = "url"; 
}
