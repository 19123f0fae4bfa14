/*
 * Gathers fixed helpers for this ad integration: a constant version string, a code-to-message
 * table and an error-code-to-BiddingLossType mapping. It also builds the key/value maps the caller
 * hands over on an auction win or loss. No SDK class is called here. The maps are plain HashMaps
 * keyed by fixed strings, with prices tagged CNY, and a new map is made per call.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;

import java.util.HashMap;

public class HuaWeiAd {
    public static final String APPID = "YOUR_HUAWEI_APP_ID";
    public static final int TIME_OUT = 3600000;

    /**
     * Returns a fixed string; no SDK is queried for it.
     */
    public static String getAdVersion() {
        return "13.4.90.300";
    }

    /**
     * Any unlisted code, 0 included, gets the generic fallback message.
     */
    public static String getErrorMsg(int code) {
        if (code == 494) {
            return "广告为空";
        } else if (code == 497) {
            return "广告View为空";
        } else if (code == -2) {
            return "加载超时";
        } else if (code == -3) {
            return "展示失败";
        } else if (code == -4) {
            return "参数错误";
        } else if (code == 1001) {
            return "不支持该API版本";
        }

        return "未知错误";
    }

    /**
     * Only -2 maps to TIME_OUT and every other code becomes NO_AD, so this method never returns
     * AD_DATA_ERROR or LOW_PRICE.
     */
    public static BiddingLossType getBiddingLossReason(int errorCode) {
        if (errorCode == -2) {
            return BiddingLossType.TIME_OUT;
        }
        return BiddingLossType.NO_AD;
    }

    /**
     * SECOND_PRICE is omitted when there is no winning bid; AUCTION_CURRENCY is always set.
     */
    public static HashMap<String, Object> getBiddingWinMap(AdBidding highestWinAd) {
        HashMap<String, Object> info = new HashMap<>();
        if (highestWinAd != null) {
            info.put("SECOND_PRICE", highestWinAd.getEcpm());
        }
        info.put("AUCTION_CURRENCY", "CNY");
        return info;
    }

    // 设置竞价失败时，华为广告竞价失败原因
    public static HashMap<String, Object> getBiddingLossMap(AdBidding highestWinAd, BiddingLossType biddingLossReason) {
        HashMap<String, Object> info = new HashMap<>();

        // With no winner only AUCTION_CP_ID 100 is set, and price, package and app name are left
        // out. 100 is also the id used below for any unknown network.
        if (highestWinAd == null) {
            info.put("AUCTION_CP_ID", 100);
        } else {
            info.put("AUCTION_PRICE", highestWinAd.getEcpm());

            String adnId = highestWinAd.getAdSlot().Adn;
            if (AdAdn.Csj.name().equals(adnId)) {
                info.put("AUCTION_CP_ID", 2);
            } else if (AdAdn.Gdt.name().equals(adnId)) {
                info.put("AUCTION_CP_ID", 1);
            } else if (AdAdn.Bd.name().equals(adnId)) {
                info.put("AUCTION_CP_ID", 3);
            } else if (AdAdn.Ks.name().equals(adnId)) {
                info.put("AUCTION_CP_ID", 4);
            } else {
                info.put("AUCTION_CP_ID", 100);
            }
            info.put("AUCTION_APP_PKG", highestWinAd.getAppPackage());
            info.put("AUCTION_APP_NAME", highestWinAd.getAppName());
        }

        info.put("AUCTION_CURRENCY", "CNY");
        // NO_AD, AD_DATA_ERROR and any unlisted type all become 105.
        if (biddingLossReason == BiddingLossType.LOW_PRICE || biddingLossReason == BiddingLossType.NO_PRICE) {
            info.put("AUCTION_LOSS", 102);
        } else if (biddingLossReason == BiddingLossType.TIME_OUT) {
            info.put("AUCTION_LOSS", 4005);
        } else {
            info.put("AUCTION_LOSS", 105);
        }

        return info;
    }
}
