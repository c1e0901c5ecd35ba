package com.renvatia.news.common;

import android.content.Context;
import android.widget.Toast;

import com.renvatia.news.AppContext;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {
	/** 清除应用缓存: 图片缓存 (内存与磁盘), 保存的对象, 内部与外部 cache 目录 */
	public static void clearAppCache(Context context) {
		AppContext.getInstance().clearAppCache();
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
