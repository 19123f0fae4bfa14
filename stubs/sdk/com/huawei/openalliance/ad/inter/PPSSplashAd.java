// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import standin.ads.StandInAds;

/**
 * A splash ad for the first slot id of its AdSlotParam: loadAd() reports onAdLoaded (or onAdFailed);
 * showAd() fills getSplashView() with the placeholder, dismissed after StandInAds.SPLASH_MILLIS or when
 * skipped.
 */
public class PPSSplashAd extends HwStandInAd {

    private final Context context;
    private SplashListener splashListener;
    private PPSSplashView splashView;
    private boolean loaded;

    public PPSSplashAd(Context context) {
        this.context = context;
    }

    public void setAdSlotParam(AdSlotParam param) {
        slotId = param.getAdIds() == null || param.getAdIds().isEmpty() ? null : param.getAdIds().get(0);
    }

    /**
     * This stub ignores the type, and showAd ignores its audioFocus argument, since the
     * placeholder is silent; Huawei's SDK uses these to decide whether a video splash takes audio
     * focus.
     */
    public void setAudioFocusType(int type) {
    }

    public void setSplashListener(SplashListener listener) {
        splashListener = listener;
    }

    public void loadAd(SplashLoadListener listener) {
        StandInAds.load(slotId, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, () -> listener.onAdFailed(NO_AD));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public PPSSplashView getSplashView() {
        if (splashView == null && loaded) splashView = new PPSSplashView(context);
        return splashView;
    }

    public void showAd(boolean audioFocus) {
        PPSSplashView view = getSplashView();
        if (view == null) return;
        StandInAds.showSplash(view, slotId, new StandInAds.Events(() -> {
            AdActionListener actionListener = view.getAdActionListener();
            if (actionListener != null) actionListener.onAdShowed();
            if (splashListener != null) splashListener.onAdShowStart();
        }, clicked -> {
            AdActionListener actionListener = view.getAdActionListener();
            if (actionListener != null) actionListener.onAdClick();
        }, null, completed -> {
            if (splashListener != null) splashListener.onAdDismissed();
        }));

    }
}
