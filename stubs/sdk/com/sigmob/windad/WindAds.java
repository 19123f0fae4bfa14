// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

import android.content.Context;

import standin.ads.StandInAds;

/** SDK entry: start-up (keeps the app id), the version, the personalise switch and the user's targeting data. */
public class WindAds {

    private static final WindAds ADS = new WindAds();

    public static WindAds sharedAds() {
        return ADS;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        StandInAds.APP_IDS.put("Sigmob", options.appId);
        return true;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        StandInAds.PERSONALISED.put("Sigmob", on);
    }

    public static String getVersion() {
        return "4.20.0";
    }

    /** The user id and age are for targeting; the placeholder ads are not targeted. */
    public static void setUserId(String userId) {
    }

    public void setUserAge(int age) {
    }
}
