// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.ads.StandInAdView;
import standin.ads.StandInAds;

/**
 * A template ad: render() hands a placeholder View to onRenderSuccess; it reports onAdShow once on screen,
 * its clicks, and its close button as the dislike choice.
 */
public class TTNativeExpressAd extends TTStandInAd {

    private final Context context;
    private Activity activity;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        super(codeId);
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.activity = activity;
        this.dislikeCallback = callback;
    }

    public void render() {
        StandInAds.post(() -> {
            view = StandInAdView.closable(activity != null ? activity : context, codeId, new StandInAds.Events(() -> {
                if (listener != null) listener.onAdShow(view, 2);
            }, clicked -> {
                if (listener != null) listener.onAdClicked(clicked, 2);
            }, null, completed -> {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "", false);
            }));

            if (listener != null) listener.onRenderSuccess(view, -1, -2);
        });
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }
}
