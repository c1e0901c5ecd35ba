/*
 * Builds the CREATE and DROP statements DBOpenhelper runs, one pair per table, by joining column
 * names from the table classes with type fragments and separators. Each table starts with an
 * autoincrement integer id; every other column is TEXT or datetime, except remark, which is
 * INTEGER. The DROP statements use IF EXISTS so an upgrade can run even when a table is absent.
 */
package com.renvatia.news.db.table;

public class Sql {
	/**
	 * Type fragments begin with a space so they can follow a column name directly: "title" +
	 * TEXT_TYPE gives "title TEXT".
	 */
	public static final String TEXT_TYPE = " TEXT";
	public static final String INTEGER_TYPE = " INTEGER";
	public static final String INTEGER_PRIMARY_KEY_AUTOINCREMENT = " INTEGER PRIMARY KEY AUTOINCREMENT";
	/**
	 * Goes between columns only; the last column of each table is followed by the closing
	 * parenthesis instead.
	 */
	public static final String COMMA_SEP = ", ";
	/**
	 * Unlike the other fragments it has no leading space, so it needs one before it when appended;
	 * the tables write " datetime " inline.
	 */
	public static final String DATE_TYPE = "DATETIME";
	/**
	 * Produces "CREATE TABLE attention_items (id INTEGER PRIMARY KEY AUTOINCREMENT, _id TEXT, pic
	 * TEXT, ...)". Here _id is a plain TEXT column separate from the integer key, and remark is
	 * the only INTEGER column.
	 */
	public static final String CREATE_TABLE_Attention = 
			"CREATE TABLE "
			+ AttentionTable.TABLE_NAME + " ("
			+ "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
			+ AttentionTable.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.PIC + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.UID + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.TITLE + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.ADDTIME + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.ATTENTION + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.ISUPLOAD + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.ISSELECT + TEXT_TYPE + COMMA_SEP
			+ AttentionTable.REMARK + INTEGER_TYPE 
			+ ")";
	/**
	 * IF EXISTS lets onUpgrade drop a table that was never created without failing.
	 */
	public static final String DELETE_TABLE_Attention =	"DROP TABLE IF EXISTS " +AttentionTable.TABLE_NAME;
	
	/**
	 * article_item shares AttentionTable's constants; its timestamp column has TEXT affinity, so
	 * SQLite stores a numeric timestamp as text, where "9" sorts after "10".
	 */
	public static final String CREATE_TABLE_ARTICLE=	
	            "CREATE TABLE "
			  + AttentionTable.ARTICLE_NAME + " ("
			  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
			  + AttentionTable.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP
			  + AttentionTable.FILE + TEXT_TYPE + COMMA_SEP
			  + AttentionTable.TITLE + TEXT_TYPE + COMMA_SEP
			  + AttentionTable.CONTENT + TEXT_TYPE + COMMA_SEP
			  + AttentionTable.TIMESTAMP + TEXT_TYPE + COMMA_SEP
			  + AttentionTable.TRACTITLE + TEXT_TYPE+ COMMA_SEP
			  + AttentionTable.TYPE + TEXT_TYPE
			  + ")";
	public static final String DELETE_TABLE_ARTICLE  =	"DROP TABLE IF EXISTS " +AttentionTable.ARTICLE_NAME;
	
	
	/**
	 * addtime is declared datetime, which in SQLite has NUMERIC affinity, unlike the TEXT columns
	 * around it.
	 */
	public static final String CREATE_TABLE_NEWS=	
            "CREATE TABLE "
		  + NewsTable.TABLE_NAME + " ("
		  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
		  + NewsTable.DOCUMENT_ID + TEXT_TYPE + COMMA_SEP
		  + NewsTable.TITLE + TEXT_TYPE + COMMA_SEP
		  + NewsTable.URL + TEXT_TYPE + COMMA_SEP
		  + NewsTable.LITPIC + TEXT_TYPE + COMMA_SEP
		  + NewsTable.PIC + TEXT_TYPE + COMMA_SEP
		  + NewsTable.PICS + TEXT_TYPE + COMMA_SEP
		  + NewsTable.ADDTIME + " datetime " + COMMA_SEP
		  + NewsTable.SHOW_TYPE + TEXT_TYPE+COMMA_SEP
		  + NewsTable.TRACINFO + TEXT_TYPE
		  + ")";
public static final String DELETE_TABLE_NEWS =	"DROP TABLE IF EXISTS " +NewsTable.TABLE_NAME;
 
/**
 * secondmenu_items has no _id column, only the integer id, a title and a type.
 */
public static final String CREATE_TABLE_SECONDMENU	=	
         "CREATE TABLE "
   	  + SecondMenuTable.TABLE_NAME + " ("
   	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP			  
   	  + SecondMenuTable.TITLE + TEXT_TYPE + COMMA_SEP
   	  + SecondMenuTable.TYPE + TEXT_TYPE
   	  + ")";
public static final String DELETE_TABLE_SECONDMENU =	"DROP TABLE IF EXISTS " +SecondMenuTable.TABLE_NAME;
 
/*
 * 新闻
 */
public static final String CREATE_TABLENews=	
        "CREATE TABLE "
	  + NewTable.TABLE_NAME + " ("
	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
	  + NewTable.DOCUMENT_ID + TEXT_TYPE + COMMA_SEP
	  + NewTable.DOC_ID + TEXT_TYPE + COMMA_SEP
	  + NewTable.TITLE + TEXT_TYPE + COMMA_SEP
	  + NewTable.DOC_TYPE + TEXT_TYPE + COMMA_SEP
	  + NewTable.PUBDATE + " datetime " + COMMA_SEP
	  + NewTable.DESCRIPTION + TEXT_TYPE + COMMA_SEP
	  + NewTable.HEAD_PIC + TEXT_TYPE+COMMA_SEP
	  + NewTable.TYPE + TEXT_TYPE+COMMA_SEP
	  + NewTable.DOC_URL + TEXT_TYPE+COMMA_SEP
	  + "pic" + TEXT_TYPE+COMMA_SEP
	  + NewTable.IS_READ + TEXT_TYPE+COMMA_SEP
	  + NewTable.READ_DATE + " datetime " 
	  + ")";
/**
 * Drops newsitems, which CREATE_TABLENews builds from NewTable plus a pic column written as a
 * literal rather than a constant.
 */
public static final String DELETE_TABLENews =	"DROP TABLE IF EXISTS " +  NewTable.TABLE_NAME;
 
/**
 * 焦点
 */
public static final String CREATE_TABLEFOCUS=	
     "CREATE TABLE "
	  + "focus_items" + " ("
	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
	  + "title" + TEXT_TYPE + COMMA_SEP
	  + "open_type" + TEXT_TYPE + COMMA_SEP
	  + "pic_src" + TEXT_TYPE + COMMA_SEP
	  + "url" + TEXT_TYPE + COMMA_SEP
	  + "type" + TEXT_TYPE
	  
