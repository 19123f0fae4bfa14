package com.fenvatix.model.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.AdBiddingManager;

import java.lang.ref.WeakReference;

/**
 * Base for slots that show one ad at a time and reload it in turn (carousel). A new bidding
 * manager loaded while an ad is shown waits in tempAdBiddingManager, so the shown ad stays until
 * the new one is added. After an exposed ad the next turn comes after the show interval, or the
 * click interval once it was clicked; after a failure after AdBiddingApi.AdErrorCarouselInterval.
 * Turns run on the main looper, only while the owner is in the foreground and the slot is visible;
 * a closed slot loads no more.
 */
public abstract class CarouselAdManager extends AdManager {

    protected final WeakReference<FragmentActivity> activity;

    // 是否在前台（未暂停）
    protected boolean isForeground = true;
    // 是否可见
    protected boolean isVisible = true;
    // 是否已恢复
    protected boolean isResumed = false;
    // 是否正在加载
    protected boolean isLoading = false;
    // 是否已成功添加广告
    protected boolean isSuccessed = false;
    // 是否已被关闭
    protected boolean isClosed = false;
    // 当前广告是否被点击
    protected boolean isClicked = false;

    /**
     * A manager loaded while an ad is shown; it becomes adBiddingManager when its ad is added.
     */
    protected AdBiddingManager tempAdBiddingManager;

    // 下次轮播的时间（SystemClock.elapsedRealtime），0为未安排
    private long carouselTime = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            if (canCarousel()) {
                onCarouselAd();
            }
        }
    };

    public CarouselAdManager(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    protected abstract long getShowCarouselInterval();

    protected abstract long getClickCarouselInterval();

    protected abstract void onCarouselAd();

    protected abstract void clearView();

    /**
     * A carousel load needs canCarousel; any other load only an empty slot.
     */
    protected boolean canLoadAd(boolean isCarousel) {
        if (!isForeground || isLoading || isClosed) {
            return false;
        }
        return isCarousel ? canCarousel() : !isSuccessed;
    }

    protected boolean canCarousel() {
        return isForeground && isVisible && !isLoading && !isClosed;
    }

    /**
     * Schedules the due turn. Coming back after a click, the ad stays at least
     * AdBiddingApi.AdClickCarouselDelayTime.
     */
    protected void startCarousel() {
        handler.removeCallbacks(carouselRunnable);
        if (isClosed || carouselTime == 0) {
            return;
        }
        long delay = Math.max(0, carouselTime - SystemClock.elapsedRealtime());
        if (isClicked) {
            delay = Math.max(delay, operatorInfo.getAdBiddingApi().AdClickCarouselDelayTime);
        }
        handler.postDelayed(carouselRunnable, delay);
    }

    protected void stopCarousel() {
        handler.removeCallbacks(carouselRunnable);
    }

    /**
     * Ends a load, shown or not. A failed load drops its waiting manager and leaves an ad that is
     * already shown in place.
     */
    protected void loadFinished(boolean isShowed) {
        isLoading = false;
        AdBiddingApi adBiddingApi = operatorInfo.getAdBiddingApi();
        if (isShowed) {
            updateView(true);
            carouselTime = SystemClock.elapsedRealtime() + (isClicked ? getClickCarouselInterval() : getShowCarouselInterval());
        } else {
            destroyTempAdBiddingManager();
            if (!isSuccessed) {
                updateView(false);
            }
            carouselTime = SystemClock.elapsedRealtime() + adBiddingApi.AdErrorCarouselInterval;
        }
        startCarousel();
    }

    /**
     * A click brings the next turn to the click interval.
     */
    protected void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
        if (isClicked && isSuccessed) {
            carouselTime = SystemClock.elapsedRealtime() + getClickCarouselInterval();
            startCarousel();
        }
    }

    /**
     * Before a failed show ends the load: the failing ad's view goes, unless it was never added and
     * another ad is still shown.
     */
    protected void clearViewBeforeFinish() {
        if (tempAdBiddingManager == null) {
            clearView();
            isSuccessed = false;
            updateView(false);
        }
    }

    /**
     * The user closed the ad: it goes and the slot loads no more.
     */
    protected void close() {
        isClosed = true;
        clear();
    }

    /**
     * The ad of adBiddingManager (null for an ad taken from a cache) is now shown; the manager it
     * replaces is destroyed.
     */
    protected void addAd(View view, AdBiddingManager adBiddingManager, AdBidding adBidding) {
        if (adBiddingManager == null) {
            destroyTempAdBiddingManager();
            destroyAdBiddingManager();
        } else if (adBiddingManager == tempAdBiddingManager) {
            tempAdBiddingManager = null;
            super.setAdBiddingManager(adBiddingManager);
        }
        isSuccessed = true;
        isClicked = false;
        updateView(true);
        adBidding.callAdShow();
    }

    @Override
    protected void setAdBiddingManager(AdBiddingManager adBiddingManager) {
        if (isSuccessed) {
            destroyTempAdBiddingManager();
            tempAdBiddingManager = adBiddingManager;
        } else {
            super.setAdBiddingManager(adBiddingManager);
        }
    }

    protected void destroyTempAdBiddingManager() {
        if (tempAdBiddingManager != null) {
            if (tempAdBiddingManager != adBiddingManager) {
                tempAdBiddingManager.destroy();
            }
            tempAdBiddingManager = null;
        }
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        if (isVisible) {
            startCarousel();
        } else {
            stopCarousel();
        }
    }

    /**
     * Removes the ad and everything loading for it; the slot may load again.
     */
    @Override
    public void clear() {
        super.clear();
        destroyTempAdBiddingManager();
        stopCarousel();
        carouselTime = 0;
        isLoading = false;
        isSuccessed = false;
        clearView();
        updateView(false);
    }

    @Override
    protected void resume() {
        isResumed = true;
        isForeground = true;
        super.resume();
        startCarousel();
    }

    /**
     * A load running now is given up (its results are dropped while paused) and is due again on
     * resume.
     */
    @Override
    protected void pause() {
        isResumed = false;
        isForeground = false;
        if (isLoading) {
            isLoading = false;
            carouselTime = SystemClock.elapsedRealtime();
        }
        stopCarousel();
        super.pause();
    }

    public void destroy() {
        isForeground = false;
        isClosed = true;
        clear();
        handler.removeCallbacksAndMessages(null);
    }
}
