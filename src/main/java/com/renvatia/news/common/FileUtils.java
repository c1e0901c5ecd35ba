/*
 * Clears caches by delegating to AppContext.clearAppCache, then empties the external cache
 * directory, then confirms with a toast.
 */
package com.renvatia.news.common;

import android.content.Context;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.cache.DataCleanManager;

/**
 * 文件工具
 */
public class FileUtils {
	/** 清除应用缓存: 图片缓存 (内存与磁盘), 保存的对象, 内部与外部 cache 目录 */
	public static void clearAppCache(Context context) {
		AppContext.getInstance().clearAppCache();
		// getExternalCacheDir returns null when external storage is unavailable; deleteContents
		// then returns without doing anything.
		DataCleanManager.deleteContents(context.getExternalCacheDir());
		Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
	}
}
