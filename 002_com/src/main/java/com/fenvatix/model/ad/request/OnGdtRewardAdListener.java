/*
 * Receives a reward video ad's load result and playback events (caching, exposure, clicks,
 * showing, completion, closing), plus the reward callback whose data map arrives once the user
 * qualifies for the reward.
 */
package com.fenvatix.model.ad.request;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface OnGdtRewardAdListener {

    /**
     * 加载成功
     * */
    void onLoad(RewardVideoAD ad);

    /**
     * 加载失败
     * */
    void onError(AdError error, RewardVideoAD ad);

    /**
     * 曝光
     * */
    void onExpose();

    /**
     * 点击
     * */
    void onClick();

    /**
     * 广告播放完成
     * */
    void onVideoComplete();

    /**
     * 缓存成功
     * */
    void onVideoCached();

    void onShow();

    void onClose();

    /**
     * 用户满足奖励发放条件时触发该回调
     * */
    void onReward(Map<String, Object> data);

}
