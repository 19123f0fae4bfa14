/*
 * Receives a splash ad's load result, with the ad passed on both success and failure, and then its
 * exposure, click, show and close events.
 */
package com.fenvatix.model.ad.request;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

public interface OnGdtSplashAdListener {

    /**
     * 加载广告成功 , 拉取结束
     * */
    void onLoad(SplashAD ad);

    /**
     * 加载广告失败
     * */
    void onError(AdError error, SplashAD ad);

    /**
     * 曝光成功
     * */
    void onExpose();

    /**
     * 点击
     * */
    void onClick();

    /**
     * 广告关闭
     * */
    void onClose();

    /**
     * 展示成功
     * */
    void onShow();

}
