package com.renvatia.news.interfaces;

/**
 * Position and type of the praised item; kept separate from ClickListener.
 */
public interface PraiseListener {
	//用于点赞
	public abstract void clickpraise(int position, int type);
}
