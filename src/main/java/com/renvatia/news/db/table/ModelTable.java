/*
 * Column names for model_item; BRANDID links a model to a brand's brandid, the key
 * DBManager.querymodel takes.
 */
package com.renvatia.news.db.table;

/**
 * 机型
 */
public class ModelTable {

	public static final String TABLE_NAME  = "model_item";  
	public static final String ID  = "modelid"; 
	public static final String NAME  = "name"; 
	public static final String BRANDID  = "brandid"; 
	public static final String MANUFACTURERID  = "manufacturerid"; 
}
