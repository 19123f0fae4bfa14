// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

/** A request: the slot (pos id); sizes, count and extras do not change the placeholder ads. */
public class KsScene {

    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder adNum(int count) {
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData data) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
