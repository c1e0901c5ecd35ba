// Stand-in for com.umeng.socialize.sso.UMSsoHandler (umeng share SDK, served by no registry): no sign-in runs here,
// so the activity result handed to it needs no handling.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
