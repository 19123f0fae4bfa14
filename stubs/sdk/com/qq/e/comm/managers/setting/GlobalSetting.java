// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/** User data for targeting; the placeholder ads are not targeted. */
public class GlobalSetting {

    public static void setExtraUserData(Map<String, String> data) {
    }
}
