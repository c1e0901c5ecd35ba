package com.renvatia.news;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.cache.DataCleanManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The application: keeps the logged-in user across restarts, caches Serializable objects under a
 * key, and sets up the image loader at start.
 */
public class AppContext extends Application {
    private static final String USER_KEY = "userinfo";
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Pages are counted by the fragments (onPageStart/onPageEnd), not per activity.
        MobclickAgent.openActivityDurationTrack(false);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private SharedPreferences userPrefs() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    public void saveuserinfo(UserBean user) {
        userPrefs().edit().putString(USER_KEY, new Gson().toJson(user)).commit();
    }

    /** The saved user, or null when nobody is logged in. */
    public UserBean getuserInfo() {
        return new Gson().fromJson(userPrefs().getString(USER_KEY, ""), UserBean.class);
    }

    public boolean isIslogin() {
        return getuserInfo() != null;
    }

    public void logout() {
        userPrefs().edit().remove(USER_KEY).commit();
    }

    private File objectDir() {
        return getDir("objects", MODE_PRIVATE);
    }

    public void saveObject(Serializable ser, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(objectDir(), key)));
            out.writeObject(ser);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /** The object saved under key, or null when there is none or it can no longer be read. */
    public Object readObject(String key) {
        File file = new File(objectDir(), key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    /** Clears the image caches (memory and disk) and everything clearDataCache clears. */
    public void clearAppCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        clearDataCache();
    }

    /** Deletes the saved objects and the app's cache directory; the user and settings stay. */
    public void clearDataCache() {
        File[] files = objectDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        DataCleanManager.cleanInternalCache(this);
    }
}
