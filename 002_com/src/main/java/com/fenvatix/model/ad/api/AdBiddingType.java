/*
 * Int codes stored in AdSlot.BiddingType: common, bidding and expect.
 */
package com.fenvatix.model.ad.api;

public class AdBiddingType {
    public static final int Common = 0;
    public static final int Bidding = 1;
    public static final int Expect = 2;
}
