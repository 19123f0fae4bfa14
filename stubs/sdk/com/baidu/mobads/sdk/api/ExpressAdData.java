// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

/** The material of a placeholder express ad: a title, a description and a solid image, no app, no video. */
public class ExpressAdData {

    private final String slotId;

    ExpressAdData(String slotId) {
        this.slotId = slotId;
    }

    public String getAppPackage() {
        return null;
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getDesc() {
        return StandInAds.desc(slotId);
    }

    public String getVideoUrl() {
        return null;
    }

    public String getImageUrl() {
        return StandInAds.mainImage(slotId);
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return StandInAds.icon(slotId);
    }
}
