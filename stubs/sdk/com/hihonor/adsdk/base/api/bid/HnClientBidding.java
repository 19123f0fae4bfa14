// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.bid;

/** An ad that can be told it won or lost (prices in fen). */
public interface HnClientBidding {
    void sendWinNotification(long price, long highestLossPrice);

    void sendLossNotification(long winPrice, int reason, String adnId, String packageName);
}
