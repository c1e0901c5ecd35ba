/*
 * Serializable bundle of share content: title, url, guide_pic and m_intro strings, each stored as
 * set with no checks.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

public class ShareBean implements Serializable{
 
    private String m_intro;
    
    private String guide_pic;
    
    private String title;
    
    /**
     * Stored as text; nothing here checks that it is a well-formed address.
     */
    private String url;

	public void setM_intro(String m_intro) {
		this.m_intro = m_intro;
	}

	public void setGuide_pic(String guide_pic) {
		this.guide_pic = guide_pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getM_intro() {
		return m_intro;
	}

	public String getGuide_pic() {
		return guide_pic;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
