// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.hms.ads;

/** A loaded ad's bid: its price in yuan. */
public class BiddingInfo {

    private final Float price;

    public BiddingInfo(Float price) {
        this.price = price;
    }

    public Float getPrice() {
        return price;
    }
}
