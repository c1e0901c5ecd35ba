package com.renvatia.news.db.table;

public class NewTable {

	  /**
	   * "newsitems" is a different table from NewsTable's "news_items"; the names differ only by
	   * the underscore. Its CREATE statement also adds a "pic" column not named here.
	   */
	  public static final String TABLE_NAME  = "newsitems"; 
	  public static final String DOC_ID   = "doc_id" ;    //文章id
	  public static final String DOCUMENT_ID   = "document_id" ;    //	String	文档ID
	  public static final String TITLE   = "title" ; //	String	标题
	  public static final String DOC_TYPE   = "doc_type" ; //	String	doctype
	  public static final String PUBDATE   = "pubdate" ;    //	sting	发布时间
	  public static final String DESCRIPTION   = "description" ; //	String	摘要
	  public static final String HEAD_PIC   = "head_pic" ; //	String	slidepic的是焦点广告图，其他的都是文章缩略图
	  public static final String TYPE   = "type" ; //	String	数据包类型1:文章 2:图集 3:频道 4:口碑 5:专题 6:多图 7:评论注：post不需要
	  public static final String DOC_URL   = "doc_url" ; //	String	文档地址注：doc_url是作为请求json地址的参数 post无此参数
	  public static final String IS_READ   = "is_read" ; //	String	是否已读 1 = 已读 0 = 未读 post不需要 默认为0
	  public static final String READ_DATE   = "read_date" ; //阅读时间
	  
}
