/*
 * Serializable record of one comment: its text, the ids of the comment and its document, the
 * publish date, the poster's name and picture, the good and bad vote counts, and two flags. Each
 * value is stored as given, with no parsing or checks.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 评论信息
 */
public class CommentBean implements Serializable {
   private String com_content;
   private String documentid;
   

public String getDocumentid() {
	return documentid;
}

public void setDocumentid(String documentid) {
	this.documentid = documentid;
}

/**
 * Like good_num, this count is text: "7" must be parsed before arithmetic, and one more vote
 * becomes "8" only after the caller parses, adds one and stores the result.
 */
private String bad_num;

   private String commentid;
   private String pubdate;
   private String good_num;
   private String user_pic;
   private String user_name;
   /**
    * Both flags start false and are separate from the count strings: setting isgood to true does
    * not change good_num.
    */
   private boolean isgood;
	private boolean isbad;
   
   
   public boolean isbad() {
	return isbad;
}

public void setIsbad(boolean isbad) {
	this.isbad = isbad;
}

public boolean isgood() {
	return isgood;
}

public void setIsgood(boolean isgood) {
	this.isgood = isgood;
}

public void setGood_num(String good_num) {
      this.good_num = good_num;
   }

   public void setUser_pic(String user_pic) {
      this.user_pic = user_pic;
   }

   public void setUser_name(String user_name) {
      this.user_name = user_name;
   }

   public void setCom_content(String com_content) {
      this.com_content = com_content;
   }

   public void setCommentid(String commentid) {
      this.commentid = commentid;
   }

   public void setBad_num(String bad_num) {
      this.bad_num = bad_num;
   }

   public void setPubdate(String pubdate) {
      this.pubdate = pubdate;
   }

   public String getGood_num() {
      return good_num;
   }

   public String getUser_pic() {
      return user_pic;
   }

   public String getUser_name() {
      return user_name;
   }

   public String getCom_content() {
      return com_content;
   }

   public String getCommentid() {
      return commentid;
   }

   public String getBad_num() {
      return bad_num;
   }

   public String getPubdate() {
      return pubdate;
   }
}
