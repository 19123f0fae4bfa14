// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.hms.ads;

import android.content.Context;

import standin.ads.StandInAds;

/** SDK start-up (keeps the app id) and the options of every request (keeps the personalise state). */
public class HwAds {

    public static void init(Context context, String appId) {
        StandInAds.APP_IDS.put("Hw", appId);
    }

    public static void setRequestOptions(RequestOptions options) {
        StandInAds.PERSONALISED.put("Hw", options.nonPersonalizedAd == null || options.nonPersonalizedAd == 0);
    }
}
