/*
 * Holds a single SplashBean in ad rather than a list; it is null until set.
 */
package com.renvatia.news.bean;

public class SplashListBean extends EntityBean<SplashBean>{
	private  SplashBean ad;

	public void setAd(SplashBean ad) {
		this.ad = ad;
	}

	public SplashBean getAd() {
		return ad;
	}
}
