/*
 * Receives a banner view's load result, with the view passed on both success and failure, and its
 * close event.
 */
package com.fenvatix.model.ad.request;

import com.huawei.openalliance.ad.views.PPSBannerView;

public interface OnHwBannerAdListener {
    /**
     * Banner广告加载成功回调。
     */
    void onLoad(PPSBannerView view);

    /**
     * Banner广告加载失败回调。
     *
     * @param errorCode 错误码
     */
    void onError(int errorCode, PPSBannerView view);

    /**
     * Banner广告关闭成功回调。
     */
    void onClose();
}
