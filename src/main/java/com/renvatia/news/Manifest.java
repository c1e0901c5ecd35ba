/*
 * Holds the vibrate permission name as a constant.
 */
package com.renvatia.news;

public final class Manifest {
    public static final class permission {
        /**
         * 允许设置振动器的权限
         */
        public static final String   VIBRATE="android.permission.VIBRATE";
    }
}
