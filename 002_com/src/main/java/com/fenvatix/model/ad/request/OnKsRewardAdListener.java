package com.fenvatix.model.ad.request;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * Reward video callbacks. Loading the ad and caching its video are reported as separate steps.
 */
public interface OnKsRewardAdListener {

    /**
     * 激励视频广告请求成功回调
     *
     * @param ad ks 激励视频广告
     */
    void onLoad(KsRewardVideoAd ad);

    /**
     * 激励视频缓存成功
     */
    void onVideoCached();

    /**
     * 广告请求失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);

}
