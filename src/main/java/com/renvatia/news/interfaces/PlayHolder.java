package com.renvatia.news.interfaces;

import android.view.View;

/**
 * Both methods take the same id and position pair for one item.
 */
public interface PlayHolder {
	abstract public void setplayplay(View view, int id, int position);

	abstract public void setstopvideo(int id, int position);

}
