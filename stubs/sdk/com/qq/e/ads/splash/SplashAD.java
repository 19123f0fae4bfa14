// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import standin.ads.StandInAds;

/**
 * A splash ad: fetchAdOnly() loads it (onADLoaded, or onNoAD); showAd() fills the container with the
 * placeholder, which is dismissed after StandInAds.SPLASH_MILLIS or when skipped.
 */
public class SplashAD implements IBidding, IBiddingLoss {

    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean shown;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAds.load(posId, () -> {
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        }, () -> listener.onNoAD(new AdError(5004, "没有广告")));
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void showAd(ViewGroup container) {
        shown = true;
        StandInAds.showSplash(container, posId, new StandInAds.Events(() -> {
            listener.onADPresent();
            listener.onADExposure();
        }, view -> listener.onADClicked(), null, completed -> listener.onADDismissed()));
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }
}
