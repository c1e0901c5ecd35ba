package com.renvatia.news.db.table;

/**
 * 公告资源 1.开机广告 2.图文资讯 3.评测、口碑、资讯视频 4.经销商广告
 */
public class NewsSeedTable extends BasesTable {
	
	public static final String TABLE_NAME  = "newsseed";  
	/**
	 * Declared TEXT in Sql even though the values are the numbers 1 and 4.
	 */
	public static final String SID   = "sid" ;    //	int	1=开机广告 4=经销商广告
	public static final String TITLE  = "title" ;    //	String	标题
	/**
	 * stime and etime are declared datetime in Sql, not TEXT.
	 */
	public static final String STIME  = "stime" ;    // date	有效期开始时间
	public static final String ETIME  = "etime" ;    // date	终止时间
	public static final String GUIDE_PIC  = "guide_pic" ;    //		任务带的图，sid为1(开机广告)时，该字段为广告图，sid为4（经销商广告）时，该字段为厂商id
	public static final String URL  = "url" ;    //	Array	ID
	
}
