package com.renvatia.news.cache;

import android.content.Context;

import java.io.File;

/**
 * Removes the app's temporary data.
 */
public class DataCleanManager {

    /** Deletes everything inside the app's internal cache directory. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** Deletes everything inside the directory (not the directory itself). */
    public static void deleteContents(File dir) {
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
