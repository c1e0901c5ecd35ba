/*
 * Describes one video with string fields, a VotenumEntity for vote counts and two flags;
 * VideoListBean holds a list of these.
 */
package com.renvatia.news.bean;

/**
 * @detail 视频实体
 */
public class VideoBean {
	private String id;
	private String title;
	private String vu;
	private String uu;
	private String weburl;
	private String atime;
	private String picurl;
	/**
	 * Null until setVotenum is called, so a caller chaining getVotenum().getAgree() must handle a
	 * missing count object.
	 */
	private VotenumEntity votenum;
	/**
	 * Primitive booleans default to false, so a newly created VideoBean reads as neither good nor
	 * playing.
	 */
	private boolean isgood;
	private boolean isplay;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getVu() {
		return vu;
	}

	public String getUu() {
		return uu;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getPicurl() {
		return picurl;
	}

	public VotenumEntity getVotenum() {
		return votenum;
	}

	public boolean isgood() {
		return isgood;
	}

	public boolean isplay() {
		return isplay;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVu(String vu) {
		this.vu = vu;
	}

	public void setUu(String uu) {
		this.uu = uu;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setVotenum(VotenumEntity votenum) {
		this.votenum = votenum;
	}

	public void setIsgood(boolean isgood) {
		this.isgood = isgood;
	}
}
