// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;

import java.util.List;
import java.util.function.Supplier;

import standin.ads.StandInAds;

/**
 * The layout a native ad's views go in: register() makes it report the exposure (once on screen) and the
 * clicks of the given views to the AdActionListener.
 */
public class PPSNativeView extends FrameLayout {

    private AdActionListener actionListener;

    public PPSNativeView(Context context) {
        super(context);
    }

    public void setAdActionListener(AdActionListener listener) {
        actionListener = listener;
    }

    public void register(INativeAd ad, List<View> clickViews) {
        StandInAds.register(this, clickViews, events(() -> actionListener, null));
    }

    /** Shown and clicks go to the current AdActionListener (of a native or banner view); closed runs onClosed. */
    static StandInAds.Events events(Supplier<AdActionListener> listener, Runnable onClosed) {
        return new StandInAds.Events(() -> {
            if (listener.get() != null) listener.get().onAdShowed();
        }, view -> {
            if (listener.get() != null) listener.get().onAdClick();
        }, null, onClosed == null ? null : byItself -> onClosed.run());
    }
}
