// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import standin.ads.StandInAds;

/**
 * SDK entry: init() keeps the app id and the personal_ads_type data entry ("0" off), then start() always
 * succeeds; isSdkReady() is true from start's success on.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean ready;

    public static void init(Context context, TTAdConfig config) {
        StandInAds.APP_IDS.put("Csj", config.appId);
        try {
            JSONArray data = new JSONArray(config.data == null ? "[]" : config.data);
            for (int i = 0; i < data.length(); i++) {
                if ("personal_ads_type".equals(data.getJSONObject(i).optString("name"))) {
                    StandInAds.PERSONALISED.put("Csj", !"0".equals(data.getJSONObject(i).optString("value")));
                }
            }
        } catch (JSONException notAList) {
            // data that is no JSON list sets nothing
        }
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
