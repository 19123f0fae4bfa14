// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.ads.StandInAds;

/** SDK entry: init() then start() always succeed; isSdkReady() is true from start's success on. */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean ready;

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        StandInAds.post(() -> {
            ready = true;
            if (callback != null) callback.success();
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
