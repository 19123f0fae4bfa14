// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;
import android.content.Context;

import com.hihonor.adsdk.base.api.BaseAd;

import standin.ads.StandInAds;

/**
 * A reward video: show() plays it over the activity; after StandInAds.PLAY_MILLIS it rewards (onRewarded)
 * and closes, unless closed first.
 */
public class RewardExpressAd extends BaseAd {

    private RewardAdStatusListener statusListener;

    public RewardExpressAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setRewardAdStatusListener(RewardAdStatusListener listener) {
        statusListener = listener;
        setAdListener(listener);
    }

    public void show(Activity activity) {
        StandInAds.play(activity, slotId, events(() -> {
            if (statusListener != null) statusListener.onRewarded();
        }));
    }
}
