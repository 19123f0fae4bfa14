/*
 * Holds this network's app ID and a timeout constant, and reads the SDK version from TTAdSdk's ad
 * manager.
 */
package com.fenvatix.model.ad.api;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class ChuanShanJiaAd {

    public static final String APPID = "YOUR_CSJ_APP_ID";
    public static final int TIME_OUT = 3600000;


    public static String getAdVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }
}
