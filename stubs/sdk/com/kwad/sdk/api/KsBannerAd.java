// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/** A banner: getView() is the placeholder, reporting onAdShow once on screen, its clicks and its close. */
public class KsBannerAd extends KsStandInAd {

    KsBannerAd(long posId) {
        super(posId);
    }

    public View getView(Context context, BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        return StandInAdView.closable(context, slotId, new StandInAds.Events(listener::onAdShow,
                view -> listener.onAdClicked(), null, completed -> listener.onAdClose()));

    }

    public interface BannerAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();

        void onAdShowError(int code, String message);
    }
}
