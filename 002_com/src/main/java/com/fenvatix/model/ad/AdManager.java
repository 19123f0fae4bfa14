/*
 * Base for ad controllers: it tracks the current bidding manager, whether an ad is showing, and
 * one pending ad-initialisation listener. resume and pause reach the bidding manager only while an
 * ad is shown. Replacing or clearing the bidding manager destroys the previous one first, and
 * initAd unregisters any earlier init listener before registering the new one, so at most one of
 * each is held at a time.
 */
package com.fenvatix.model.ad;

import com.fenvatix.MainApplication;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.bidding.AdBiddingManager;

public class AdManager {

    // 操作人信息
    protected final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    /**
     * 广告初始化监听
     */
    private OnActionListener onAdInitListener;

    /**
     * 当前广告竞价实现类对象
     */
    protected AdBiddingManager adBiddingManager;
    /**
     * 是否已展示
     */
    protected boolean isShowed = false;

    protected void resume() {
        if (isShowed && adBiddingManager != null) {
            adBiddingManager.resume();
        }
    }

    protected void pause() {
        if (isShowed && adBiddingManager != null) {
            adBiddingManager.pause();
        }
    }

    protected void initAd(OnActionListener onAdInitListener) {
        // Removing the earlier listener first keeps an older request's callback from staying
        // registered.
        clearOnAdInitListener();
        this.onAdInitListener = onAdInitListener;
        MainApplication.initAd(onAdInitListener);
    }

    public void clearOnAdInitListener() {
        if (onAdInitListener != null) {
            MainApplication.removeOnAdInitListener(onAdInitListener);
            onAdInitListener = null;
        }
    }

    protected void updateView(boolean isShowed) {
        this.isShowed = isShowed;
    }

    /**
     * 清除数据
     */
    public void clear() {
        clearOnAdInitListener();
        destroyAdBiddingManager();
    }

    /* AdBidding */

    /**
     * 设置广告竞价实现管理类
     *
     * @param adBiddingManager 广告竞价实现管理类
     */
    protected void setAdBiddingManager(AdBiddingManager adBiddingManager) {
        // Destroy the previous manager before the only reference to it is overwritten.
        destroyAdBiddingManager();
        this.adBiddingManager = adBiddingManager;
    }

    /**
     * 销毁广告竞价实现管理类
     */
    protected void destroyAdBiddingManager() {
        if (adBiddingManager != null) {
            adBiddingManager.destroy();
            adBiddingManager = null;
        }
    }

}
