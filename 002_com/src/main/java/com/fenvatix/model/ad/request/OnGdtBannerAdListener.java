/*
 * Receives a unified banner view's load result and its later events; both success and failure pass
 * the view, so a failure handler can still reach it.
 */
package com.fenvatix.model.ad.request;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public interface OnGdtBannerAdListener {

    /**
     * 加载成功
     * */
    void onLoad(UnifiedBannerView view);

    /**
     * 加载失败
     * */
    void onError(AdError error, UnifiedBannerView view);

    /**
     * 曝光
     * */
    void onExpose();

    /**
     * 点击 / Banner 将会被打开
     * */
    void onClick();

    /**
     * 关闭
     * */
    void onClose();

    /**
     * Banner 打开了浮层 , 估计离开当前应用
     * */
    void onLeftApplication();

}
