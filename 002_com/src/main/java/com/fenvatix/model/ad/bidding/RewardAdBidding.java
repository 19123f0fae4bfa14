/*
 * Base for rewarded video bids that lets show be called before the ad finishes caching. While
 * isCaching is true, show parks the activity and sets a wait flag. callAdCache receives the cache
 * result, clears isCaching and runs any parked show; callLoadAdFail passes false to it.
 * Interaction events reach the optional OnRewardAdInteractionListener through runnables handed to
 * ThreadUtils.runOnUIThread.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RewardAdBidding extends AdBidding {
    /**
     * Starts true, so a show that comes before any cache result is parked. callAdCache sets it to
     * false, and nothing here sets it back.
     */
    protected final AtomicBoolean isCaching = new AtomicBoolean(true);
    protected final AtomicBoolean isCached = new AtomicBoolean();
    protected final AtomicBoolean isWaitShowing = new AtomicBoolean();
    protected final AtomicBoolean isShowCalled = new AtomicBoolean();
    protected OnRewardAdInteractionListener onRewardAdInteractionListener;
    protected Activity showActivity;
    /**
     * Lets only the first show error reach the listener; it is read and cleared inside the posted
     * runnable.
     */
    private boolean canCallAdShowError = true;

    public RewardAdBidding(BiddingAdCachedManager cachePool, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(cachePool, BiddingAdCachedManager.rewardAdCachedManager, adBiddingSlot, adSlot);
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    protected abstract boolean directShowAd(Activity activity);

    @Override
    protected void callLoadAdFail(int errorCode, String msg) {
        super.callLoadAdFail(errorCode, msg);
        // Releases a show parked during loading, which would otherwise keep waiting.
        callAdCache(false);
    }

    protected void callAdCache(boolean isCacheSuccess) {
        isCached.set(isCacheSuccess);
        isCaching.set(false);
        // getAndSet claims the parked show, so it runs either here or in show, never both.
        // isCaching is cleared first so that show's re-check can see it.
        if (isWaitShowing.getAndSet(false)) {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A failed load also reaches here with isCached false. Whether it shows
                    // depends on isValid; otherwise the listener gets show error 3.
                    if (isValid() && showActivity != null) {
                        if (directShowAd(showActivity)) callAdShow();
                    } else {
                        callAdShowError(3, "展示失败，广告无效");
                    }
                }
            });
        }
    }

    @Override
    protected void callAdExpose() {
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) onRewardAdInteractionListener.onExpose();
            }
        });
    }

    protected void callAdShowError(final int showErrorCode, final String msg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (canCallAdShowError && onRewardAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onRewardAdInteractionListener.onShowError(showErrorCode, msg);
                }
            }
        });
    }

    @Override
    protected void callAdClick() {
        super.callAdClick();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) onRewardAdInteractionListener.onClick();
            }
        });
    }

    protected void callAdReward(boolean isReward) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) onRewardAdInteractionListener.onReward(isReward);
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) onRewardAdInteractionListener.onClose();
            }
        });
    }

    public void show(Activity activity) {
        isShowCalled.set(true);
        if (isCaching.get()) {
            showActivity = activity;
            // Example: if callAdCache cleared isCaching and swapped this flag before this set, it
            // saw false. The check below then sees isCaching false, claims true and shows here.
            isWaitShowing.set(true);
            // If the cache result arrived meanwhile and did not take the parked show, show here.
            if (!isCaching.get() && isWaitShowing.getAndSet(false)) {
                if (directShowAd(activity)) callAdShow();
            }
        } else {
            // Already cached or failed, so the ad is shown at once. callAdShow runs only when
            // directShowAd returns true.
            if (directShowAd(activity)) callAdShow();
        }
    }

    public void setOnRewardAdInteractionListener(OnRewardAdInteractionListener onRewardAdInteractionListener) {
        this.onRewardAdInteractionListener = onRewardAdInteractionListener;
    }
}
