// Stand-in for com.libupdate.LibAutoUpdate (libupdate auto-update library, served by no registry):
// a dialog with the new version's name and features; accepting downloads the apk into the app's files.
package com.libupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LibAutoUpdate {

    private final Activity mActivity;
    private final String mApkUrl, mFeature, mVersionName;
    private final File mApkFile;
    private final boolean mCancelable;
    private final IsUpdate mIsUpdate;

    public LibAutoUpdate(Activity activity, String apkUrl, int versionCode, String feature, String versionName,
                         String packageName, boolean cancelable, IsUpdate isUpdate) {
        mActivity = activity;
        mApkUrl = apkUrl;
        mFeature = feature;
        mVersionName = versionName;
        mApkFile = new File(activity.getFilesDir(), packageName + "-" + versionCode + ".apk");
        mCancelable = cancelable;
        mIsUpdate = isUpdate;
    }

    public void checkUp() {
        new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + mVersionName)
                .setMessage(mFeature)
                .setCancelable(mCancelable)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        report(0);
                    }
                })
                .show();
    }

    private void report(int update) {
        if (mIsUpdate != null) mIsUpdate.setupdate(update);
    }

    private void download() {
        final ProgressDialog progress = ProgressDialog.show(mActivity, null, "正在下载新版本...", true, false);
        new Thread() {
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mApkFile)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mApkFile.delete();
                }
                final boolean done = ok;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        Toast.makeText(mActivity, done ? "下载完成：" + mApkFile.getPath() : "下载失败", Toast.LENGTH_LONG).show();
                        report(done ? 1 : 0);
                    }
                });
            }
        }.start();
    }
}
