// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api.model;

import java.util.List;

import standin.ads.StandInAds;

/** The material of a placeholder ad: a title (product name), a description and a solid image. */
public class KSAdInfoData {

    private final String slotId;

    public KSAdInfoData(String slotId) {
        this.slotId = slotId;
    }

    public String getAppName() {
        return null;
    }

    public String getProductName() {
        return StandInAds.title(slotId);
    }

    public String getAdDescription() {
        return StandInAds.desc(slotId);
    }

    public String getVideoUrl() {
        return null;
    }

    public List<String> getImageUrlArray() {
        return StandInAds.one(StandInAds.mainImage(slotId));
    }

    public String getAppIconUrl() {
        return StandInAds.icon(slotId);
    }

    public String getVideoCoverImageUrl() {
        return null;
    }
}
