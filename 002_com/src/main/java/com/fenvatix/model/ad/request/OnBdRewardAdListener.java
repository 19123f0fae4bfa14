package com.fenvatix.model.ad.request;

import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * Callbacks for a reward video covering load, cache, display, click, close and reward.
 */
public interface OnBdRewardAdListener {
    void onLoad(RewardVideoAd ad);//广告请求成功

    void onError(String string, RewardVideoAd ad);//广告请求失败

    void onVideoCacheSuccess();//广告预加载成功

    void onVideoCacheFailed();//广告预加载失败

    void onExpose();//广告曝光

    void onClick();//广告点击

    void onClose();//广告关闭

    void onSkip();//视频被跳过

    void onReward(boolean isBd);//激励到达

    void onVideoComplete();//视频播放完成
}
