/*
 * Base for table constant classes, adding the column name _id to BaseColumns.
 */
package com.renvatia.news.db.table;

import android.provider.BaseColumns;

public class BasesTable implements BaseColumns {

	//表名  
      public static final String TABLE_NAME = "items";  
	  public static final String COLUMN_NAME_ID = "_id";

  
}
