/*
 * Requests native ads through the SDK load manager, with a fixed ad count and interaction flags
 * set at construction. loadAd exits early with an error when no load manager exists. It builds a
 * scene with extra display data and sizes it to the real screen only for splash slots. The SDK
 * callback stores the returned list with loadedTime or marks the request invalid, then forwards to
 * the registered listener. isValid needs a non-empty list younger than one hour.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.api.AdSlotType;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.List;

public class KsNativeAdRequest extends AdRequest {
    /**
     * Turns both rotate and shake interaction on or off together in the native ad extra data.
     */
    private final boolean canInteraction;
    private final int adCount;
    private List<KsNativeAd> ad;
    private KsLoadManager.NativeAdListener onAdListener;

    public KsNativeAdRequest(String slotId, String slotType, int adCount, boolean canInteraction) {
        super(slotId, slotType);
        this.adCount = adCount;
        this.canInteraction = canInteraction;
    }

    /**
     * The slotType argument, not the value given to the constructor, decides whether splash sizing
     * applies.
     */
    public void loadAd(Context context, String slotType) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            isValid = false;
            // Without a load manager nothing is requested; isValid becomes false and the listener
            // receives error 11 with a fixed message.
            if (onAdListener != null) onAdListener.onError(11, "\u5e7f\u544a\u5e73\u53f0\u672a\u521d\u59cb\u5316");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slotId))
                .setNativeAdExtraData(new NativeAdExtraData()
                        .setShowLiveStatus(1)
                        .setShowLiveStyle(1)
                        .setEnableRotate(canInteraction)
                        .setEnableShake(canInteraction)//摇一摇
                )
                .adNum(adCount);
        // Only a Splash slot type gets an explicit width and height, from getScreenRealSize; for
        // any other type the scene carries no size.
        if (AdSlotType.Splash.name().equals(slotType)) {
            Size screenSize = ConfigManager.getScreenRealSize(context);
            builder.width(screenSize.getWidth());
            builder.height(screenSize.getHeight());
        }
        KsScene scene = builder.build();
        loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(i, s);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                loadedTime = SystemClock.elapsedRealtime();
                // A null or empty list is stored with a new loadedTime like any other, but isValid
                // then rejects it.
                ad = list;
                if (onAdListener != null) onAdListener.onNativeAdLoad(list);
            }
        });
    }

    public List<KsNativeAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return super.isValid()
                && ad != null
                && !ad.isEmpty()
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    public void setOnAdListener(KsLoadManager.NativeAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {
    }
}
