package com.meltezo.adv2.helper;

import android.util.Log;

/**
 * Debug log of the ad layer: lines reach logcat only while enableDebug is on.
 */
public class ALog {
    private static final String TAG = "adSdk";

    public static boolean enableDebug;

    public static void d(String msg) {
        if (enableDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enableDebug) {
            Log.d(tag, msg);
        }
    }
}
