/*
 * Single callback that passes a clicked position as an int.
 */
package com.renvatia.news.interfaces;

public interface Position {
	public abstract void onclickposition(int position);
}
