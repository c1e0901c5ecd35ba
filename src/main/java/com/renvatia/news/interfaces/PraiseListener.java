package com.renvatia.news.interfaces;

/**
 * Same position and id shape as ClickListener, kept separate for praise.
 */
public interface PraiseListener {
	//用于点赞
	public abstract void clickpraise(int position, int id);
}
