/*
 * Receives a reward ad load result: the ad, or an error code.
 */
package com.fenvatix.model.ad.request;

import com.huawei.openalliance.ad.inter.data.IRewardAd;

public interface OnHwRewardAdListener {
    void onLoad(IRewardAd ad);

    void onError(int errorCode);
}
