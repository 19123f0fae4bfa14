/*
 * Base class for one ad source's bid in a bidding round. loadAd first checks the price floor and
 * the round's total timeout, then tries cached ads, and otherwise runs the subclass's
 * loadBiddingAd on a per-load HandlerThread and arms a timeout timer. Subclasses report through
 * callLoadAdSuccess or callLoadAdFail. Only the first report counts: it stops the timer and posts
 * onLoad or onLoadError to the bidding handler, handing the load thread to the listener. For type
 * 1 slots, the loss notice is sent only once the load has finished and a loss has been received,
 * whichever comes last.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedList;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cookie;

public abstract class AdBidding {

    /**
     * Material details are filled by subclasses and cleared by clearLoadData.
     */
    protected String adRequestId;

    /**
     * Integer price. setEcpm keeps only positive values and copies the price divided by 100 into
     * adLoadInfo, so 1250 is reported as 12.5.
     */
    protected int ecpm;

    protected String appName;

    protected String appPackage;

    protected String adTitle;

    protected String adCorporation;

    protected String adMaterialUrl;

    protected AdRequest adRequest;

    /**
     * Per-slot record that this bidding fills in as it loads. It is final, so a caller holding it
     * from getAdLoadInfo sees later updates.
     */
    protected final AdSlotLoadInfo adLoadInfo = new AdSlotLoadInfo();

    /**
     * True until the first callLoadAdSuccess or callLoadAdFail flips it. getAndSet on it lets only
     * one report count, and the timer reads it to see whether the load is still open.
     */
    protected final AtomicBoolean isUnLoad = new AtomicBoolean(true);

    /**
     * Set by the timeout timer and passed to onLoad or onLoadError, so a load that finishes after
     * its timeout is still reported but flagged.
     */
    private boolean isTimeout;

    /**
     * Cleared by every callLoadAdFail, even one that arrives after a success.
     */
    protected boolean isValid = true;

    /**
     * Loss notification needs both a finished load (canNotifyLossBidding) and a received loss
     * (isReceiveLossBidding). isUnNotifyLossBidding is cleared while a send is in progress and
     * restored if notifyLossBidding returns false, so a failed send can be retried.
     */
    private final AtomicBoolean canNotifyLossBidding = new AtomicBoolean();

    private final AtomicBoolean isReceiveLossBidding = new AtomicBoolean();

    private final AtomicBoolean isUnNotifyLossBidding = new AtomicBoolean(true);

    /**
     * Starts as OTHER. setBiddingLossType only replaces OTHER, while the timer writes TIME_OUT
     * directly for type 1 slots.
     */
    protected BiddingLossType biddingLossType = BiddingLossType.OTHER;

    protected BiddingMaterialType biddingMaterialType = BiddingMaterialType.Other;

    /**
     * The bid this one lost to, chosen in notifyLossBidding(AdBidding, AdBidding); subclasses can
     * read it.
     */
    protected AdBidding highestBidding;

    protected BiddingAdCachedManager biddingAdCachedManager;

    protected BiddingAdCachedManager globalBiddingAdCachedManager;

    protected OnAdBiddingListener onAdBiddingListener;

    protected String adCacheKey;

    /**
     * Coordinator handler; every listener callback is posted to it.
     */
    private Handler biddingHandler;

    /**
     * Thread and handler for this load, both set in loadAd and dropped once the load is reported.
     * runOnLoadThread falls back to the calling thread when loadHandler is null.
     */
    private HandlerThread loadThread;

    private Handler loadHandler;

    /**
     * elapsedRealtime taken in loadAd; loadFinished uses it to compute requestTime.
     */
    private long startTime;

    //超时定时器线程池
    private ScheduledExecutorService timeoutScheduler;

    //超时定时器返回对象
    private ScheduledFuture<?> timeoutScheduledFuture;

    protected AdBiddingSlot adBiddingSlot;

    protected com.fenvatix.model.ad.api.AdSlot adSlot;

    /**
     * Only type 2 slots get a cache key; for other types adCacheKey stays null and loadAd skips
     * the caches. adn and slotId go into the load record up front, so even an early failure
     * reports them.
     */
    public AdBidding(BiddingAdCachedManager biddingAdCachedManager, BiddingAdCachedManager globalBiddingAdCachedManager,
                     AdBiddingSlot adBiddingSlot, com.fenvatix.model.ad.api.AdSlot adSlot) {
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.globalBiddingAdCachedManager = globalBiddingAdCachedManager;
        this.adBiddingSlot = adBiddingSlot;
        this.adSlot = adSlot;
        if (adSlot.BiddingType == 2) {
            this.adCacheKey = BiddingAdCachedManager.getCachedKey(adBiddingSlot, adSlot);
        }
        this.adLoadInfo.adn = adSlot.Adn;
        this.adLoadInfo.slotId = adSlot.SlotId;
    }

    public AdBiddingSlot getAdBiddingSlot() {
        return this.adBiddingSlot;
    }

    public com.fenvatix.model.ad.api.AdSlot getAdSlot() {
        return this.adSlot;
    }

    public AdSlotLoadInfo getAdLoadInfo() {
        return this.adLoadInfo;
    }

    protected AdRequest getAdRequest() {
        return this.adRequest;
    }

    public int getEcpm() {
        return this.ecpm;
    }

    /**
     * Zero or negative values are ignored, which keeps any earlier price.
     */
    protected void setEcpm(int ecpm) {
        if (ecpm > 0) {
            this.ecpm = ecpm;
            this.adLoadInfo.ecpm = ecpm / 100d;
        }
    }

    /**
     * For type 2 slots with no positive reported price, falls back to the slot's configured cent
     * ecpm. It runs on success, so the load record has a price for those slots.
     */
    protected void initExpectEcpm() {
        if (this.ecpm <= 0 && this.adSlot.BiddingType == 2) {
            this.ecpm = this.adSlot.getCentEcpm();
            this.adLoadInfo.ecpm = this.ecpm / 100d;
        }
    }

    public BiddingLossType getBiddingLossType() {
        return this.biddingLossType;
    }

    protected void setBiddingLossType(BiddingLossType biddingLossType) {
        if (this.biddingLossType == BiddingLossType.OTHER) {
            this.biddingLossType = biddingLossType;
        }
    }

    public BiddingMaterialType getAdMaterialType() {
        return this.biddingMaterialType;
    }

    public String getAdRequestId() {
        return this.adRequestId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public String getAdCorporation() {
        return this.adCorporation;
    }

    public String getAdMaterialUrl() {
        return this.adMaterialUrl;
    }

    /**
     * Runs r inline once the load thread has been released, otherwise posts it to the load thread,
     * so timer work is serialized with the load.
     */
    protected void runOnLoadThread(Runnable r) {
        Handler loadHandler = this.loadHandler;
        if (loadHandler == null) {
            r.run();
        } else {
            ThreadUtils.runOnHandler(loadHandler, r);
        }
    }

    public void onNetworkAvailable() {
    }

    /**
     * Subclass starts its request here, on the load thread. If it reports before returning, no
     * timeout timer is started.
     */
    protected abstract void loadBiddingAd(Activity activity, AdBidding currentHighestBidding, long biddingStartTime);

    /**
     * Stores the coordinator handler, load thread and listener, then takes one of three paths.
     * Early failures are posted, not called inline, so the listener hears of them only after
     * loadAd returns.
     */
    protected final void loadAd(Activity activity, AdBidding currentHighestBidding,
                                Handler biddingHandler, HandlerThread loadThread, long biddingStartTime,
                                OnAdBiddingListener onAdBiddingListener) {
        this.biddingHandler = biddingHandler;
        this.loadThread = loadThread;
        this.onAdBiddingListener = onAdBiddingListener;
        final Handler handler = new Handler(loadThread.getLooper());
        this.loadHandler = handler;
        final boolean isCached = this.adSlot.BiddingType == 2;
        startTime = SystemClock.elapsedRealtime();
        // Type 2 only. A current highest of 500 against a slot price of 500 already fails, because
        // a tie does not count as higher.
        if (isCached && currentHighestBidding != null && currentHighestBidding.getEcpm() >= this.adSlot.getCentEcpm()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callLoadAdFail(8, "低于当前最高价");
                }
            });
        } else if (SystemClock.elapsedRealtime() - biddingStartTime >= this.adBiddingSlot.TotalTimeout) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callLoadAdFail(10, "瀑布流超时");
                }
            });
        } else {
            // Tries the local cache, then the global one. A cached ad that is taken returns with
            // no network request and no timer.
            if (isCached && !Validation.isBlank(this.adCacheKey)) {
                if (loadCachedAd(this.biddingAdCachedManager, this.adCacheKey)) {
                    return;
                }
                if (loadCachedAd(this.globalBiddingAdCachedManager, this.adCacheKey)) {
                    return;
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Marked before the call, so the load record shows a request even if the load
                    // fails at once.
                    adLoadInfo.isRequest = true;
                    loadBiddingAd(activity, currentHighestBidding, biddingStartTime);
                    // Arms the timer only if loadBiddingAd has not already reported.
                    if (isUnLoad.get()) {
                        if (adSlot.BiddingType == 1) {
                            // A positive per-slot Timeout wins. Otherwise type 1 uses the bidding
                            // slot's BiddingTimeout and type 2 its Timeout; a value of zero or
                            // less starts no timer.
                            if (adSlot.Timeout != null && adSlot.Timeout > 0) {
                                startTimeoutScheduler(adSlot.Timeout);
                            } else if (adBiddingSlot.BiddingTimeout > 0) {
                                startTimeoutScheduler(adBiddingSlot.BiddingTimeout);
                            }
                        } else if (adSlot.BiddingType == 2) {
                            if (adSlot.Timeout != null && adSlot.Timeout > 0) {
                                startTimeoutScheduler(adSlot.Timeout);
                            } else if (adBiddingSlot.Timeout > 0) {
                                startTimeoutScheduler(adBiddingSlot.Timeout);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Subclass takes over a cached request. Returning false makes loadCachedAd discard it and try
     * the next.
     */
    protected abstract boolean setCachedAdRequest(AdRequest adRequest);

    /**
     * Pops entries until one is valid and accepted; every popped entry leaves the list, rejected
     * ones included. A null manager, missing list or drained list gives false.
     */
    private boolean loadCachedAd(BiddingAdCachedManager biddingAdCachedManager, String cacheKey) {
        //从缓存加载广告
        BiddingAdCachedList cachedList;
        if (biddingAdCachedManager != null) {
            cachedList = biddingAdCachedManager.getAdCachedList(cacheKey);
            if (cachedList != null) {
                AdRequest adRequest = cachedList.getAndRemoveAd();
                while (adRequest != null) {
                    if (adRequest.isValid() && setCachedAdRequest(adRequest)) {
                        return true;
                    }
                    adRequest = cachedList.getAndRemoveAd();
                }
            }
        }
        return false;
    }

    /**
     * After the delay the task moves onto the load thread. If the load is still open, it marks the
     * timeout, sets TIME_OUT for type 1 and posts onTimeout. The load itself stays open, so a
     * later success or failure is still reported. Any exception is swallowed, leaving no timer.
     */
    private void startTimeoutScheduler(int timeoutDelay) {
        try {
            timeoutScheduler = Executors.newSingleThreadScheduledExecutor();
            if (!timeoutScheduler.isShutdown()) {
                timeoutScheduledFuture = timeoutScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        runOnLoadThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isUnLoad.get()) {
                                    isTimeout = true;
                                    if (adSlot.BiddingType == 1) {
                                        biddingLossType = BiddingLossType.TIME_OUT;
                                    }
                                    Handler biddingHandler = AdBidding.this.biddingHandler;
                                    if (biddingHandler != null && onAdBiddingListener != null) {
                                        ThreadUtils.runOnHandler(biddingHandler, new Runnable() {
                                            @Override
                                            public void run() {
                                                OnAdBiddingListener onAdBiddingListener = AdBidding.this.onAdBiddingListener;
                                                if (onAdBiddingListener != null) {
                                                    onAdBiddingListener.onTimeout(AdBidding.this);
                                                }
                                            }
                                        });
                                    }
                                }
                                // Runs whether or not the load was open, so the single-thread
                                // executor is shut down after it fires.
                                stopTimeoutScheduler();
                            }
                        });
                    }
                }, timeoutDelay, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * cancel(false) does not interrupt a running task, which matters because the timer task itself
     * calls this method. Both fields are nulled even if a call throws.
     */
    private void stopTimeoutScheduler() {
        try {
            if (this.timeoutScheduledFuture != null) {
                this.timeoutScheduledFuture.cancel(false);
            }
        } catch (Throwable e) {
        }
        this.timeoutScheduledFuture = null;
        try {
            if (this.timeoutScheduler != null) {
                this.timeoutScheduler.shutdown();
            }
        } catch (Throwable e) {
        }
        this.timeoutScheduler = null;
    }

    /**
     * Clears loadHandler first so later runOnLoadThread calls run inline. quitSafely lets messages
     * already due finish before the looper stops.
     */
    private void stopLoadThread() {
        this.loadHandler = null;
        try {
            if (this.loadThread != null) {
                //停止加载广告线程
                this.loadThread.quitSafely();
                this.loadThread = null;
            }
        } catch (Throwable e) {
            this.loadThread = null;
        }
    }

    /**
     * Shared by success and failure: records the elapsed time, stops the timer and opens loss
     * notification. If a type 1 loss arrived before the load finished, it is sent now. The
     * compareAndSet, paired with the one in notifyLossBidding(AdBidding, AdBidding), keeps the two
     * paths from both sending.
     */
    private void loadFinished() {
        this.adLoadInfo.requestTime = SystemClock.elapsedRealtime() - this.startTime;
        stopTimeoutScheduler();
        this.canNotifyLossBidding.set(true);
        if (this.adSlot.BiddingType == 1
                && this.isReceiveLossBidding.get()
                && this.isUnNotifyLossBidding.compareAndSet(true, false)) {
            if (!notifyLossBidding()) {
                this.isUnNotifyLossBidding.set(true);
            }
        }
    }

    public boolean isValid() {
        return this.isValid;
    }

    /**
     * A price string that does not convert to an Integer leaves ecpm unchanged and still reports
     * success.
     */
    protected void callLoadAdSuccess(String ecpm) {
        Integer ecpmInt = DataConvert.convertToInt(ecpm);
        if (ecpmInt != null) {
            setEcpm(ecpmInt);
        }
        callLoadAdSuccess();
    }

    protected void callLoadAdSuccess(int ecpm) {
        setEcpm(ecpm);
        callLoadAdSuccess();
    }

    protected void callLoadAdSuccess() {
        // Only the first report gets past this check; later success or failure calls do nothing
        // here.
        if (isUnLoad.getAndSet(false)) {
            initExpectEcpm();
            loadFinished();
            adLoadInfo.isLoad = true;
            adLoadInfo.isFill = true;
            adLoadInfo.isValid = isValid();
            // Without a coordinator, the load thread is quit here. Otherwise it is handed to the
            // listener through onLoad, and the fields are cleared so this object no longer touches
            // it.
            if (biddingHandler == null || onAdBiddingListener == null) {
                stopLoadThread();
            } else {
                this.loadHandler = null;
                final HandlerThread thread = this.loadThread;
                this.loadThread = null;
                ThreadUtils.runOnHandler(this.biddingHandler, new Runnable() {
                    @Override
                    public void run() {
                        // The listener is re-read when the runnable runs, so calling clearLoadData
                        // before then suppresses the callback.
                        OnAdBiddingListener onAdBiddingListener = AdBidding.this.onAdBiddingListener;
                        if (onAdBiddingListener != null) {
                            onAdBiddingListener.onLoad(thread, AdBidding.this, isTimeout);
                        }
                    }
                });
            }
        }
    }

    protected void callLoadAdFail(int errorCode, String errorMsg) {
        // Set before the once-only check, so a failure that follows a success still marks the
        // bidding invalid.
        this.isValid = false;
        if (this.isUnLoad.getAndSet(false)) {
            loadFinished();
            // The error code is stored only for the first report.
            this.adLoadInfo.errorCode = errorCode;
            if (biddingHandler == null || onAdBiddingListener == null) {
                stopLoadThread();
            } else {
                this.loadHandler = null;
                final HandlerThread thread = this.loadThread;
                this.loadThread = null;
                ThreadUtils.runOnHandler(this.biddingHandler, new Runnable() {
                    @Override
                    public void run() {
                        OnAdBiddingListener onAdBiddingListener = AdBidding.this.onAdBiddingListener;
                        if (onAdBiddingListener != null) {
                            onAdBiddingListener.onLoadError(thread, AdBidding.this, isTimeout, errorCode, errorMsg);
                        }
                    }
                });
            }
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    /**
     * Notifies the listener, then uploads show info only when the IsUploadAdShowInfo setting
     * equals 1.
     */
    public void callAdShow() {
        if (this.onAdBiddingListener != null) {
            this.onAdBiddingListener.onShow();
        }
        if (OperatorInfo.getInstance().getWeatherSetting().IsUploadAdShowInfo == 1) {
            uploadAdShowInfo("http://app.example/api/AdLoadInfo/AddShow");
        }
    }

    /**
     * Expose only uploads; it does not reach the listener.
     */
    protected void callAdExpose() {
        if (OperatorInfo.getInstance().getWeatherSetting().IsUploadAdExposeInfo == 1) {
            uploadAdShowInfo("http://app.example/api/AdLoadInfo/AddExpose");
        }
    }

    protected void callAdClick() {
        // The config flag is set before the listener runs.
        ConfigManager.setAllowSplashAppList(true);
        if (this.onAdBiddingListener != null) {
            this.onAdBiddingListener.onClick();
        }
    }

    /**
     * Builds a show record with ecpm divided by 100 and posts it as JSON. The response is ignored,
     * so upload failures are silent.
     */
    private void uploadAdShowInfo(String host) {
        AdSlotShowInfo showInfo = new AdSlotShowInfo();
        showInfo.biddingId = this.adBiddingSlot.Id;
        showInfo.adn = this.adSlot.Adn;
        showInfo.slotId = this.adSlot.SlotId;
        showInfo.date = new Date();
        showInfo.ecpm = this.ecpm / 100d;
        HttpRequest httpRequest = new HttpRequest(host);
        DataRequest request = new DataRequest(showInfo, false);
        httpRequest.json = JsonManager.toJson(request);
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
            }
        });
        httpTask.execute();
    }

    protected void forceNotifyLossBidding() {
    }

    protected boolean needDelayNotifyBidding() {
        return false;
    }

    protected void notifyHighestBiddingExpose() {
    }

    protected void notifyHighestBiddingClick() {
    }

    /**
     * Type 1 only. Picks the bid reported as the winner: otherHighestBidding, unless it is null or
     * comes from the same adn as this one, in which case currentHighestBidding. The loss is sent
     * now if the load has finished; otherwise loadFinished sends it.
     */
    protected void notifyLossBidding(AdBidding currentHighestBidding, AdBidding otherHighestBidding) {
        if (this.adSlot.BiddingType == 1) {
            if (otherHighestBidding == null || otherHighestBidding.getAdSlot().Adn.equals(this.adSlot.Adn)) {
                this.highestBidding = currentHighestBidding;
            } else {
                this.highestBidding = otherHighestBidding;
            }
            this.isReceiveLossBidding.set(true);
            if (this.canNotifyLossBidding.get() && this.isUnNotifyLossBidding.compareAndSet(true, false)) {
                if (!notifyLossBidding()) {
                    this.isUnNotifyLossBidding.set(true);
                }
            }
        }
    }

    /**
     * Returns true once the loss has been delivered. false restores isUnNotifyLossBidding, so a
     * later call can retry.
     */
    protected abstract boolean notifyLossBidding();

    public abstract void notifyWinBidding(AdBidding currentHighestBidding);

    /**
     * Drops references, so posted callbacks find no listener and the caches are released. It does
     * not stop the load thread or the timer.
     */
    public void clearLoadData() {
        this.biddingHandler = null;
        this.onAdBiddingListener = null;
        this.biddingAdCachedManager = null;
        this.globalBiddingAdCachedManager = null;
        this.highestBidding = null;
        this.adRequestId = null;
        this.appName = null;
        this.appPackage = null;
        this.adTitle = null;
        this.adCorporation = null;
        this.adMaterialUrl = null;
    }

    /**
     * False when no request is held.
     */
    public boolean canGlobalCached() {
        return this.adRequest != null && this.adRequest.canGlobalCached();
    }

}
