// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import standin.ads.StandInAds;

/**
 * A self-render ad: a title (product name), a description, a solid image and icon (no app, no video, no
 * rotate interaction); registerViewForInteraction makes the container report onAdShow and the views clicks.
 */
public class KsNativeAd extends KsStandInAd {

    KsNativeAd(long posId) {
        super(posId);
    }

    public String getAdDescription() {
        return StandInAds.desc(slotId);
    }

    public String getAppName() {
        return null;
    }

    public String getProductName() {
        return StandInAds.title(slotId);
    }

    public String getAppIconUrl() {
        return StandInAds.icon(slotId);
    }

    public String getActionDescription() {
        return StandInAds.ACTION;
    }

    public String getAppVersion() {
        return null;
    }

    public String getCorporationName() {
        return StandInAds.BRAND;
    }

    public String getIntroductionInfoUrl() {
        return null;
    }

    public String getPermissionInfoUrl() {
        return null;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getAppPackageName() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    /** 2: opens a page (1 would be an app download). */
    public int getInteractionType() {
        return 2;
    }

    /** 2: an image. */
    public int getMaterialType() {
        return 2;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return StandInAds.one(new KsImage(StandInAds.mainImage(slotId), StandInAds.IMAGE_WIDTH, StandInAds.IMAGE_HEIGHT));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public boolean enableRotate() {
        return false;
    }

    public View getRotateView(Context context) {
        return null;
    }

    /**
     * The listener is dropped: no video ever plays here, so none of its callbacks fire.
     */
    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    /**
     * Unlike the real SDK, a click opens no landing page; it only reports onAdClicked. The
     * activity and the Integer values of clickViews go unused, and the download-dialog callbacks
     * never fire.
     */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
        StandInAds.register(container, clickViews.keySet(), new StandInAds.Events(() -> listener.onAdShow(this),
                view -> listener.onAdClicked(view, this), null, null));

    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayReady();
    }

    public interface AdInteractionListener {
        void onAdShow(KsNativeAd ad);

        void onAdClicked(View view, KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
