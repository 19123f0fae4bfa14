/*
 * Bridges the com.umeng.union SDK's error text and client bidding callbacks to the app's bidding
 * model. getAdError parses a JSON error message into the nested AdError holder. The two send
 * methods report the auction price and loss reason through UMUnionApi.ClientBidding and swallow
 * any Throwable.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.json.JsonManager;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;
import com.umeng.union.api.UMUnionApi;

public class UMengAd {
    /**
     * Plain holder for the code and message parsed from the SDK's error text.
     */
    public static class AdError {
        public int code;

        public String msg;
    }

    public static String getAdVersion() {
        return "3.7.1";
    }

    /**
     * Falls back to code 0 and the generic message when parsing yields null.
     */
    public static AdError getAdError(String msg) {
        AdError info = JsonManager.fromJson(msg, AdError.class);
        if (info == null) {
            info = new AdError();
            info.code = 0;
            info.msg = "未知错误";
        }

        return info;
    }


    public static void sendWinBidding(UMUnionApi.ClientBidding bidding, AdBidding highestLossWinner) {
        try {
            // Multiplying by 1.0 makes the eCPM a double; with no losing bid, 0 is sent.
            bidding.win(highestLossWinner == null ? 0 : highestLossWinner.getEcpm() * 1.0);
        } catch (Throwable ignore) {
        }
    }

    public static void sendLossBidding(UMUnionApi.ClientBidding bidding, AdBidding highestWinner, BiddingLossType lossReason) {
        try {
            // With no winner the reported price is 0.
            double loss = highestWinner == null ? 0 : highestWinner.getEcpm() * 1.0;

            UMUnionApi.ClientBidding.LossReason reason;
            // NO_AD, AD_DATA_ERROR and any other type are reported as Other.
            if (lossReason == BiddingLossType.LOW_PRICE || lossReason == BiddingLossType.NO_PRICE) {
                reason = UMUnionApi.ClientBidding.LossReason.LowPrice;
            } else if (lossReason == BiddingLossType.TIME_OUT) {
                reason = UMUnionApi.ClientBidding.LossReason.Timeout;
            } else {
                reason = UMUnionApi.ClientBidding.LossReason.Other;
            }

            bidding.loss(loss, reason);
        } catch (Throwable ignore) {
        }
    }
}
