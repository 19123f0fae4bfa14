// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

import android.content.Context;

import standin.ads.StandInAds;

/** SDK entry: init() and start() always succeed (listeners posted to the main looper). */
public class WindAds {

    private static final WindAds ADS = new WindAds();

    public static WindAds sharedAds() {
        return ADS;
    }

    public static String getVersion() {
        return "4.20.0";
    }

    /** The user id and age are for targeting; the placeholder ads are not targeted. */
    public static void setUserId(String userId) {
    }

    public void setUserAge(int age) {
    }

    public boolean init(Context context, WindAdOptions options, OnInitializationListener listener) {
        if (listener != null) StandInAds.post(listener::onInitializationSuccess);
        return true;
    }

    public boolean start(OnStartListener listener) {
        if (listener != null) StandInAds.post(listener::onStartSuccess);
        return true;
    }
}
