package com.renvatia.news.interfaces;

public interface OnSharePlatformClick {

	/**
	 * Receives the id of the tapped view.
	 */
	void onPlatformClick(int id);

}
