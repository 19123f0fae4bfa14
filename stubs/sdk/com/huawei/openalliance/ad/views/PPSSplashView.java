// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.listeners.AdActionListener;

/** The View a PPSSplashAd shows itself in (see PPSSplashAd.showAd). */
public class PPSSplashView extends FrameLayout {

    private AdActionListener adActionListener;

    public PPSSplashView(Context context) {
        super(context);
    }

    public void setAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }

    public AdActionListener getAdActionListener() {
        return adActionListener;
    }

    public void resumeView() {
    }

    public void pauseView() {
    }

    public void destroyView() {
        removeAllViews();
    }
}
