// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/** A template ad that is its own View: render() fills it with the placeholder (onRenderSuccess). */
public class NativeExpressADView extends FrameLayout implements IBidding, IBiddingLoss {

    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        StandInAds.post(() -> {
            removeAllViews();
            addView(StandInAdView.closable(getContext(), posId, new StandInAds.Events(() -> listener.onADExposure(this),
                    view -> listener.onADClicked(this), null, completed -> listener.onADClosed(this))));
            listener.onRenderSuccess(this);
        });
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }

    public void destroy() {
        removeAllViews();
    }
}
