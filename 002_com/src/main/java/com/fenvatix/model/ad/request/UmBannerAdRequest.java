/*
 * Loads a Umeng native banner ad for one slot and tracks its load and render state, so the request
 * can be kept and reused. loadAd sets the slot and the current operator's user id, if any, and
 * returns nothing: the result is reached through getAd once onSuccess has stored it. Each SDK
 * callback updates the load time, valid flag or rendering flag before being forwarded to the
 * listener given to setOnAdListener, which must be set before the callbacks fire.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.umeng.union.UMNativeAD;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;

public class UmBannerAdRequest extends AdRequest {

    private UMNativeAD ad;
    private boolean canDestroy = true;
    /**
     * True until rendering finishes either way; while true, isValid does not require the ad to be
     * ready.
     */
    private boolean isRendering = true;

    private UMUnionApi.AdRenderListener<UMNativeAD> onAdListener;

    public UmBannerAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        UMAdConfig.Builder builder = new UMAdConfig.Builder();
        builder.setSlotId(slotId);
        Operator operator = OperatorInfo.getInstance().getOperator();
        // Without a known operator, no user id is set on the config.
        if (operator != null) builder.setUserId(operator.UserId);
        UMUnionSdk.loadNativeBannerAd(builder.build(), new UMUnionApi.AdRenderListener<UMNativeAD>() {
            @Override
            public void onFailure(UMUnionApi.AdType adType, String msg) {
                // A load failure invalidates the request; ad stays null.
                isValid = false;
                if (onAdListener != null) onAdListener.onFailure(adType, msg);
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, UMNativeAD umNativeAd) {
                loadedTime = SystemClock.elapsedRealtime();
                // The ad is stored when it loads, before rendering has finished.
                ad = umNativeAd;
                if (onAdListener != null) onAdListener.onSuccess(adType, umNativeAd);
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String msg) {
                // Render failure clears both the valid flag and the rendering phase.
                isValid = false;
                isRendering = false;
                if (onAdListener != null) onAdListener.onRenderFailure(adType, msg);
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMNativeAD umNativeAd) {
                // After rendering, validity depends on ad.isReady().
                isRendering = false;
                if (onAdListener != null) onAdListener.onRenderSuccess(adType, umNativeAd);
            }

        });
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public UMNativeAD getAd() {
        return ad;
    }

    /**
     * The ad must exist and report itself valid; during rendering that is enough, and afterwards
     * it must also be ready. For example, a loaded ad still rendering passes without being ready,
     * but after onRenderSuccess an unready ad fails.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && ad.isValid() && (isRendering || ad.isReady());
    }

    @Override
    public void destroy() {
        // Does nothing before an ad has loaded, and runs once afterwards.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(UMUnionApi.AdRenderListener<UMNativeAD> onAdListener) {
        this.onAdListener = onAdListener;
    }

}
