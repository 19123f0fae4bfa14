// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/** A splash ad: getSplashView() is the placeholder, which times over after StandInAds.SPLASH_MILLIS or is skipped. */
public class TTSplashAd extends TTStandInAd {

    private final Context context;
    private View splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        super(codeId);
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = StandInAdView.splash(context, codeId, new StandInAds.Events(() -> {
                if (listener != null) listener.onAdShow(splashView, 1);
            }, view -> {
                if (listener != null) listener.onAdClicked(view, 1);
            }, null, completed -> {
                if (listener == null) return;
                if (completed) listener.onAdTimeOver();
                else listener.onAdSkip();
            }));

        }
        return splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
