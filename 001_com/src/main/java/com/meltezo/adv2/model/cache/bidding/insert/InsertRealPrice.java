/*
 * Converts the price of a shown interstitial from each ad SDK into the config ecpm. Each setter
 * checks the entity for one SDK class and reads that SDK's price. It divides the price by 100,
 * passes it through DoubleUtil.getDoubleByFour and stores it with setEcpm. It then logs the result
 * and sends a "showSetRealPrice" hit tagged with the source. Every setter does nothing when the
 * entity is not its expected class, so callers must pick the setter that matches the ad's network.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.utils.BaiduPriceUtils;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.kwad.sdk.api.KsInterstitialAd;
import com.noah.api.InterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Map;

/**
 * 插屏真实ecpm 单位是分
 */
public class InsertRealPrice {
    /**
     * tt的价格从mediaExtraInfo中获取
     */
    public static void setTTRealPrice(CAdData cAdData) {
        Map<String, Object> map = null;
        if (cAdData.getAdEntity() instanceof TTFullScreenVideoAd) {
            map = ((TTFullScreenVideoAd) cAdData.getAdEntity()).getMediaExtraInfo();
        }
        // The value is cast straight to Double, so a "price" stored as any other type, such as
        // Integer, throws ClassCastException.
        if (map != null && map.get("price") != null) {
            Object price = map.get("price");
            if (price != null) {
                cAdData.getConfig().setEcpm(DoubleUtil.getDoubleByFour((Double) price / 100));
                ALog.d("showSetRealPrice tt ist", "price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
                HitProperty.hit("showSetRealPrice").put("extend1", "tt ist price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
            }
        }
    }

    public static void setkSRealPrice(CAdData cAdData) {
        if (cAdData.getAdEntity() instanceof KsInterstitialAd) {
            // The int ECPM is widened before dividing, so 1550 gives 15.5 and not the integer
            // result 15.
            int price = ((KsInterstitialAd) cAdData.getAdEntity()).getECPM();
            cAdData.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) price / 100));
            ALog.d("showSetRealPrice ks ist", "price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "ks ist price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
        }
    }

    public static void setBDRealPrice(CAdData cAdData) {
        if (cAdData.getAdEntity() instanceof ExpressInterstitialAd) {
            String adm = BaiduPriceUtils.takePrice((ExpressInterstitialAd) cAdData.getAdEntity());
            double price = 0D;
            // A null or blank price string leaves price at 0, so the ecpm becomes 0; non-numeric
            // text throws NumberFormatException.
            if (adm != null && !adm.trim().isEmpty()) {
                price = Double.parseDouble(adm.trim());
            }
            cAdData.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) price / 100));
            ALog.d("showSetRealPrice bd ist", "price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "bd ist price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
        }
    }

    public static void setGDTRealPrice(CAdData cAdData) {
        if (cAdData.getAdEntity() instanceof UnifiedInterstitialAD) {
            // Same conversion as the KsInterstitialAd case: for example, 880 becomes 8.8.
            int price = ((UnifiedInterstitialAD) cAdData.getAdEntity()).getECPM();
            cAdData.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) price / 100));
            ALog.d("showSetRealPrice gdt ist", "price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "gdt ist price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
        }
    }

    public static void setAliRealPrice(CAdData cAdData) {
        Object ecpmType = cAdData.getAdEntity();
        if (ecpmType instanceof InterstitialAd) {
            // getPrice already returns a double, so no widening is needed before the division.
            double price = ((InterstitialAd) ecpmType).getPrice();
            cAdData.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100));
            ALog.d("showSetRealPrice ali ist", "price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "ali ist price:" + price + " |price:" + cAdData.getConfig().getCoefEcpm());
        }
    }
}
