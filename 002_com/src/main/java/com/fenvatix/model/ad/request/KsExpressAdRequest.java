/*
 * Requests a batch of feed ads through the SDK load manager, with the count set at construction
 * and the width taken from the screen. loadAd reports an error and stops when no load manager
 * exists. Otherwise the SDK callback stores the whole returned list with loadedTime, or sets
 * isValid false on error, and forwards each result to the registered listener. isValid needs a
 * non-empty list younger than one hour.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.fenvatix.config.ConfigManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsExpressAdRequest extends AdRequest {
    /**
     * Passed to adNum on every request; isValid only needs the returned list to hold at least one
     * ad.
     */
    private final int adCount;
    private List<KsFeedAd> ad;
    private KsLoadManager.FeedAdListener onAdListener;

    public KsExpressAdRequest(String slotId, String slotType, int adCount) {
        super(slotId, slotType);
        this.adCount = adCount;
    }

    public void loadAd(Context context) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            isValid = false;
            // No load manager means no request: the request is marked invalid and error 11 with a
            // fixed message goes to the listener.
            if (onAdListener != null) onAdListener.onError(11, "\u5e7f\u544a\u5e73\u53f0\u672a\u521d\u59cb\u5316");
            return;
        }
        // Long.parseLong needs a numeric slotId and throws for anything else.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .width(ConfigManager.getScreenSize(context).getWidth())
                .adNum(adCount)
                .build();
        loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(i, s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // The list is stored as delivered, so a null or empty list still gets a fresh
                // loadedTime, yet isValid then returns false.
                loadedTime = SystemClock.elapsedRealtime();
                ad = list;
                if (onAdListener != null) onAdListener.onFeedAdLoad(list);
            }
        });
    }

    public List<KsFeedAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return super.isValid()
                && ad != null
                && !ad.isEmpty()
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    public void setOnAdListener(KsLoadManager.FeedAdListener onAdListener) {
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
