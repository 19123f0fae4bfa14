// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

/** The video player of a video feed ad; the placeholder ads carry no video, so it only reports its start. */
public class XNativeView extends FrameLayout {

    private INativeVideoListener listener;

    public XNativeView(Context context) {
        super(context);
    }

    public void setVideoMute(boolean mute) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        this.listener = listener;
    }

    public void setNativeItem(NativeResponse item) {
    }

    public void render() {
        if (listener != null) StandInAds.post(listener::onRenderingStart);
    }

    public void resume() {
    }

    public void pause() {
    }
}
