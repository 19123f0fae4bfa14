// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.banner2;

import android.app.Activity;

import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/** A banner that is its own View: loadAD() fills it with the placeholder (onADReceive) or answers onNoAD. */
public class UnifiedBannerView extends FrameLayout implements IBidding, IBiddingLoss {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, () -> {
            removeAllViews();
            addView(StandInAdView.closable(getContext(), posId, new StandInAds.Events(listener::onADExposure,
                    view -> listener.onADClicked(), null, completed -> listener.onADClosed())));
            listener.onADReceive();
        }, () -> listener.onNoAD(new AdError(5004, "没有广告")));
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }

    public void destroy() {
        removeAllViews();
    }
}
