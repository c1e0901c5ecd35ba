/*
 * Column names for feed_items; Sql declares each as TEXT except feed_pubdate, which is declared
 * datetime, alongside an autoincrement id.
 */
package com.renvatia.news.db.table;

/**
 * 用户反馈落地
 */
public class FeedTable {
   public static final String TABLE_NAME = "feed_items";
   /**
    * feed_id together with series_id is the pair DBManager.isFeedExist checks; series_id is also
    * the key queryfeed and addFeed take.
    */
   public static final String Feed_Id = "feed_id";
   public static final String Series_Id = "series_id";
   public static final String Feed_Pubdate = "feed_pubdate";
   public static final String User_Pic = "user_pic";
   public static final String User_Id = "user_id";
   public static final String User_Name = "user_name";
   public static final String Feed_Content	 = "feed_content";
   public static final String Feed_RealPics	 = "feed_realpics";// 	String	本地图片（仅上传到服务器提交）
   public static final String Feed_ComNum	 = "feed_comnum";
   public static final String Feed_GoodNum	 = "feed_goodnum";
   public static final String Feed_Pics	 = "feed_pics";
}
