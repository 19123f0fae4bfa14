package com.fenvatix.model.ad.bidding;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for splash biddings, which draw themselves into the container given to show. Every listener
 * callback is posted to the UI thread.
 */
public abstract class SplashAdBidding extends AdBidding {
    // 展示方法已被调用
    protected final AtomicBoolean isShowCalled = new AtomicBoolean();
    // 广告监听回调
    protected OnSplashAdInteractionListener onSplashAdInteractionListener;
    // 是否可以调用，显示失败方法
    private boolean canCallAdShowError = true;

    public SplashAdBidding(BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(biddingAdCachedManager, BiddingAdCachedManager.splashAdCachedManager, adBiddingSlot, adSlot);
    }

    /**
     * Time the network may take, in milliseconds: the slot's own Timeout, else the splash slot's
     * SplashTimeout, else TotalTimeout. With WeatherSetting.IsAdDecreaseTimeout == 1 the time the
     * round has already used is taken off, so a late source does not keep the splash waiting.
     */
    protected int getTimeout(long biddingStartTime) {
        long timeout;
        if (adSlot.Timeout != null && adSlot.Timeout > 0) {
            timeout = adSlot.Timeout;
        } else if (adBiddingSlot.SplashTimeout != null && adBiddingSlot.SplashTimeout > 0) {
            timeout = adBiddingSlot.SplashTimeout;
        } else {
            timeout = adBiddingSlot.TotalTimeout;
        }
        if (OperatorInfo.getInstance().getWeatherSetting().IsAdDecreaseTimeout == 1) {
            timeout -= SystemClock.elapsedRealtime() - biddingStartTime;
        }
        return (int) Math.max(0, timeout);
    }

    protected void callAdShowError(int errorCode, String errorMsg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Read and cleared on the UI thread only, so the listener hears at most one show
                // error.
                if (canCallAdShowError && onSplashAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onSplashAdInteractionListener.onShowError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    protected void callAdExpose() {
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onSplashAdInteractionListener != null) {
                    onSplashAdInteractionListener.onExpose();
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
                if (onSplashAdInteractionListener != null) {
                    onSplashAdInteractionListener.onClick();
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onSplashAdInteractionListener != null) {
                    onSplashAdInteractionListener.onClose();
                }
            }
        });
    }

    /**
     * Records the call only; subclasses show the ad and say whether it started. Load errors that
     * arrive afterwards are also reported as show errors.
     */
    public boolean show(ViewGroup container) {
        isShowCalled.set(true);
        return false;
    }

    public void setOnSplashAdInteractionListener(OnSplashAdInteractionListener onSplashAdInteractionListener) {
        this.onSplashAdInteractionListener = onSplashAdInteractionListener;
    }
}
