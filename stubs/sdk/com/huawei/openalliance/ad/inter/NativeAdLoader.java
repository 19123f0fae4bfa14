// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;

import standin.ads.StandInAds;

/** Loads one self-render ad for the slot (onAdsLoaded), or answers onAdFailed. */
public class NativeAdLoader extends HwAdLoader<NativeAdListener> {

    public NativeAdLoader(Context context, String[] adIds) {
        super(adIds);
    }

    public void loadAds(int deviceType, boolean test) {
        StandInAds.load(slotId, () -> listener.onAdsLoaded(loaded(new NativeAd(slotId))),
                () -> listener.onAdFailed(HwStandInAd.NO_AD));
    }

    /** A title, a description, a solid image and icon; no app, no video. */
    private static class NativeAd extends HwStandInAd implements INativeAd {
        NativeAd(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public String getTitle() {
            return StandInAds.title(slotId);
        }

        @Override
        public String getDescription() {
            return StandInAds.desc(slotId);
        }

        @Override
        public String getCta() {
            return StandInAds.ACTION;
        }

        @Override
        public ImageInfo getIcon() {
            return new ImageInfo(StandInAds.icon(slotId), StandInAds.ICON_SIZE, StandInAds.ICON_SIZE);
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return StandInAds.one(new ImageInfo(StandInAds.mainImage(slotId), StandInAds.IMAGE_WIDTH, StandInAds.IMAGE_HEIGHT));
        }
    }
}
