package com.renvatia.news.interfaces;

/**
 * Passes a tag and the position unchanged; the caller defines what the tag means.
 */
public interface ClickListener {
	//用于点击
	public abstract void clicklisnter(int tag, int position);
}
