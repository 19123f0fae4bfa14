// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

/**
 * What the SDK may read about the device. The defaults read nothing.
 */
public abstract class IDPPrivacyController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseMac() {
        return false;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public String getAndroidId() {
        return "";
    }
}
