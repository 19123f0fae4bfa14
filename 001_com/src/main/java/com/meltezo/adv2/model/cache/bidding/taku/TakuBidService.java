/*
 * Loads SDMRewardedVideoAd rewarded videos and reports their bidding price and results.
 * sendVideoReward builds a request config with adType 1400 and starts a CAdVideoTakuReward load,
 * which reports back to the given callback. setRealPrice copies the SDK's RMB ecpm into the
 * config. takuWin and takuLost send the auction result back to the SDK. These last three act only
 * when the entity is an SDMRewardedVideoAd.
 */
package com.meltezo.adv2.model.cache.bidding.taku;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.video.CAdVideoTakuReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.smartdigimkt.sdk.api.SDMAdConst;
import com.smartdigimkt.sdk.api.format.SDMAd;
import com.smartdigimkt.sdk.api.format.SDMLossInfo;
import com.smartdigimkt.sdk.api.format.SDMRewardedVideoAd;
import com.smartdigimkt.sdk.api.format.SDMWinInfo;

public class TakuBidService {

    public static void sendVideoReward(BidConfigObj obj,
                                       long acitonId,
                                       final AdCallBack<CAdVideoData> cb) {
        // Position, id, type and queue cache time are set after build(); the AdExt is empty, so
        // this request carries no ecpm.
        BaseAdRequestConfig cb1 = new BaseAdRequestConfig.Builder()
                .setAdPage("takuBidding").build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        cb1.setAdExt(adExt);
        cb1.setPosId(obj.getPosId());
        cb1.setAdid(obj.getAdId());
        cb1.setAdType(1400);
        cb1.setBidAdm("1400");
        cb1.setQueueCacheTime(obj.getQueueCacheTime());
        new CAdVideoTakuReward(cb1, cb).loadAd();
    }

    /**
     * 获取真实的竞价rmb ecpm价格
     */
    public static void setRealPrice(CAdVideoData cAdVideoData) {
        if (cAdVideoData.getAdEntity() instanceof SDMRewardedVideoAd) {
            SDMAd sdmAd = ((SDMRewardedVideoAd) cAdVideoData.getAdEntity()).getSDMAd();

            // If the SDMAd or its ecpm info is missing, the method returns and the existing ecpm
            // stays unchanged.
            if (sdmAd == null) {
                return;
            }
            if (sdmAd.getEcpmInfo() == null) {
                return;
            }
            // Unlike the interstitial setters, the RMB value is stored without dividing by 100;
            // temp only scales it for logging, so 12.5 is stored and logged as 1250.
            double price =
                    sdmAd.getEcpmInfo().getEcpm(SDMAdConst.CURRENCY.RMB);
            price = DoubleUtil.getDoubleByFour(price);
            double temp = price * 100;

            cAdVideoData.getConfig().setEcpm(price);
            //打个印
            ALog.d("showSetRealPrice taku", "price:" + temp + " |price:" + cAdVideoData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "taku price:" + temp + " |price:" + cAdVideoData.getConfig().getCoefEcpm());
        }
    }

    /**
     * Taku竞价成功
     */
    public static void takuWin(CAdVideoData cAdVideoData) {
        if (cAdVideoData.getAdEntity() instanceof SDMRewardedVideoAd) {
            SDMRewardedVideoAd ideoAd = (SDMRewardedVideoAd) cAdVideoData.getAdEntity();
            // The win price sent to the SDK is this ad's own original ecpm after rounding.
            double secondPrice = cAdVideoData.getConfig().getOriginalEcpm();
            secondPrice = DoubleUtil.getDoubleByFour(secondPrice);
            ideoAd.notifyWin(new SDMWinInfo(secondPrice, SDMAdConst.CURRENCY.RMB));
            ALog.d("adSdk" + " taku bidding竞胜 bidEcpm hid:" + cAdVideoData.getConfig().getHid() + "  " + secondPrice + "@secondPrice");
        }
    }

    /**
     * Taku竞价失败
     */
    public static void takuLost(CAdVideoData ownVideoAd, CAdVideoData secondVideoData, boolean mainLostSecond, String mainFlag) {
        // A loss is sent only when the winning ad and its config are present; otherwise nothing is
        // reported.
        if (ownVideoAd.getAdEntity() instanceof SDMRewardedVideoAd
                && secondVideoData != null
                && secondVideoData.getConfig() != null
        ) {
            SDMRewardedVideoAd ideoAd = (SDMRewardedVideoAd) ownVideoAd.getAdEntity();

            //Taku和其他渠道的比例
            double coe = ownVideoAd.getConfig().getCoef();
            //胜方价格按比例换算为Taku原价
            double ownPrice = secondVideoData.getConfig().getCoefEcpm();
            // Dividing by this ad's coef converts the winner's adjusted price into this network's
            // units; for example, a winner at 20 with coef 0.8 is reported as 25.
            ownPrice = ownPrice / coe;
            ownPrice = DoubleUtil.getDoubleByFour(ownPrice);

            ideoAd.notifyLoss(new SDMLossInfo(
                    SDMLossInfo.LOSS_REASON.LOSS_TO_HIGHER_BID, ownPrice,
                    SDMLossInfo.SEAT_ID.THIRD_PARTY_ADN, SDMAdConst.CURRENCY.RMB));
            // Both prices are multiplied by 100 for the log line only.
            ALog.d("adSdk" + " bidding failed " + ownVideoAd.getConfig().getCoefEcpm() * 100 + " 胜方为：" + ownPrice * 100 + " taku flag=" + mainFlag + ",isRemove=" + mainLostSecond);
        }
    }

}
