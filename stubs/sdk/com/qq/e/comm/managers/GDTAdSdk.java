// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.comm.managers;

import android.content.Context;

import standin.ads.StandInAds;

/** SDK start-up: keeps the app id; the placeholder ads need nothing more. */
public class GDTAdSdk {

    public static void init(Context context, String appId) {
        StandInAds.APP_IDS.put("Gdt", appId);
    }
}
