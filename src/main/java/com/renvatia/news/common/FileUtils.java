package com.renvatia.news.common;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {
	/** 清除应用缓存目录 (内部与外部 cache, 含图片缓存) */
	public static void clearAppCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
