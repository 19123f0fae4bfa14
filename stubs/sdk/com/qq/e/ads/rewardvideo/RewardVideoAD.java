// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.ads.StandInAds;

/**
 * A reward video: loadAD() reports loaded and cached (or onError); showAD() plays it over the activity,
 * which completes and rewards after StandInAds.PLAY_MILLIS unless closed first.
 */
public class RewardVideoAD implements IBidding, IBiddingLoss {

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, () -> {
            loaded = true;
            listener.onADLoad();
            StandInAds.post(listener::onVideoCached);
        }, () -> listener.onError(new AdError(5004, "没有广告")));
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        shown = true;
        StandInAds.play(activity, posId, new StandInAds.Events(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, view -> listener.onADClick(), () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
        }, completed -> listener.onADClose()));
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }
}
