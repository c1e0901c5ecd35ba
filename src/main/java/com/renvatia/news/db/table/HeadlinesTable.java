/*
 * Reuses NewsTable's column names under the table name headLine_items.
 */
package com.renvatia.news.db.table;

public class HeadlinesTable extends NewsTable {
	public static final String TABLE_NAME  = "headLine_items";  
}
