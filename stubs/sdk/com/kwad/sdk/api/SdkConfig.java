// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

/** The app's Kuaishou settings; the stand-in needs none of them. */
public class SdkConfig {

    private SdkConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
