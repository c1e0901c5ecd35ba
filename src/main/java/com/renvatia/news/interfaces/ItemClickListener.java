/*
 * Separate callbacks for a tap and a long press on a positioned view.
 */
package com.renvatia.news.interfaces;

import android.view.View;

public interface ItemClickListener {
	public void onItemClick(View view, int position);

	public void onItemLongClick(View view, int position);
}
