// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

/** Request extras and size; the placeholder ads do not depend on them. */
public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {
        public Builder addExtra(String key, String value) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
