/*
 * Receives a splash ad's load, show and close events, keeping a display failure apart from a load
 * failure.
 */
package com.fenvatix.model.ad.request;

import com.huawei.openalliance.ad.inter.PPSSplashAd;

public interface OnHwSplashAdListener {

    void onLoad(PPSSplashAd ad);

    void onClose();

    void onShow();

    void onShowError(int errorCode);

    void onError(int errorCode, PPSSplashAd ad);

}
