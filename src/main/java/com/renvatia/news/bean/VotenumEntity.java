/*
 * Holds vote counts as strings: agree can be both read and written, while unagree can only be
 * written.
 */
package com.renvatia.news.bean;

/**
 * @detail 视频点赞数
 */
public class VotenumEntity {
	private String agree;
	private String unagree;

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

	public void setUnagree(String unagree) {
		this.unagree = unagree;
	}
}
