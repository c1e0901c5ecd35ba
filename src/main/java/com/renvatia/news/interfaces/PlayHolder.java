package com.renvatia.news.interfaces;

import android.view.View;

/**
 * setstopvideo takes the position of the row to play and that of the row played before it.
 */
public interface PlayHolder {
	abstract public void setplayplay(View view, int id, int position);

	abstract public void setstopvideo(int position, int lastPosition);

}
