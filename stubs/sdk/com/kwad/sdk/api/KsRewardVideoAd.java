// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ads.StandInAds;

/**
 * A reward video: showRewardVideoAd() plays it over the activity, which ends and verifies the reward after
 * StandInAds.PLAY_MILLIS, or is skipped by its close button (no reward); the page is dismissed either way.
 */
public class KsRewardVideoAd extends KsStandInAd {

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public List<KSAdInfoData> getKSAdInfoDatas() {
        return StandInAds.one(new KSAdInfoData(slotId));
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        RewardAdInteractionListener listener = this.listener;
        StandInAds.play(activity, slotId, new StandInAds.Events(listener::onVideoPlayStart, view -> listener.onAdClicked(),
                () -> {
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                    listener.onRewardVerify(new HashMap<String, Object>());
                }, completed -> {
                    if (!completed) listener.onVideoSkipToEnd(0);
                    listener.onPageDismiss();
                }));
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
