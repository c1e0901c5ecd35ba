package com.renvatia.news.db.table;

/**
 * Also supplies the column names of HeadlinesTable, so renaming a constant here renames it there.
 * Not the same table as NewTable's "newsitems".
 */
public class NewsTable {

	public static final String TABLE_NAME  = "news_items";  
	public static final String DOCUMENT_ID   = "document_id" ;    //	String	资讯ID
	public static final String TITLE   = "title" ; //	String	标题
	public static final String URL   = "url" ; //	String	资讯链接地址
	public static final String LITPIC   = "litpic" ; //	String	slidepic的是焦点广告图，其他的都是文章缩略图
	public static final String PIC   = "pic" ; //	String	焦点id
	public static final String PICS   = "pics" ; //	String	焦点id
	public static final String ADDTIME   = "addtime" ;    //	sting	发布时间
	public static final String SHOW_TYPE   = "show_type" ; //	String	显示图片类型1=>大图，2=>多图，3=>小图
    public static final String TRACINFO   = "tracinfo" ; // String	文档ID
	
}
