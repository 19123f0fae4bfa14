// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.hms.ads;

/** Asks a slot to bid (return a price); every placeholder ad carries one anyway. */
public class BiddingParam {
}
