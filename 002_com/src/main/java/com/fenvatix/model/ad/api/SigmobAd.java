/*
 * Provides helpers for the com.sigmob.windad SDK: its version, a mapping of its error codes to
 * BiddingLossType, and builders for the win and loss maps the caller passes back to it. Prices go
 * under AUCTION_PRICE with CNY as the currency. Loss reasons use the SDK's own
 * WindAdBiddingLossReason codes. Each call returns a fresh HashMap.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAds;

import java.util.HashMap;
import java.util.Map;

public class SigmobAd {
    public static final String APPID = "YOUR_SIGMOB_APP_ID";
    public static final String APPKEY = "YOUR_SIGMOB_APP_KEY";
    public static final int TIME_OUT = 3600000;

    public static String getAdVersion() {
        return WindAds.getVersion();
    }

    /**
     * Only 600010 and 600009 are distinguished; any other code becomes NO_AD.
     */
    public static BiddingLossType getBiddingLossReason(int errorCode) {
        if(errorCode == 600010){
            return BiddingLossType.TIME_OUT;
        }else if(errorCode == 600009){
            return BiddingLossType.AD_DATA_ERROR;
        }
        return BiddingLossType.NO_AD;
    }


    /**
     * HIGHEST_LOSS_PRICE is added only when a losing bid exists, while AUCTION_PRICE always comes
     * from highestWinAd.
     */
    public static Map<String, Object> getBiddingWinMap(AdBidding highestWinAd, AdBidding highestLossBidding) {
        Map<String, Object> info = new HashMap<>();
        info.put("AUCTION_PRICE", highestWinAd.getEcpm());

        if (highestLossBidding != null) {
            info.put("HIGHEST_LOSS_PRICE", highestLossBidding.getEcpm());
        }
        info.put("CURRENCY", "CNY");
        return info;
    }

    // 设置竞价失败时，sigmob广告竞价失败原因
    public static Map<String, Object> getBiddingLossMap(AdBidding highestWinAd, BiddingLossType biddingLossReason) {
        Map<String, Object> info = new HashMap<>();

        // With no winner the price is 0 and ADN_ID is "10001", the same id used below for unknown
        // networks.
        if (highestWinAd == null) {
            info.put("AUCTION_PRICE", 0);
            info.put("CURRENCY", "CNY");
            info.put("ADN_ID", "10001");
        } else {
            info.put("AUCTION_PRICE", highestWinAd.getEcpm());
            info.put("CURRENCY", "CNY");

            // ADN_ID is "1" when the winner came from a Sigmob slot, then there is one fixed id
            // per known network.
            if (AdAdn.Sigmob.name().equals(highestWinAd.getAdSlot().Adn)) {
                info.put("ADN_ID", "1");
            } else if (AdAdn.Csj.name().equals(highestWinAd.getAdSlot().Adn)) {
                info.put("ADN_ID", "2");
            } else if (AdAdn.Gdt.name().equals(highestWinAd.getAdSlot().Adn)) {
                info.put("ADN_ID", "3");
            } else if (AdAdn.Ks.name().equals(highestWinAd.getAdSlot().Adn)) {
                info.put("ADN_ID", "4");
            } else if (AdAdn.Bd.name().equals(highestWinAd.getAdSlot().Adn)) {
                info.put("ADN_ID", "5");
            } else {
                info.put("ADN_ID", "10001");
            }
        }

        // NO_AD, AD_DATA_ERROR and any other type are all reported as a return error.
        if (biddingLossReason == BiddingLossType.LOW_PRICE || biddingLossReason == BiddingLossType.NO_PRICE) {
            info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
        } else if (biddingLossReason == BiddingLossType.TIME_OUT) {
            info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode());
        } else {
            info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode());
        }

        return info;
    }
}
