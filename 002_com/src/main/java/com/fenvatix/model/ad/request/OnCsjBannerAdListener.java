/*
 * Reports a banner ad load result: the loaded express ad, or an error code and message.
 */
package com.fenvatix.model.ad.request;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public interface OnCsjBannerAdListener {

    /**
     * 加载成功
     * */
    void onLoad(TTNativeExpressAd ad);

    /**
     * 加载失败
     * */
    void onError(int code, String message);

}
