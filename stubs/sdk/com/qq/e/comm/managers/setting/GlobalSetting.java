// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.comm.managers.setting;

import java.util.Map;

import standin.ads.StandInAds;

/** User data for targeting, which the placeholder ads don't use, and the personalise state (0 on, 1 off). */
public class GlobalSetting {

    public static void setPersonalizedState(int state) {
        StandInAds.PERSONALISED.put("Gdt", state == 0);
    }

    public static void setExtraUserData(Map<String, String> data) {
    }
}
