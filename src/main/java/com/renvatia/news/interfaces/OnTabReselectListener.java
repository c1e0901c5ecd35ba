/*
 * No-argument callback for when an already selected tab is selected again.
 */
package com.renvatia.news.interfaces;

public interface OnTabReselectListener {
	/**
	 * 在Fragment中实现被再次选中后的逻辑
	 */
	void onTabReselect();
}
