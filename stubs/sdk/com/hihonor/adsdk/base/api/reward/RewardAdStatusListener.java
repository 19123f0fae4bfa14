// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.reward;

import com.hihonor.adsdk.base.callback.AdListener;

/** A reward video's events: those of an AdListener, and the reward. */
public interface RewardAdStatusListener extends AdListener {
    void onRewarded();
}
