// Stand-in for com.umeng.socialize.sso.UMSsoHandler (umeng share SDK, served by no registry): no sign-in runs here,
// so it only keeps the last activity result handed to it.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public final int requestCode;
    public int lastResultCode;
    public Intent lastData;

    public UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
        lastData = data;
    }
}
