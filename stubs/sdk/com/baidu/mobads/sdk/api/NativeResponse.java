// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

/**
 * A self-render ad: a title, a description, a solid image and icon (no app, no video); the app draws it and
 * registers its views, which then report the exposure and the clicks.
 */
public class NativeResponse extends BdStandInAd {

    NativeResponse(String slotId) {
        super(slotId);
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getDesc() {
        return StandInAds.desc(slotId);
    }

    public String getBrandName() {
        return StandInAds.BRAND;
    }

    public String getActButtonString() {
        return StandInAds.ACTION;
    }

    public String getAppVersion() {
        return null;
    }

    public String getPublisher() {
        return StandInAds.BRAND;
    }

    public String getAppFunctionLink() {
        return null;
    }

    public String getAppPermissionLink() {
        return null;
    }

    public String getAppPrivacyLink() {
        return null;
    }

    public String getAppPackage() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getIconUrl() {
        return StandInAds.icon(slotId);
    }

    public String getImageUrl() {
        return StandInAds.mainImage(slotId);
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    /** 1: opens a page (2 would be an app download). */
    public int getAdActionType() {
        return 1;
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public int getMainPicWidth() {
        return StandInAds.IMAGE_WIDTH;
    }

    public int getMainPicHeight() {
        return StandInAds.IMAGE_HEIGHT;
    }

    public boolean isReady(Context context) {
        return true;
    }

    /** No shake interaction (nor slide, below): the caller goes on without one. */
    public View renderShakeView(int width, int height, AdShakeViewListener listener) {
        return null;
    }

    public View renderSlideView(int width, int height, int repeat, AdShakeViewListener listener) {
        return null;
    }

    public void setAdPrivacyListener(AdDownloadWindowListener listener) {
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        StandInAds.register(container, views, new StandInAds.Events(listener::onADExposed, view -> listener.onAdClick(),
                null, null));

    }

    public enum MaterialType {
        NORMAL, VIDEO, LIVE
    }

    public interface AdShakeViewListener {
        void onDismiss();
    }

    public interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADFunctionClick();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }

    public interface AdInteractionListener {
        void onAdClick();

        void adActReward(int reward);

        void adActRewardSuccess();

        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }
}
