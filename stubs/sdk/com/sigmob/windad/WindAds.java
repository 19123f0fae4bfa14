// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

/** SDK entry: the version and the user's targeting data. */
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
}
