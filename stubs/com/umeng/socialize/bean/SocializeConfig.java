// Stand-in for com.umeng.socialize.bean.SocializeConfig (umeng share SDK, served by no registry):
// hands out the one sign-in callback handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();
    private final UMSsoHandler mHandler = new UMSsoHandler();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mHandler;
    }
}
