// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad.natives;

import android.view.View;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBiddingAd;

import java.util.List;

import standin.ads.StandInAds;

/**
 * A self-render ad: a title, a description, a solid image and icon (no app, no video);
 * bindViewForInteraction makes the container report the exposure and the click views the clicks.
 */
public class WindNativeAdData extends WindBiddingAd {

    WindNativeAdData(String placementId) {
        super(placementId);
    }

    public String getTitle() {
        return StandInAds.title(placementId);
    }

    public String getDesc() {
        return StandInAds.desc(placementId);
    }

    public String getIconUrl() {
        return StandInAds.icon(placementId);
    }

    public String getCTAText() {
        return StandInAds.ACTION;
    }

    /** Landscape images of StandInAds.IMAGE_WIDTH x IMAGE_HEIGHT. */
    public List<String> getImageUrlList() {
        return StandInAds.one(StandInAds.mainImage(placementId));
    }

    public void bindViewForInteraction(View container, List<View> clickViews, NativeADEventListener listener) {
        StandInAds.register(container, clickViews, new StandInAds.Events(listener::onADExposed,
                view -> listener.onADClicked(), null, null));

    }

    public void destroy() {
    }

    public interface NativeADEventListener {
        void onADExposed();

        void onADClicked();

        void onADError(WindAdError error);
    }
}
