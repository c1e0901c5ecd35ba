/*
 * Column-name constants for two tables built in Sql, attention_items and article_item, each using
 * a subset of them.
 */
package com.renvatia.news.db.table;

public class AttentionTable  extends BasesTable{
	/**
	 * Hides BasesTable.TABLE_NAME, so AttentionTable.TABLE_NAME resolves to attention_items.
	 */
	public static final String TABLE_NAME  = "attention_items";  
	/**
	 * article_item uses _id, file, title, content, timestamp, tractitle and type from this class.
	 */
	public static final String ARTICLE_NAME  = "article_item";  
	public static final String UID = "uid";
	public static final String TITLE = "title";
	public static final String PIC = "pic";
	public static final String ADDTIME = "addtime";
	public static final String TRACTITLE = "tractitle";
	public static final String ATTENTION = "attention";
	public static final String VERIFICATION = "verification";
	public static final String AUTHOR = "author";
	public static final String CONTENT = "content";
	public static final String FILE= "file";
	public static final String TIMESTAMP = "timestamp";
	public static final String ISUPLOAD= "isupload";
	public static final String TYPE= "type";
	public static final String ISSELECT= "isselect";
	public static final String REMARK= "remark";
	public static final String TRACID = "tracid";
	
}
