// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onResume();

    void onPause();

    void onCompletion();

    void onError();
}
