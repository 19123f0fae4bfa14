/*
 * Loads Baidu feed ads for one position, keeps the highest-priced response as the ad entity, and
 * exposes its text, icon, call-to-action and download or video flags for rendering. loadAd checks
 * the config, requests screen-sized feed ads, and in onNativeLoad picks the best response with
 * getMaxEcpmAd. getMaxEcpmAd ranks responses by parseEcpmFen, which parses
 * BaiduPriceUtils.takePrice as a double. On success it writes the converted ecpm and a hit id into
 * the shared config before calling onAdLoad; SDK errors and empty results go to onAdFail. The text
 * getters return an empty string while no entity is held, including after destroy.
 */
package com.meltezo.adv2.model.video;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.utils.BaiduPriceUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.Ui;

import java.util.List;

/**
 * description: 百度信息流---CAdVideo
 */
public class ItemCAdVideoBaiduRenderTaskCenterOne extends ItemCAdVideoRenderTaskCenterBase<NativeResponse> {

    private static final String TAG = "[ItemCAdVideoBaiduRenderTaskCenterOne]";

    public ItemCAdVideoBaiduRenderTaskCenterOne(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adVideoDataAdCallBack) {
        super(config, adVideoDataAdCallBack);
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null;
    }

    @Override
    public void loadAd() {
        // Fails through the callback before any request is built when the config or its position
        // id is missing.
        if (config == null || TextUtils.isEmpty(config.getPosId())) {
            adCallBackBase.onAdFail(TAG + "config is invalid");
            return;
        }
        ALog.d(TAG + "bd start load posId:" + config.getPosId() + ",adType:" + config.getAdType());
        // A new manager is built on every loadAd call, using the application context from AdSdkV2.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(AdSdkV2.instance().getApplication(), config.getPosId());
        mBaiduNativeManager.setAdReward(true);
        // The requested width and height are the full screen size reported by Ui.
        mBaiduNativeManager.loadFeedAd(new RequestParameters.Builder().setWidth(Ui.getScreenWidth())
                .setHeight(Ui.getScreenHeight())
                .build(), new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null is returned for a null or empty list or one holding only nulls, so each
                // of these ends as a failure.
                NativeResponse bestAd = getMaxEcpmAd(list);
                if (bestAd == null) {
                    adCallBackBase.onAdFail(TAG + "no valid ad");
                    return;
                }
                // The entity is stored before onAdLoad so the getters called by the receiver
                // already see this response.
                adEntity = bestAd;

                hitID = generateHitId("[BdNo3]");

                // The price is taken as fen and divided by 100 before DoubleUtil.getDoubleByFour,
                // so "1234" becomes 12.34. parseEcpmFen runs again here, repeating the decryption.
                config.setEcpm(DoubleUtil.getDoubleByFour(parseEcpmFen(bestAd) / 100.0));
                config.setHid(hitID);

                ALog.d(TAG + "bd load success posId:" + config.getPosId() + ",ecpm:" + config.getCoefEcpm() + ",title:" + bestAd.getTitle() + ",desc:" + bestAd.getDesc());

                adCallBackBase.onAdLoad(ItemCAdVideoBaiduRenderTaskCenterOne.this);
            }

            @Override
            public void onNativeFail(int index, String message, NativeResponse response) {
                // Error code and message are joined as "code@message"; onNoAd below reports in the
                // same format.
                String errorMsg = "onNativeFail(),posid=" + config.getPosId() + ",error=" + index + "@" + message;
                ALog.d(TAG + errorMsg);
                adCallBackBase.onAdFail(errorMsg);
            }

            @Override
            public void onNoAd(int index, String message, NativeResponse response) {
                String errorMsg = "onNoAd(),posid=" + config.getPosId() + ",error=" + index + "@" + message;
                ALog.d(TAG + errorMsg);
                adCallBackBase.onAdFail(errorMsg);
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
    }

    /**
     * A linear scan that skips null entries. The comparison is strict, so on a tie the earlier ad
     * stays: prices 50, 80, 80 pick the second ad.
     */
    private NativeResponse getMaxEcpmAd(List<NativeResponse> array) {
        if (array == null || array.isEmpty()) {
            return null;
        }
        NativeResponse best = null;
        for (NativeResponse ad : array) {
            if (ad == null) {
                continue;
            }
            if (best == null || parseEcpmFen(ad) > parseEcpmFen(best)) {
                best = ad;
            }
        }
        return best;
    }

    /**
     * Returns 0 for a null ad, a blank or unparseable price, or any thrown exception, so such an
     * ad only wins when it is the first non-null one.
     */
    private double parseEcpmFen(NativeResponse ad) {
        if (ad == null) {
            return 0d;
        }
        try {
            String priceStr = BaiduPriceUtils.takePrice(ad);
            if (priceStr != null && !priceStr.trim().isEmpty()) {
                return Double.parseDouble(priceStr.trim());
            }
        } catch (Exception e) {
            ALog.d("adSdk render no3 bd parse ecpm error " + e.getMessage());
        }
        return 0d;
    }

    @Override
    public String getItemTitle() {
        if (adEntity == null) return "";
        // The brand name is preferred, and the title is used when it is empty.
        String title = adEntity.getBrandName();
        if (TextUtils.isEmpty(title)) {
            title = adEntity.getTitle();
        }
        return title;
    }

    @Override
    public String getItemDesc() {
        if (adEntity == null) return "";
        return adEntity.getDesc();
    }

    @Override
    public String getItemIconUrl() {
        if (adEntity == null) return "";
        return adEntity.getIconUrl();
    }

    @Override
    public String getItemCtaText() {
        if (adEntity == null) return "";
        // When the SDK gives no button text, the label is chosen by isDownloadAd.
        String title = adEntity.getActButtonString();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return isDownloadAd() ? "立即下载" : "查看详情";
    }

    @Override
    public boolean isDownloadAd() {
        return adEntity != null && adEntity.isNeedDownloadApp();
    }

    public boolean isVideoAd() {
        return adEntity != null && NativeResponse.MaterialType.VIDEO == adEntity.getMaterialType();
    }

    private static final String BIDDING_KEY_WIN_PRICE = "ecpm";
    private static final String BIDDING_KEY_SECOND_PRICE = "second_price";

    @Override
    public void biddingWin(int winPrice) {
        if (adEntity != null) {
        }
    }

    @Override
    public void destroy() {
        // Only the reference is cleared; afterwards isAdEntityValid is false and the getters
        // return empty strings.
        adEntity = null;
    }
}
