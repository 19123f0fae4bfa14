// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.hms.ads;

import java.util.List;

/** Bidding options of a request, which the placeholder ads don't need, and non-personalised ads (0 no, 1 yes). */
public class RequestOptions {

    final Integer nonPersonalizedAd;

    private RequestOptions(Integer nonPersonalizedAd) {
        this.nonPersonalizedAd = nonPersonalizedAd;
    }

    public static class Builder {
        private Integer nonPersonalizedAd;

        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public Builder addBiddingParamMap(String slotId, BiddingParam param) {
            return this;
        }

        public Builder setCur(List<String> currencies) {
            return this;
        }

        public Builder setTMax(Integer maxMillis) {
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(nonPersonalizedAd);
        }
    }
}
