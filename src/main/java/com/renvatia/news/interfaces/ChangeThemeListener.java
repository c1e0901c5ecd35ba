/*
 * Callback that passes one int theme id to whoever applies the theme.
 */
package com.renvatia.news.interfaces;

public interface ChangeThemeListener {
	void setTheme(int id);
}
