/*
 * Column names for secondmenu_items: a title and a type, both TEXT, plus an autoincrement id.
 */
package com.renvatia.news.db.table;

public class SecondMenuTable extends BasesTable {

	public static final String TABLE_NAME  = "secondmenu_items";
	public static final String TYPE = "type";
	public static final String TITLE = "title";	
}
