// Stand-in for Huawei HMS utils (com.huawei.hms.utils), written from the app's calls.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version of HMS Core as Android's package manager reports it; 0 when it is not installed.
 */
public class HMSPackageManager {
    private static final String HMS_PACKAGE = "com.huawei.hwid";

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    public int getHmsVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
