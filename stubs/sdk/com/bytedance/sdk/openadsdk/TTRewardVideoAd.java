// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import standin.ads.StandInAds;

/**
 * A reward video: showRewardVideoAd() plays it over the activity, which completes and grants the reward
 * after StandInAds.PLAY_MILLIS, or is skipped by its close button (no reward).
 */
public class TTRewardVideoAd extends TTStandInAd {

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        super(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener listener = this.listener;
        StandInAds.play(activity, codeId, new StandInAds.Events(listener::onAdShow, view -> listener.onAdVideoBarClick(),
                () -> {
                    listener.onVideoComplete();
                    listener.onRewardArrived(true, 0, new Bundle());
                }, completed -> {
                    if (!completed) listener.onSkippedVideo();
                    listener.onAdClose();
                }));
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
