/*
 * Settles Baidu ad prices and reports Baidu win or loss results for video ads. reportToVideoBd
 * sorts a shown ad by the decimal prefix of its adType: ads starting with 1099, 1289 or 1101 go to
 * BaiduBaseReportService.bdWin. Any other ad is reported as a loss through bdLost, against a
 * RewardVideoAd from getBaiduObj. getBaiduObj looks first in the cached video list from
 * DebugHitReportService. If nothing is found, it builds an unloaded RewardVideoAd from the first
 * matching entry in the ad config. setRealPrice reads the SDK price string for the entity's type
 * and stores it as the config ecpm.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.adv2.utils.BaiduPriceUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.List;
import java.util.Map;

public class BdRspService {

    /**
     * Any exception, such as one from a null argument or from a failing report call, is caught and
     * only logged, so callers never see it.
     */
    public static void reportToVideoBd(CAdVideoData cAdVideoData) {
        try {
            boolean result = false;
            // Appending "" turns the numeric adType into its decimal text, so the checks below
            // match by prefix; for example, an adType of 10995 gives "10995" and counts as a win.
            String key = (cAdVideoData.getAdType() + "");
            if (key != null && (key.startsWith("1099")
                    || key.startsWith("1289")
                    || key.startsWith("1101"))) {
                result = true;
            }
            if (result) {
                //百度win上报使用新方法
                BaiduBaseReportService.bdWin(cAdVideoData);
            } else {
                // getBaiduObj can return null when neither the cache nor the config has a matching
                // type, and that null is passed on to bdLost unchanged.
                BaiduBaseReportService.bdLost(getBaiduObj(), 1099, cAdVideoData, "directWin");
            }
        } catch (Exception exception) {
            ALog.d("adSdk 上报百度错误 ", exception);
        }
    }

    /**
     * 取一个百度激励视频广告对象，用于竞败上报
     */
    public static RewardVideoAd getBaiduObj() {
        //先取系统缓存的视频广告中的百度广告
        List<CAdVideoData> videoAds = DebugHitReportService.getAllVideoList();
        // Returns the first cached entry whose adType starts with 1099; the cast relies on such
        // entries holding a RewardVideoAd.
        for (CAdVideoData cAdVideoData : videoAds) {
            String key = cAdVideoData.getAdType() + "";
            if (key != null && key.startsWith("1099")) {
                return (RewardVideoAd) cAdVideoData.getAdEntity();
            }
        }
        //缓存中没有则使用配置中的第一个百度激励视频配置
        BaseAdRequestConfig baseAdRequestConfig = null;
        // The first 1099-prefixed AdCfVo in the map's iteration order is used: the inner break
        // ends the current list and the check after it ends the scan of the map.
        Map<String, List<AdCfVo>> adCfEcpmVoMap = AdConfigData.getInstance().getConfig()
                .adCfEcpmVoMap;
        for (List<AdCfVo> adCfVos : adCfEcpmVoMap.values()) {
            for (AdCfVo adCfVo : adCfVos) {
                String key = adCfVo.getAdType() + "";
                if (key != null && key.startsWith("1099")) {
                    // The configured ecpm is carried into the request config through AdExt, and
                    // the page is tagged "cache".
                    AdEntity.AdExt formatAdExt = new AdEntity.AdExt(Double.valueOf(adCfVo.getEcpm().doubleValue()));
                    baseAdRequestConfig = new BaseAdRequestConfig.Builder()
                            .setAdId(adCfVo.getAdId())
                            .setAdType(adCfVo.getAdType())
                            .setAdPage("cache")
                            .setAdExt(formatAdExt)
                            .setPositionId(adCfVo.getPosId()).build();
                    break;
                }
            }
            if (baseAdRequestConfig != null) {
                break;
            }
        }
        if (baseAdRequestConfig != null) {
            long startRequestTime = System.currentTimeMillis();
            String cooId = baseAdRequestConfig.getAdid();
            String posId = baseAdRequestConfig.getPosId();

            BidConfigObj bidConfigObj = new BidConfigObj();
            bidConfigObj.setAdId(cooId);
            bidConfigObj.setPosId(posId);
            bidConfigObj.setAdType(baseAdRequestConfig.getAdType());
            // The listener's callbacks are all empty and no load is started here, so the returned
            // object only serves as a RewardVideoAd handle.
            RewardVideoAd rewardVideoAd = new RewardVideoAd(AdSdkV2.instance().getApplication(), baseAdRequestConfig.getPosId(), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose(float playScale) {

                }

                @Override
                public void onAdFailed(String reason) {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void playCompletion() {

                }

                @Override
                public void onRewardVerify(boolean b, Map<String, Object> map) {

                }

                @Override
                public void onAdSkip(float v) {

                }
            }, false);
            return rewardVideoAd;
        }
        // Null means no 1099-prefixed ad was found in either the cache or the config.
        return null;
    }

    /**
     * 设置百度广告的真实价格
     */
    public static void setRealPrice(CAdVideoData cAdVideoData) {
        // If the entity matches none of the three checked types, price stays "" and totalPrice
        // stays 0, so the ecpm is set to 0.
        String price = "";
        double totalPrice = 0;
        if (cAdVideoData.getAdEntity() instanceof RewardVideoAd) {
            price = BaiduPriceUtils.takePrice((RewardVideoAd) cAdVideoData.getAdEntity());
            if (price != null && !price.trim().isEmpty()) {
                // Double.parseDouble throws NumberFormatException on non-numeric text, and nothing
                // in this method catches it.
                totalPrice = Double.parseDouble(price.trim());
            }
        }
        if (cAdVideoData.getAdEntity() instanceof ExpressInterstitialAd) {
            price = BaiduPriceUtils.takePrice((ExpressInterstitialAd) cAdVideoData.getAdEntity());
            if (price != null && !price.trim().isEmpty()) {
                totalPrice = Double.parseDouble(price.trim());
            }
        }
        if (cAdVideoData.getAdEntity() instanceof NativeResponse) {
            price = BaiduPriceUtils.takePrice((NativeResponse) cAdVideoData.getAdEntity());
            if (price != null && !price.trim().isEmpty()) {
                totalPrice = Double.parseDouble(price.trim());
            }
        }
        //价格单位为分，转换为元
        cAdVideoData.getConfig().setEcpm(DoubleUtil.getDoubleByFour(totalPrice/100));
        //打个印
        ALog.d("showSetRealPrice bd", "price:" + price + " |price:" + cAdVideoData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "bd price:" + price + " |price:" + cAdVideoData.getConfig().getCoefEcpm());
    }
}
