/*
 * Only declares ImageCallback, which receives the target ImageView, the loaded Bitmap and any
 * extra params the caller passes.
 */
package com.renvatia.news.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载回调的容器 (图片网格用)
 */
public class BitmapCache {
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
