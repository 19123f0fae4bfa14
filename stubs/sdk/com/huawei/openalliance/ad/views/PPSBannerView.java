// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.views;

import android.content.Context;

import android.widget.FrameLayout;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/**
 * A banner that is its own View, for the first slot id of its AdSlotParam: loadAd() fills it with the
 * placeholder (onAdLoaded) or answers onAdFailed; shown and clicks go to the AdActionListener, its close
 * button to onAdClosed.
 */
public class PPSBannerView extends FrameLayout {

    private String slotId;
    private BannerAdListener listener;
    private AdActionListener actionListener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdSlotParam(AdSlotParam param) {
        slotId = param.getAdIds() == null || param.getAdIds().isEmpty() ? null : param.getAdIds().get(0);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdActionListener(AdActionListener listener) {
        actionListener = listener;
    }

    public void loadAd() {
        StandInAds.load(slotId, () -> {
            removeAllViews();
            addView(StandInAdView.closable(getContext(), slotId, PPSNativeView.events(() -> actionListener, () -> {
                if (listener != null) listener.onAdClosed();
            })));
            if (listener != null) listener.onAdLoaded();
        }, () -> {
            if (listener != null) listener.onAdFailed(204);
        });
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo(StandInAds.price(slotId) / 100f);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
