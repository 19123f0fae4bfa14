/*
 * Translates between the com.kwad.sdk ad SDK and the app's bidding model. It classifies creative
 * material types, turns BiddingLossType into numeric loss codes, and fills AdExposureFailedReason
 * objects for loss, show and click reports. The loss, show and click builders all delegate to
 * addHighestBiddingInfo. That method copies the reference bid's request id, title, advertiser,
 * material URL and material type. Each call builds a new reason object, and nothing is shared
 * between calls.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.BiddingLossType;
import com.fenvatix.model.ad.bidding.BiddingMaterialType;
import com.fenvatix.validation.Validation;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KuaiShouAd {
    public static final String APPID = "YOUR_KUAISHOU_APP_ID";
    public static final int TIME_OUT = 3600000;

    public static String getAdVersion() {
        return KsAdSDK.getSDKVersion();
    }

    /**
     * isVideoAd picks the orientation: true gives the vertical variant and false the horizontal
     * one, e.g. (false, 1) yields HorizontalVideo. Codes 5 and 3 are ThreeImage regardless of the
     * flag, and any other code is Other.
     */
    public static BiddingMaterialType getAdMaterialType(boolean isVideoAd, int kwaiAdMaterialType) {
        if (kwaiAdMaterialType == 2) {
            return isVideoAd ? BiddingMaterialType.VerticalImage : BiddingMaterialType.HorizontalImage;
        } else if (kwaiAdMaterialType == 1 || kwaiAdMaterialType == 8) {
            return isVideoAd ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.HorizontalVideo;
        } else if (kwaiAdMaterialType == 5 || kwaiAdMaterialType == 3) {
            return BiddingMaterialType.ThreeImage;
        }
        return BiddingMaterialType.Other;
    }

    /**
     * NO_AD and any unlisted type return 0.
     */
    public static int getBiddingLossCode(BiddingLossType lossReason) {
        if (lossReason == BiddingLossType.LOW_PRICE || lossReason == BiddingLossType.NO_PRICE) {
            return 2;
        } else if (lossReason == BiddingLossType.TIME_OUT) {
            return 5;
        } else if (lossReason == BiddingLossType.AD_DATA_ERROR) {
            return 3;
        }

        return 0;
    }

    /**
     * Returns a reason with no fields set when there is no winner. adnType is 1 with adnName
     * "other" when the winner came from a Ks slot. Otherwise it is 2, with the name of a known
     * network or "other".
     */
    public static AdExposureFailedReason getBiddingLossReason(AdBidding lossTopWinner, BiddingLossType lossReason) {
        AdExposureFailedReason reason = new AdExposureFailedReason();

        if (lossTopWinner != null) {
            reason.winEcpm = lossTopWinner.getEcpm();

            String adnId = lossTopWinner.getAdSlot().Adn;
            if (AdAdn.Ks.name().equals(adnId)) {
                reason.adnType = 1;
                reason.adnName = "other";
            } else {
                reason.adnType = 2;

                if (AdAdn.Csj.name().equals(adnId)) {
                    reason.adnName = "chuanshanjia";
                } else if (AdAdn.Gdt.name().equals(adnId)) {
                    reason.adnName = "guangdiantong";
                } else if (AdAdn.Bd.name().equals(adnId)) {
                    reason.adnName = "baidu";
                } else {
                    reason.adnName = "other";
                }
            }

            addHighestBiddingInfo(reason, lossTopWinner);
        }

        return reason;
    }

    /**
     * Returns null when there is no reference bid; otherwise only isShow and the bid details are
     * set.
     */
    public static AdExposureFailedReason getBiddingShowReason(AdBidding highestBidding, BiddingLossType biddingWinner) {
        if (highestBidding != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();

            reason.isShow = 1;
            addHighestBiddingInfo(reason, highestBidding);
            return reason;
        }

        return null;
    }

    /**
     * Works like getBiddingShowReason, but flags isClick instead of isShow.
     */
    public static AdExposureFailedReason getBiddingClickReason(AdBidding highestBidding, BiddingLossType biddingWinner) {
        if (highestBidding != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();

            reason.isClick = 1;
            addHighestBiddingInfo(reason, highestBidding);
            return reason;
        }

        return null;
    }

    /**
     * Blank fields are skipped, so the reason keeps whatever value it already had. highestBidding
     * must be non-null, and every caller in this class checks that first.
     */
    public static void addHighestBiddingInfo(AdExposureFailedReason reason, AdBidding highestBidding) {
        if (!Validation.isBlank(highestBidding.getAdRequestId())) {
            reason.adRequestId = highestBidding.getAdRequestId();
        }

        if (!Validation.isBlank(highestBidding.getAdTitle())) {
            reason.adTitle = highestBidding.getAdTitle();
        }

        if (!Validation.isBlank(highestBidding.getAdCorporation())) {
            reason.adUserName = highestBidding.getAdCorporation();
        }

        if (!Validation.isBlank(highestBidding.getAdMaterialUrl())) {
            reason.adnMaterialUrl = highestBidding.getAdMaterialUrl();
        }

        // Maps material types to the SDK's codes 1 to 7, with Other and any unlisted type sent as
        // 7.
        switch (highestBidding.getAdMaterialType()) {
            case HorizontalImage:
                reason.adnMaterialType = 1;
                break;
            case HorizontalVideo:
                reason.adnMaterialType = 3;
                break;
            case VerticalVideo:
                reason.adnMaterialType = 4;
                break;
            case VerticalImage:
                reason.adnMaterialType = 2;
                break;
            case ThreeImage:
                reason.adnMaterialType = 5;
                break;
            case Banner:
                reason.adnMaterialType = 6;
                break;
            default:
                reason.adnMaterialType = 7;
                break;
        }
    }
}
