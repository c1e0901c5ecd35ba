package com.renvatia.news.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatia.news.AppContext;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers: hashing, network state, broadcasts, picture files, time parsing and the
 * histories kept as JSON in the settings.
 */
public class Tools {
    private static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/renvatia/";
    /** Folder of the splash picture. */
    public static String PICPATH = SDPATH + "splash/";
    /** The splash picture file. */
    public static String PICPATHNAME = PICPATH + "picture.jpg";
    /** Folder of camera shots and copies of picked pictures. */
    public static String picpath = SDPATH + "photo/";
    /** Folder of compressed camera shots. */
    public static String croppicpath = SDPATH + "crop/";

    private static final String PRODUCT_HISTORY = "productlist";
    private static final String MY_MESSAGES = "mymessagelist";

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Six random digits. */
    public static String SixRandom() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** True when the active network is connected. */
    public static boolean detect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static WindowManager getwindows(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Sends msg (with feed_id and feed_num) on Constant.BROAD_CAST. */
    public static void sendbroadcast(Context context, String msg, String feed_id, String feed_num) {
        Intent intent = new Intent(Constant.BROAD_CAST);
        intent.putExtra("msg", msg);
        intent.putExtra("feed_id", feed_id);
        intent.putExtra("feed_num", feed_num);
        context.sendBroadcast(intent);
    }

    /** The date parsed with pattern, in milliseconds; 0 if it does not parse. */
    public static long getTimestamp(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Like getTimestamp, cut to whole seconds (still in milliseconds). */
    public static long getSecondTimestamp(String pattern, String date) {
        return getTimestamp(pattern, date) / 1000 * 1000;
    }

    /** The message if the list can show it (show_type "1", "2" or "3"), else null. */
    public static MessageBean getlist(MessageBean bean) {
        String type = bean.getShow_type();
        if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
            return bean;
        }
        return null;
    }

    /** Downloads a picture; null on any failure. */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Saves the splash bitmap as dir + "picture.jpg", the one file the splash screen reads. The
     * name (the picture's URL) is not a file name and is not used.
     */
    public static void writepic(Context context, Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return;
        }
        creatFile(dir);
        try {
            saveBitmapToFile(bitmap, dir + "picture.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /** Creates the folder path (and its parents). */
    public static void creatFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }

    /** The file path of a picked picture's Uri (file, content or, from API 19, document Uris). */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The picture at path, decoded no larger than needed for the screen. */
    public static Bitmap getimage(Context context, String path) {
        WindowManager wm = getwindows(context);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The rotation recorded in the picture's EXIF data, in degrees. */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** Writes the bitmap as a JPEG to path. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    /** The child view id of an adapter row, looked up once and kept in the row's tag. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getAdapterView(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }

    /** The app's versionName. */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version as shown to the user, e.g. "V1.0". */
    public static String getVersion(Context context) {
        return "V" + getCurrentVersion(context);
    }

    /** The product history (newest first), or null when none is stored. */
    public static List<ProductsBean> getfromJson(Context context) {
        return new Gson().fromJson(SettingHelper.getSharedPreferences(context, PRODUCT_HISTORY, ""),
                new TypeToken<List<ProductsBean>>() {}.getType());
    }

    /** Stores the product history. */
    public static void getJsonStringByEntity(Context context, List<ProductsBean> list) {
        SettingHelper.setEditor(context, PRODUCT_HISTORY, new Gson().toJson(list));
    }

    /** The unread messages about the user's posts, or null when none is stored. */
    public static List<MyMessageBean> getfromJsonMyMessage(Context context) {
        return new Gson().fromJson(SettingHelper.getSharedPreferences(context, MY_MESSAGES, ""),
                new TypeToken<List<MyMessageBean>>() {}.getType());
    }

    public static void setJsonStringByMyMessage(Context context, List<MyMessageBean> list) {
        SettingHelper.setEditor(context, MY_MESSAGES, new Gson().toJson(list));
    }

    /** A mainland China mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * Shows the help overlay the first time it is asked for under key, and records that it was
     * shown; afterwards the overlay stays hidden.
     */
    public static void imgHelp(SettingHelper helper, Activity activity, String key, RelativeLayout layout) {
        if (SettingHelper.getSharedPreferences(activity, key, "").equals("")) {
            layout.setVisibility(View.VISIBLE);
            SettingHelper.setEditor(activity, key, key);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /** Drops the previous user's stored messages and the app's caches. */
    public static void clearMessagesAndCache(SettingHelper helper, AppContext appContext) {
        SettingHelper.setEditor(appContext, MY_MESSAGES, "");
        appContext.clearAppCache();
    }
}
