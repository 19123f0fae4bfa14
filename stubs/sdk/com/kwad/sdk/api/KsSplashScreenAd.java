// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.KSAdInfoData;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/** A splash ad: getView() is the placeholder, which ends after StandInAds.SPLASH_MILLIS or is skipped. */
public class KsSplashScreenAd extends KsStandInAd {

    private boolean shown;

    KsSplashScreenAd(long posId) {
        super(posId);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public KSAdInfoData getKSAdInfoData() {
        return new KSAdInfoData(slotId);
    }

    /** 2: an image. */
    public int getMaterialType() {
        return 2;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        shown = true;
        return StandInAdView.splash(context, slotId, new StandInAds.Events(listener::onAdShowStart,
                view -> listener.onAdClicked(), null, completed -> {
                    if (completed) listener.onAdShowEnd();
                    else listener.onSkippedAd();
                }));

    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
