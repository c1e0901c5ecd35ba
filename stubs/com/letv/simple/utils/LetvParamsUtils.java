// Stand-in for com.letv.simple.utils.LetvParamsUtils (letv cloud player SDK, served by no registry):
// packs the on-demand video ids into a Bundle for LetvNormalAndPanoHelper.init.
package com.letv.simple.utils;

import android.os.Bundle;

public class LetvParamsUtils {

    static final String UU = "uu", VU = "vu";

    public static Bundle setVodParams(String uu, String vu, String param3, String param4, String param5) {
        Bundle bundle = new Bundle();
        bundle.putString(UU, uu);
        bundle.putString(VU, vu);
        return bundle;
    }
}
