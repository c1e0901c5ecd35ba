/*
 * Reads image paths from MediaStore and groups them into ImageBucket objects keyed by bucket id,
 * newest modified first. One shared instance caches the grouped result between calls. init must
 * run before the first getImagesBucketList, because the query uses the ContentResolver stored
 * there.
 */
package com.renvatia.news.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renvatia.news.bean.ImageBucket;
import com.renvatia.news.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's pictures from MediaStore, grouped by folder (bucket), newest first.
 */
public class AlbumHelper {
    /**
     * Created lazily by getHelper under the class lock, so all callers share one cache.
     */
    private static AlbumHelper instance;
    private ContentResolver cr;
    /**
     * LinkedHashMap keeps buckets in first-seen order, so the folder holding the newest image
     * comes first.
     */
    private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    /**
     * Set after the first read; later calls reuse the buckets unless refresh is true.
     */
    private boolean built;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /** The buckets; they are read again from MediaStore when refresh is true or not yet read. */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Clearing first stops a refresh from appending to the buckets of the previous read.
        if (refresh || !built) {
            buckets.clear();
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cur != null) {
                while (cur.moveToNext()) {
                    // Column indexes 0, 1 and 2 follow the order of the columns array.
                    String bucketId = cur.getString(1);
                    // Example: rows from buckets A, B, A give bucket A with two images, then
                    // bucket B with one.
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cur.getString(2);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.setImagePath(cur.getString(0));
                    bucket.imageList.add(item);
                    bucket.count++;
                }
                cur.close();
            }
            // A null cursor leaves the buckets empty but still marks them as built.
            built = true;
        }
        // Returns a new list on each call, so callers can reorder it without touching the cache;
        // the ImageBucket objects themselves are shared.
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