	  + ")";
/**
 * The name focus_items is a literal here and in CREATE_TABLEFOCUS, with no table class behind it,
 * so both must change together.
 */
public static final String DELETE_TABLEFOCUS = "DROP TABLE IF EXISTS "+ "focus_items";
 
/**
 * 公告资源
 */
public static final String CREATE_TABLENEWSEED=	
        "CREATE TABLE "
	  + NewsSeedTable.TABLE_NAME + " ("
	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
      + NewsSeedTable.SID + TEXT_TYPE + COMMA_SEP
      + NewsSeedTable.TITLE + TEXT_TYPE + COMMA_SEP
      + NewsSeedTable.STIME + " datetime " + COMMA_SEP
      + NewsSeedTable.ETIME + " datetime " + COMMA_SEP
      + NewsSeedTable.GUIDE_PIC + TEXT_TYPE+COMMA_SEP
      + NewsSeedTable.URL + TEXT_TYPE
	  
	  + ")";
/**
 * newsseed's stime and etime, the validity window, are datetime columns; sid is TEXT.
 */
public static final String DELETE_TABLENEWSEED = "DROP TABLE IF EXISTS "+ NewsSeedTable.TABLE_NAME;
	  

/**
 * 品牌
 */
public static final String CREATE_TABLEBRAND=	
        "CREATE TABLE "
	  + BrandTable.TABLE_NAME + " ("
	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
	  + BrandTable.ID + TEXT_TYPE + COMMA_SEP
      + BrandTable.NAME + TEXT_TYPE + COMMA_SEP
      + BrandTable.URL + TEXT_TYPE
	  
	  + ")";
/**
 * Drops brand_items, whose brandid column is distinct from its integer id.
 */
public static final String DELETE_TABLEBRAND = "DROP TABLE IF EXISTS "+ BrandTable.TABLE_NAME;
	  
/**
 * 机型
 */
public static final String CREATE_TABLEMODEL=	
        "CREATE TABLE "
	  + ModelTable.TABLE_NAME + " ("
	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
	  + ModelTable.ID + TEXT_TYPE + COMMA_SEP
      + ModelTable.NAME + TEXT_TYPE + COMMA_SEP
      + ModelTable.BRANDID + TEXT_TYPE+ COMMA_SEP
      + ModelTable.MANUFACTURERID + TEXT_TYPE
	  
	  + ")";
/**
 * Drops model_item, whose brandid column mirrors brand_items' brandid.
 */
public static final String DELETE_TABLEMODEL = "DROP TABLE IF EXISTS "+ ModelTable.TABLE_NAME;

/**
 * 用户反馈
 */
public static final String CREATE_TABLEFEED=	
        "CREATE TABLE "
	  + FeedTable.TABLE_NAME + " ("
	  + "id" + INTEGER_PRIMARY_KEY_AUTOINCREMENT + COMMA_SEP
	  + FeedTable.Feed_Id + TEXT_TYPE + COMMA_SEP
      + FeedTable.Series_Id + TEXT_TYPE + COMMA_SEP
      + FeedTable.Feed_Pubdate + " datetime " + COMMA_SEP
      + FeedTable.User_Pic + TEXT_TYPE + COMMA_SEP
      + FeedTable.User_Id + TEXT_TYPE + COMMA_SEP
      + FeedTable.User_Name + TEXT_TYPE + COMMA_SEP
      + FeedTable.Feed_Content + TEXT_TYPE + COMMA_SEP
      + FeedTable.Feed_RealPics + TEXT_TYPE + COMMA_SEP
      + FeedTable.Feed_ComNum + TEXT_TYPE+COMMA_SEP
      + FeedTable.Feed_GoodNum + TEXT_TYPE+COMMA_SEP
      + FeedTable.Feed_Pics + TEXT_TYPE
	  + ")";
/**
 * feed_items is the last table created and dropped; DBOpenhelper runs these in matching order.
 */
public static final String DELETE_TABLEFEED = "DROP TABLE IF EXISTS "+ FeedTable.TABLE_NAME;
}
