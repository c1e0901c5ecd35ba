/*
 * Endpoint addresses built once, when the class initializes, by appending each API path to HOST.
 * Every address ends in a question mark, so a caller can append query parameters straight after
 * it.
 */
package com.renvatia.news.bean;

/**
 * @detail 接口地址；主机取自系统属性 news.server
 */
public class URLs {
	/**
	 * Read from the news.server system property when the class is first used, with localhost port
	 * 8765 as the default. The constants below are computed at that moment, so changing the
	 * property later moves none of them.
	 */
	public static final String HOST = System.getProperty("news.server", "http://localhost:8765/");
	public static final String START_PAGE = HOST + "api/start_page?";
	public static final String GET_SECOND_MENU = HOST + "api/get_second_menu?";
	public static final String GET_MAIN_LIST = HOST + "api/get_main_list?";
	public static final String GET_NEWS_SEEDS = HOST + "api/get_news_seeds?";
	public static final String GET_Myproduct = HOST + "api/get_myproduct?";
	public static final String MESSAGE = HOST + "api/message?";
	public static final String Viodeo_List = HOST + "api/viodeo_list?";
	public static final String Upload_Avater = HOST + "api/upload_avater?";
	public static final String GET_NEWS_DETAIL = HOST + "api/get_news_detail?";
	public static final String GET_COMMENT = HOST + "api/get_comment?";
	public static final String Post_COMMENT = HOST + "api/post_comment?";
	public static final String GET_FEED = HOST + "api/get_feed?";
	public static final String GET_PRAISE = HOST + "api/get_praise?";
	public static final String FEED_DETAIL = HOST + "api/feed_detail?";
	public static final String Search_Machine = HOST + "api/search_machine?";
	public static final String Hot_Feed = HOST + "api/hot_feed?";
	public static final String Post_Dynmic = HOST + "api/post_dynmic?";
	public static final String My_Message = HOST + "api/my_message?";
	public static final String Del_MyMessage = HOST + "api/del_mymessage?";
	public static final String Report_List = HOST + "api/report_list?";
	public static final String Report = HOST + "api/report?";
	public static final String Del_Dynmic = HOST + "api/del_dynmic?";
	/**
	 * Like every constant here, this is HOST plus its path, so pointing HOST elsewhere moves all
	 * endpoints together.
	 */
	public static final String GET_Product = HOST + "api/get_product?";
	public static final String GET_MyDynamic = HOST + "api/get_mydynamic?";
	public static final String FeedBack = HOST + "api/feedback?";
	public static final String Update_App = HOST + "api/update_app?";
	public static final String GET_CODE = HOST + "api/get_code?";
	public static final String REGISTER = HOST + "api/register?";
	public static final String CHECK_CODE = HOST + "api/check_code?";
	public static final String LOGIN = HOST + "api/login?";
	public static final String FIND_PWD = HOST + "api/find_pwd?";
}
