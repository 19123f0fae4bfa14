/*
 * Reward ad events: onReward passes an isReward flag, alongside exposure, click, close and show
 * errors.
 */
package com.fenvatix.model.ad.bidding;

public interface OnRewardAdInteractionListener {
    void onExpose();

    void onClick();

    void onReward(boolean isReward);

    void onClose();

    void onShowError(int errorCode, String msg);
}
