// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base;

import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

import standin.ads.StandInAds;

/** SDK entry: start-up keeps the app id; ads load through api.HnAdLoader. */
public class HnAds {

    private static final HnAds ADS = new HnAds();
    private final AdManager adManager = new AdManager();

    public static HnAds get() {
        return ADS;
    }

    public void init(Context context, HnAdConfig config) {
        StandInAds.APP_IDS.put("Honor", config.getAppId());
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public static class AdManager {
        public String getSDKVersion() {
            return "16.0.0";
        }
    }
}
