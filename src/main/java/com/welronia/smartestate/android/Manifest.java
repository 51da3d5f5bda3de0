/*
 * Groups two permission name strings as constants so code can refer to them by field name.
 */
package com.welronia.smartestate.android;

public final class Manifest {

    public static final class permission {
        public static final String ACCESS_PROVIDER = "com.welronia.smartestate.android.permission.ACCESS_PROVIDER";
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }

}
