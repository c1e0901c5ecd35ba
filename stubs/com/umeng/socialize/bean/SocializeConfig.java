// Stand-in for com.umeng.socialize.bean.SocializeConfig (umeng share SDK, served by no registry):
// hands out one sign-in callback handler per activity request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();
    private final SparseArray<UMSsoHandler> mHandlers = new SparseArray<>();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        UMSsoHandler handler = mHandlers.get(requestCode);
        if (handler == null) {
            handler = new UMSsoHandler(requestCode);
            mHandlers.put(requestCode, handler);
        }
        return handler;
    }
}
