// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.ads.StandInAds;

/**
 * A reward video: load() reports loaded and cached; show() plays it over the activity, which completes and
 * verifies the reward after StandInAds.PLAY_MILLIS, or is skipped by its close button (no reward).
 */
public class RewardVideoAd extends BdStandInAd {

    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        this(context, slotId, listener, false);
    }

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(slotId);
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void setUserId(String userId) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        StandInAds.load(slotId, () -> {
            loaded = true;
            listener.onAdLoaded();
            StandInAds.post(listener::onVideoDownloadSuccess);
        }, () -> listener.onAdFailed(NO_AD_MSG));
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        shown = true;
        StandInAds.play(activity, slotId, new StandInAds.Events(listener::onAdShow, view -> listener.onAdClick(), () -> {
            listener.playCompletion();
            listener.onRewardVerify(true, new HashMap<>());
        }, completed -> {
            if (!completed) listener.onAdSkip(0f);
            listener.onAdClose(completed ? 1f : 0f);
        }));
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);

        void playCompletion();

        void onRewardVerify(boolean verify, Map<String, Object> extra);

        void onAdFailed(String reason);
    }
}
