// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMVideoView;

import java.util.List;

import standin.ads.StandInAds;

/**
 * A self-render ad: a title, a description, a solid image and icon (no app, no video); bindView makes the
 * layout report the exposure and the given views the clicks.
 */
public class UMNativeAD extends UMStandInAd {

    private UMUnionApi.AdEventListener listener;

    UMNativeAD(String slotId) {
        super(slotId);
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getContent() {
        return StandInAds.desc(slotId);
    }

    public boolean isDownloadApp() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getIconUrl() {
        return StandInAds.icon(slotId);
    }

    public int getIconWidth() {
        return StandInAds.ICON_SIZE;
    }

    public int getIconHeight() {
        return StandInAds.ICON_SIZE;
    }

    public String getImageUrl() {
        return StandInAds.mainImage(slotId);
    }

    public int getImageWidth() {
        return StandInAds.IMAGE_WIDTH;
    }

    public int getImageHeight() {
        return StandInAds.IMAGE_HEIGHT;
    }

    public String getVideoUrl() {
        return null;
    }

    public UMUnionApi.VideoPlayer getVideoPlayer() {
        return null;
    }

    public void bindVideoView(UMVideoView view) {
    }

    public void setVideoAutoplay(boolean autoplay) {
    }

    public void setAdEventListener(UMUnionApi.AdEventListener listener) {
        this.listener = listener;
    }

    public void bindView(Context context, ViewGroup layout, List<View> clickViews) {
        StandInAds.register(layout, clickViews, events(listener, null, null));

    }
}
