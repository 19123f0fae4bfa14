// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

/**
 * What the SDK may read about the device. The defaults read nothing.
 */
public abstract class IDJXPrivacyController {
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
