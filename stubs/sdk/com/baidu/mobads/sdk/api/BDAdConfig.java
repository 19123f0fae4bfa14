// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.ads.StandInAds;

/** SDK start-up: init() keeps the app id and always succeeds (posted to the main looper). */
public class BDAdConfig {

    private final String appSid;
    private final BDAdInitListener listener;

    private BDAdConfig(String appSid, BDAdInitListener listener) {
        this.appSid = appSid;
        this.listener = listener;
    }

    public void init() {
        StandInAds.APP_IDS.put("Bd", appSid);
        if (listener != null) StandInAds.post(listener::success);
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appSid;
        private BDAdInitListener listener;

        public Builder setAppsid(String appSid) {
            this.appSid = appSid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appSid, listener);
        }
    }
}
