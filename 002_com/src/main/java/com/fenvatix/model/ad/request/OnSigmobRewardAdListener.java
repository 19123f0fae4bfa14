package com.fenvatix.model.ad.request;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

/**
 * Reward video callbacks forwarded by SigmobRewardAdRequest. A preload failure calls onError with
 * the ad, and a video load failure calls onVideoCacheFail with the error. onReward carries only
 * the reward flag.
 */
public interface OnSigmobRewardAdListener {

    /**
     * 广告加载成功
     * */
    void onLoad(WindRewardVideoAd ad);

    /**
     * 广告加载失败
     * */
    void onError(WindRewardVideoAd ad);

    /**
     * 广告缓存成功
     * */
    void onVideoCached();

    /**
     * 广告缓存失败
     * @param windAdError 广告错误信息
     */
    void onVideoCacheFail(WindAdError windAdError);

    /**
     * 广告曝光
     * */
    void onExpose();

    /**
     * 广告播放完成
     * */
    void onVideoComplete();

    /**
     * 广告是否奖励
     * @param b 是否奖励
     */
    void onReward(boolean b);

    /**
     * 广告展示出错
     * @param windAdError 广告错误信息
     * */
    void onShowError(WindAdError windAdError);

    /**
     * 广告点击
     * */
    void onClick();

    /**
     * 广告关闭
     * */
    void onClose();
}
