/*
 * Declares the local storage operations the app uses, grouped by record kind: articles, messages,
 * news and focus items keyed by a type string, second-level menus, comments, brands, models under
 * a brand, notice seeds and user feedback under a series.
 */
package com.renvatia.news.db;

import com.renvatia.news.bean.BrandBean;
import com.renvatia.news.bean.CommentBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.bean.SecondMenuBean;

import java.util.List;

public interface DBManager {
	//acticle
	  boolean		isExist();
	  /**
	   * timestamp arrives as a long, but article_item declares its timestamp column TEXT.
	   */
	  long		addarticle(String tractitle,String tracid,String title,String content,String files,long timestamp);
	  int 			updatearticle(long timestamp, int type);
	  List<MessageBean> query();
	  
	  //messageBean
	  long	 	addnews(MessageBean newsbean);
	  /**
	   * isExist is overloaded by argument: no argument in the article group, a MessageBean here,
	   * and a NewsBean with a type string below.
	   */
	  boolean	 	isExist(MessageBean newsbean);
	  int			upnews(MessageBean newsbean);
	  void delnews();
	  //NewsBean
	  long addnews(NewsBean newsbean,String  type);
	  boolean isExist(NewsBean newsbean,String type);
	  int			upnews(NewsBean newsbean ,String type);
	  List<NewsBean> queryNews(String type);
	  //SecondMenuBean
	  long	 	addsecondmenu(SecondMenuBean secondMenuBean);
	  List<SecondMenuBean> querysecondMenu();
	  //FocusBean
	  long	 	addfocus(FocusBean focusBean,String type);
	  List<FocusBean> queryfocuse(String type);
	  void deletefocus(String type);
	  //CommentBean
	  List<CommentBean> querycomment();
	  long	 	additemcomment(CommentBean commentBean,String documentid,String type);
	  /**
	   * The praise value is passed as a String, matching the item_praise column name in
	   * CommentTable.
	   */
	  long		updateitempraise(String commentid,String item_praise);//更新赞
	 //BrandBean
	  long addbrand(BrandBean brandBean);
	  long 			updatebrand(BrandBean brandBean);
	  boolean 		isBrandExist(String id);
	  List<BrandBean> queryBrandlist();
	 //ModelBean
	  long addModel(String brandid,ProductsBean modelBean);
	  boolean isModelExist(String id);
	  List<ProductsBean> querymodel(String brandid);
	  List<ProductsBean> querymodels(String name);
	  long updateModel(String brandid,ProductsBean modelBean);
	//NewsSeedBean
	  long	 	addnewSeed(NewsSeedBean soucebean);
	  List<NewsSeedBean> getnewSeedList();
	  //FeedBean 用户反馈
	  boolean isFeedExist(String seriesid,String feedid);
	  long addFeed(String seriesid,FeedBean feedBean);
	  long deletefeed(String feedid);
	  List<FeedBean> queryfeed(String seriesid);
	  long updateFeed(String seriesid		,		FeedBean feedbean);
}
