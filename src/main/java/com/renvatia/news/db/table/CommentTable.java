/*
 * Column names for comment records: commenter, target document, vote counts, content, publish
 * date, praise flags and a type.
 */
package com.renvatia.news.db.table;

/**
 * 用户评论 落地
 */
public class CommentTable {
  public static final String TABLE_NAME  = "comment_items";
  public static final String COMMENTID = "commentid";
  public static final String USER_NAME = "user_name";   //	String	用户昵称
  public static final String USER_PIC	 = "user_pic";   //		String	用户头像
  public static final String DOCUMENT_ID	 = "document_id";   //	String	资讯ID
  public static final String GOOD_NUM	 = "good_num";   //	String	赞数
  public static final String BAD_NUM	 = "bad_num";   //	String	踩数
  public static final String PUBDATE	 = "pubdate";
  public static final String COM_CONTENT	 = "com_content";
  /**
   * Named after the value DBManager.updateitempraise sets for a given commentid, passed as a
   * String.
   */
  public static final String ITEM_PRAISE	 = "item_praise";
  public static final String ITEM_UNPRAISE	 = "item_unpraise";
  public static final String TYPE = "type";

  
}
