// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.hms.ads;

import java.util.List;

/** Bidding options of a request; the placeholder ads always carry their price. */
public class RequestOptions {

    private RequestOptions() {
    }

    public static class Builder {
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
            return new RequestOptions();
        }
    }
}
