/*
 * Receives a splash ad's load result or failure, its preload outcome, and display events such as
 * expose, click, show and close.
 */
package com.fenvatix.model.ad.request;

import com.baidu.mobads.sdk.api.SplashAd;

public interface OnBdSplashAdListener {
    void onLoad(SplashAd ad);

    void onError(String message, SplashAd ad);//广告请求失败

    void onCacheSuccess();//广告预加载成功

    void onCacheFailed();//广告预加载失败

    void onExpose();//广告展示

    void onClick();//广告点击

    void onClose();//广告关闭

    void onShow();//广告显示成功
}
