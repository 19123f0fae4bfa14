// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBiddingAd;

import java.util.List;

import standin.ads.StandInAds;

/** Loads one self-render ad for the placement (onAdLoad), or answers onAdError. */
public class WindNativeUnifiedAd {

    private final String placementId;
    private WindNativeAdLoadListener listener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        placementId = request.getPlacementId();
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        StandInAds.load(placementId, () -> {
            if (listener != null) listener.onAdLoad(StandInAds.one(new WindNativeAdData(placementId)), placementId);
        }, () -> {
            if (listener != null) listener.onAdError(WindBiddingAd.noAd(), placementId);
        });
    }

    public interface WindNativeAdLoadListener {
        void onAdError(WindAdError error, String placementId);

        void onAdLoad(List<WindNativeAdData> ads, String placementId);
    }
}
