// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import android.view.View;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/**
 * A template feed ad: render() hands the placeholder View to onAdRenderSuccess; it reports onAdShow once on
 * screen, its clicks, and its close button as onDislikeClicked.
 */
public class KsFeedAd extends KsStandInAd {

    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        super(posId);
    }

    /** 2: an image. */
    public int getMaterialType() {
        return 2;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render(AdRenderListener renderListener) {
        StandInAds.post(() -> renderListener.onAdRenderSuccess(StandInAdView.closable(KsAdSDK.getContext(), slotId,
                new StandInAds.Events(() -> {
                    if (listener != null) listener.onAdShow();
                }, view -> {
                    if (listener != null) listener.onAdClicked();
                }, null, completed -> {
                    if (listener != null) listener.onDislikeClicked();
                }))));

    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String message);
    }
}
