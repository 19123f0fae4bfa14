// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/**
 * A template ad: render() hands a placeholder View to onAdRenderSuccess; it reports its exposure once on
 * screen, its clicks and its close button.
 */
public class ExpressResponse extends BdStandInAd {

    private final Context context;
    private Activity activity;
    private ExpressInteractionListener interactionListener;
    private ExpressCloseListener closeListener;

    ExpressResponse(Context context, String slotId) {
        super(slotId);
        this.context = context;
    }

    public ExpressAdData getAdData() {
        return new ExpressAdData(slotId);
    }

    /** 28: a landscape image. */
    public int getStyleType() {
        return 28;
    }

    public boolean isReady(Context context) {
        // Always true in this stub, whereas Baidu's SDK reports whether the ad's material is
        // loaded and still valid.
        return true;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The listener is dropped here, so no dislike callbacks ever fire in this stub.
     */
    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
        closeListener = listener;
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    public void render() {
        StandInAds.post(() -> {
            View view = StandInAdView.closable(activity != null ? activity : context, slotId, new StandInAds.Events(() -> {
                if (interactionListener != null) interactionListener.onAdExposed();
            }, clicked -> {
                if (interactionListener != null) interactionListener.onAdClick();
            }, null, completed -> {
                if (closeListener != null) closeListener.onAdClose(this);
            }));
            if (interactionListener != null) interactionListener.onAdRenderSuccess(view, -1, -2);

        });
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdUnionClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String message, int code);
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }
}
