/*
 * Maps the app's bidding and error model onto the com.hihonor.adsdk SDK. It converts string error
 * codes into ErrorInfo and reports auction wins and losses through HnClientBidding. The winning
 * bid's network and the BiddingLossType are translated into the SDK's own labels and numeric
 * reasons. Both notification calls swallow any Throwable, so reporting never fails the caller.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;
import com.fenvatix.model.ad.bidding.ErrorInfo;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.bid.HnClientBidding;

public class HonorAd {
    public static final String APPID = "YOUR_HONOR_APP_ID";
    public static final String APPKEY = "YOUR_HONOR_APP_KEY";

    public static String getAdVersion() {
        return HnAds.get().getAdManager().getSDKVersion();
    }

    /**
     * code falls back to 0 when it is blank or rejected by isNumberSign; msg is passed through
     * unchanged, even if null.
     */
    public static ErrorInfo getErrorInfo(String code, String msg) {
        ErrorInfo info = new ErrorInfo();

        if (Validation.isBlank(code) || !Validation.isNumberSign(code)) {
            info.code = 0;
        } else {
            info.code = Integer.parseInt(code);
        }

        info.msg = msg;
        return info;
    }

    public static void sendWinBidding(HnClientBidding bidding, int expectCostPrice, AdBidding highestLossBidding) {
        try {
            // With no losing bid, the second price is sent as 0.
            bidding.sendWinNotification(expectCostPrice, highestLossBidding == null ? 0L : highestLossBidding.getEcpm());
        } catch (Throwable ignored) {
        }
    }

    public static void sendLossBidding(HnClientBidding bidding, AdBidding highestWinAd, BiddingLossType biddingLossReason) {
        try {
            // Without a winner the price is 0, packageName stays null and adnId stays "others".
            long winPrice = highestWinAd == null ? 0 : highestWinAd.getEcpm();
            String packageName = null;

            String adnId = "others";
            if (highestWinAd != null) {
                packageName = highestWinAd.getAppPackage();

                // Each known network gets its own label; any other Adn value keeps "others".
                if (AdAdn.Csj.name().equals(highestWinAd.getAdSlot().Adn)) {
                    adnId = "csj";
                } else if (AdAdn.Gdt.name().equals(highestWinAd.getAdSlot().Adn)) {
                    adnId = "ylh";
                } else if (AdAdn.Hw.name().equals(highestWinAd.getAdSlot().Adn)) {
                    adnId = "hw";
                } else if (AdAdn.Ks.name().equals(highestWinAd.getAdSlot().Adn)) {
                    adnId = "ks";
                }
            }

            int reason;
            // TIME_OUT, NO_AD and any unlisted type all report 10001.
            if (biddingLossReason == BiddingLossType.LOW_PRICE || biddingLossReason == BiddingLossType.NO_PRICE) {
                reason = 1;
            } else if (biddingLossReason == BiddingLossType.AD_DATA_ERROR) {
                reason = 3;
            } else {
                reason = 10001;
            }

            bidding.sendLossNotification(winPrice, reason, adnId, packageName);
        } catch (Throwable ignored) {
        }
    }
}
