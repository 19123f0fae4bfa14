// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

/** The app's CSJ settings: its app id and the data entries ([{"name", "value"}, …] as JSON). */
public class TTAdConfig {

    final String appId;
    final String data;

    private TTAdConfig(String appId, String data) {
        this.appId = appId;
        this.data = data;
    }

    public static class Builder {
        private String appId;
        private String data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId, data);
        }
    }
}
