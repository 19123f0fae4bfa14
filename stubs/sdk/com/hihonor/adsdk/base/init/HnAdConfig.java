// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.init;

/** The app's Honor id and key. */
public class HnAdConfig {

    private final String appId;

    private HnAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            return this;
        }

        public HnAdConfig build() {
            return new HnAdConfig(appId);
        }
    }
}
