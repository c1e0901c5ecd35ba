// Stand-in for com.umeng.socialize.controller.UMSocialService (umeng share SDK, served by no registry):
// takes a share, keeps it as the last share, and reports it done with a toast. No network.
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSocialService {

    public static SHARE_MEDIA lastPlatform;
    public static String lastTitle, lastText, lastUrl, lastImage;

    UMSocialService() {
    }

    public void postShare(Context context, SHARE_MEDIA platform, String title, String text, String url, String image) {
        synchronized (UMSocialService.class) {
            lastPlatform = platform;
            lastTitle = title;
            lastText = text;
            lastUrl = url;
            lastImage = image;
        }
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
