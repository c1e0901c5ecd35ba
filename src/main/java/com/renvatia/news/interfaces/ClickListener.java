package com.renvatia.news.interfaces;

/**
 * Passes position and id unchanged; the caller defines what each means.
 */
public interface ClickListener {
	//用于点击
	public abstract void clicklisnter(int position, int id);
}
