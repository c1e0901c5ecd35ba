package com.renvatia.news.interfaces;

public interface OnSharePlatformClick {

	/**
	 * The platform is chosen by type; callers define the int values.
	 */
	void onPlatformClick(int type);

}
