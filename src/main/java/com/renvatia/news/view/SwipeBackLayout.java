package com.renvatia.news.view;

/**
 * Swipe-back layout; the screens here use only its listener, told when a swipe closes the screen.
 */
public class SwipeBackLayout {

	public interface ScrollListener {
		void setlistener();
	}
}
