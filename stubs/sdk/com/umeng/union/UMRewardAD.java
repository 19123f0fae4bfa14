// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union;

import android.app.Activity;

import com.umeng.union.api.UMUnionApi;

import java.util.HashMap;

import standin.ads.StandInAds;

/**
 * A reward video: show() plays it over the activity; after StandInAds.PLAY_MILLIS it rewards and is
 * dismissed, unless closed first (no reward).
 */
public class UMRewardAD extends UMStandInAd {

    private UMUnionApi.RewardAdListener listener;

    UMRewardAD(String slotId) {
        super(slotId);
    }

    public void setAdEventListener(UMUnionApi.RewardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StandInAds.play(activity, slotId, events(listener, () -> {
            if (listener != null) listener.onReward(true, new HashMap<>());
        }, () -> {
            if (listener != null) listener.onDismissed();
        }));
    }
}
