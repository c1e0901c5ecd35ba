/*
 * An ImageView subclass that adds no behaviour of its own.
 */
package com.renvatia.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture in a feed row.
 */
public class MyImage extends ImageView {

	public MyImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
