// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import android.content.Context;

import standin.ads.StandInAds;

/**
 * SDK entry: init() keeps the app id and always succeeds; until then getLoadManager() is null (the app reports
 * "not initialised"). setPersonalRecommend keeps the personalise switch.
 */
public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile Context context;

    public static boolean init(Context context, SdkConfig config) {
        KsAdSDK.context = context.getApplicationContext();
        StandInAds.APP_IDS.put("Ks", config.appId);
        return true;
    }

    public static void setPersonalRecommend(boolean on) {
        StandInAds.PERSONALISED.put("Ks", on);
    }

    public static String getSDKVersion() {
        return "3.3.70";
    }

    public static KsLoadManager getLoadManager() {
        return context == null ? null : LOAD_MANAGER;
    }

    /** The application context the SDK builds its views with. */
    static Context getContext() {
        return context;
    }
}
