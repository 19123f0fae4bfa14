// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

/**
 * A self-render ad: a title, a description, a solid image and icon (no app, no video); bindAdToView makes
 * the container report the exposure and the click views the clicks.
 */
public class NativeUnifiedADData implements IBidding, IBiddingLoss {

    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return StandInAds.title(posId);
    }

    public String getDesc() {
        return StandInAds.desc(posId);
    }

    public String getIconUrl() {
        return StandInAds.icon(posId);
    }

    public String getImgUrl() {
        return StandInAds.mainImage(posId);
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public int getPictureWidth() {
        return StandInAds.IMAGE_WIDTH;
    }

    public int getPictureHeight() {
        return StandInAds.IMAGE_HEIGHT;
    }

    public boolean isAppAd() {
        return false;
    }

    public String getButtonText() {
        return StandInAds.ACTION;
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        StandInAds.register(container, clickViews, new StandInAds.Events(() -> {
            if (listener != null) listener.onADExposed();
        }, view -> {
            if (listener != null) listener.onADClicked();
        }, null, null));

    }

    public void resume() {
    }

    public void destroy() {
    }
}
