// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import standin.ads.StandInAds;

/** The permissions the app lets the SDK use; the stand-in reads no device data and keeps the personalise limit. */
public class MobadsPermissionSettings {

    public static void setPermissionDeviceInfo(boolean allowed) {
    }

    public static void setPermissionLocation(boolean allowed) {
    }

    public static void setPermissionStorage(boolean allowed) {
    }

    public static void setLimitPersonalAds(boolean limited) {
        StandInAds.PERSONALISED.put("Bd", !limited);
    }
}
