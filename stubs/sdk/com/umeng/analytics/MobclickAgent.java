// Stand-in for Umeng's analytics (com.umeng.analytics, part of com.umeng.umsdk:common, whose AAR no JVM host
// verifies): page and session events would go to Umeng's statistics service, which is not rebuilt, so they end here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
