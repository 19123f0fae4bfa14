package com.fenvatix.model.ad.bidding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdBiddingType;
import com.fenvatix.model.ad.api.AdRequestType;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

/**
 * Runs one bidding round over an AdBiddingSlot and keeps its ad sources until destroy.
 * <p>
 * The round starts every Bidding source (real-time price) at once and, at the same time, the Expect
 * sources (fixed price) as a waterfall in list order, RequestType deciding how many load together:
 * Quick keeps RequestCount loading and starts the next as one ends, FixedCount loads batches of
 * RequestCount, SameEcpm loads all sources of one price together, DifferentAdn loads batches of up
 * to RequestCount with no network twice. An Expect source not above the best price so far fails at
 * once (AdBidding.loadAd). Only when all of these ended without an ad are the Common sources
 * (no price) loaded the same way, and the first of them to fill ends the round.
 * <p>
 * Each source reports on the bidding thread; a source's own timer (AdSlot.Timeout, else
 * BiddingTimeout or Timeout of the slot) ends its wait, and AdBiddingSlot.TotalTimeout ends the
 * whole round with what has loaded by then. The winner is the valid ad with the highest price,
 * the earlier source winning a tie. The winner hears of its win with the second price, the others
 * of their loss (sources that ask for it only once the winner is shown), valid losers with a cache
 * key go to the request cache, a native winner preloads its pictures, and onLoadAdSuccess or
 * onLoadAdFail follows on the UI thread.
 */
public abstract class AdBiddingManager implements OnAdBiddingListener {

    protected BiddingAdCachedManager biddingAdCachedManager;

    protected AdBiddingSlot adBiddingSlot;

    private final BiddingAdCachedManager globalBiddingAdCachedManager;

    private final WeakReference<FragmentActivity> activity;

    private HandlerThread biddingThread;

    private Handler biddingHandler;

    // The lists below are touched on the bidding thread only.
    private final List<AdBidding> adBiddings = new ArrayList<>();
    private final List<AdBidding> unresolvedBiddings = new ArrayList<>();
    private final List<AdBidding> loadedBiddings = new ArrayList<>();
    private final Map<AdBidding, HandlerThread> loadThreads = new HashMap<>();
    // The list (AdBiddingType) each source was started from.
    private final Map<AdBidding, Integer> biddingTypes = new HashMap<>();
    private final LinkedList<AdSlot> expectAdSlots = new LinkedList<>();
    private final LinkedList<AdSlot> commonAdSlots = new LinkedList<>();
    private final List<Runnable> delayNotifyTasks = new ArrayList<>();

    // Best valid ad so far, handed to each new source as the price to beat.
    private AdBidding highestBidding;

    private volatile AdBidding winBidding;

    private long startTime;

    private boolean isStarted, isFinished, isTotalTimeout;

    private volatile boolean isDestroyed;

    private final Runnable totalTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            isTotalTimeout = true;
            finish();
        }
    };

    public AdBiddingManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager,
                            BiddingAdCachedManager globalBiddingAdCachedManager, AdBiddingSlot adBiddingSlot) {
        this.activity = new WeakReference<>(activity);
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.globalBiddingAdCachedManager = globalBiddingAdCachedManager;
        this.adBiddingSlot = adBiddingSlot;
    }

    /**
     * The source for one AdSlot, or null when its network has no such ad here; such slots are
     * skipped.
     */
    protected abstract AdBidding getAdBidding(AdSlot adSlot);

    protected abstract void onLoadAdSuccess(AdBidding adBidding);

    protected abstract void onLoadAdFail();

    /**
     * A manager runs one round; later calls are ignored.
     */
    public void loadAd() {
        if (isStarted || isDestroyed) {
            return;
        }
        isStarted = true;
        biddingThread = new HandlerThread("AdBidding");
        biddingThread.start();
        biddingHandler = new Handler(biddingThread.getLooper());
        biddingHandler.post(new Runnable() {
            @Override
            public void run() {
                startBidding();
            }
        });
    }

    private void startBidding() {
        startTime = SystemClock.elapsedRealtime();
        if (adBiddingSlot == null) {
            finish();
            return;
        }
        if (adBiddingSlot.TotalTimeout > 0) {
            biddingHandler.postDelayed(totalTimeoutRunnable, adBiddingSlot.TotalTimeout);
        }
        if (adBiddingSlot.biddingAdSlots != null) {
            for (AdSlot adSlot : adBiddingSlot.biddingAdSlots) {
                startAdBidding(adSlot, AdBiddingType.Bidding);
            }
        }
        if (adBiddingSlot.expectAdSlots != null) {
            expectAdSlots.addAll(adBiddingSlot.expectAdSlots);
        }
        if (adBiddingSlot.commonAdSlots != null) {
            commonAdSlots.addAll(adBiddingSlot.commonAdSlots);
        }
        next();
    }

    /**
     * The source counts as open at once; its load starts in a message of its own, since a source
     * served from a cache reports before loadAd returns.
     */
    private boolean startAdBidding(AdSlot adSlot, int biddingType) {
        final FragmentActivity activity = this.activity.get();
        if (activity == null) {
            return false;
        }
        final AdBidding adBidding = getAdBidding(adSlot);
        if (adBidding == null) {
            return false;
        }
        final HandlerThread loadThread = new HandlerThread("AdLoad" + adSlot.Adn);
        loadThread.start();
        adBiddings.add(adBidding);
        unresolvedBiddings.add(adBidding);
        loadThreads.put(adBidding, loadThread);
        biddingTypes.put(adBidding, biddingType);
        biddingHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed || isFinished) {
                    // The round ended before this source started.
                    quitLoadThread(adBidding, loadThread);
                } else {
                    adBidding.loadAd(activity, highestBidding, biddingHandler, loadThread, startTime, AdBiddingManager.this);
                }
            }
        });
        return true;
    }

    /**
     * Moves the round on after each start or result: refills the Expect waterfall, waits while a
     * Bidding or Expect source is open, falls back to the Common sources when nothing filled, and
     * ends the round when nothing is left to wait for.
     */
    private void next() {
        if (isFinished) {
            return;
        }
        startWaterfall(expectAdSlots, AdBiddingType.Expect);
        if (countUnresolved(AdBiddingType.Bidding) > 0 || countUnresolved(AdBiddingType.Expect) > 0 || !expectAdSlots.isEmpty()) {
            return;
        }
        if (highestBidding == null) {
            startWaterfall(commonAdSlots, AdBiddingType.Common);
            if (highestBidding == null && (countUnresolved(AdBiddingType.Common) > 0 || !commonAdSlots.isEmpty())) {
                return;
            }
        }
        finish();
    }

    private void startWaterfall(LinkedList<AdSlot> adSlots, int biddingType) {
        int requestType = adBiddingSlot.RequestType;
        int running = countUnresolved(biddingType);
        // Batches start only when the previous batch has ended.
        if (running > 0 && requestType != AdRequestType.QuickRequest) {
            return;
        }
        int requestCount = Math.max(1, adBiddingSlot.RequestCount);
        int started = 0;
        Integer batchEcpm = null;
        Set<String> batchAdns = new HashSet<>();
        Iterator<AdSlot> iterator = adSlots.iterator();
        while (iterator.hasNext() && (requestType == AdRequestType.SameEcpmRequest || running + started < requestCount)) {
            AdSlot adSlot = iterator.next();
            if (requestType == AdRequestType.SameEcpmRequest && batchEcpm != null && batchEcpm != adSlot.getCentEcpm()) {
                break;
            }
            if (requestType == AdRequestType.DifferentAdnRequest && batchAdns.contains(adSlot.Adn)) {
                continue;
            }
            iterator.remove();
            if (startAdBidding(adSlot, biddingType)) {
                started++;
                batchEcpm = adSlot.getCentEcpm();
                batchAdns.add(adSlot.Adn);
            }
        }
    }

    private int countUnresolved(int biddingType) {
        int count = 0;
        for (AdBidding adBidding : unresolvedBiddings) {
            if (biddingTypes.get(adBidding) == biddingType) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onLoad(HandlerThread thread, AdBidding adBidding, boolean isTimeout) {
        quitLoadThread(adBidding, thread);
        if (isDestroyed) {
            adBidding.destroy();
            return;
        }
        if (isFinished) {
            // A source that filled after the round ended can still serve a later round.
            cacheAdBidding(adBidding);
            return;
        }
        unresolvedBiddings.remove(adBidding);
        loadedBiddings.add(adBidding);
        if (adBidding.isValid() && (highestBidding == null || adBidding.getEcpm() > highestBidding.getEcpm())) {
            highestBidding = adBidding;
        }
        next();
    }

    @Override
    public void onLoadError(HandlerThread thread, AdBidding adBidding, boolean isTimeout, int errorCode, String msg) {
        quitLoadThread(adBidding, thread);
        if (!isFinished) {
            unresolvedBiddings.remove(adBidding);
            next();
        }
    }

    /**
     * The source stops holding up the round but keeps loading; a late fill still counts while the
     * round runs.
     */
    @Override
    public void onTimeout(AdBidding adBidding) {
        if (!isFinished) {
            unresolvedBiddings.remove(adBidding);
            next();
        }
    }

    /**
     * The winner was shown: the losers learn it, and the notices held back until now go out.
     */
    @Override
    public void onShow() {
        runOnBiddingThread(new Runnable() {
            @Override
            public void run() {
                for (AdBidding adBidding : adBiddings) {
                    if (adBidding != winBidding) {
                        adBidding.notifyHighestBiddingExpose();
                    }
                }
                runDelayNotifyTasks();
            }
        });
    }

    @Override
    public void onClick() {
        runOnBiddingThread(new Runnable() {
            @Override
            public void run() {
                for (AdBidding adBidding : adBiddings) {
                    if (adBidding != winBidding) {
                        adBidding.notifyHighestBiddingClick();
                    }
                }
            }
        });
    }

    private void finish() {
        if (isFinished) {
            return;
        }
        isFinished = true;
        biddingHandler.removeCallbacks(totalTimeoutRunnable);
        AdBidding winner = null;
        // In source order, so that the earlier source wins a tie whichever answered first.
        for (AdBidding adBidding : adBiddings) {
            if (loadedBiddings.contains(adBidding) && adBidding.isValid() && (winner == null || adBidding.getEcpm() > winner.getEcpm())) {
                winner = adBidding;
            }
        }
        winBidding = winner;
        notifyBidding(winner);
        uploadAdLoadInfo(winner);
        for (AdBidding adBidding : new ArrayList<>(loadedBiddings)) {
            if (adBidding != winner) {
                cacheAdBidding(adBidding);
            }
        }
        FragmentActivity activity = this.activity.get();
        if (winner instanceof IPreloadImagesAd && activity != null) {
            ((IPreloadImagesAd) winner).preloadImages(activity);
        }
        final AdBidding result = winner;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                if (result == null) {
                    onLoadAdFail();
                } else {
                    onLoadAdSuccess(result);
                }
            }
        });
    }

    /**
     * The winner gets the best other price; each loser the best price of another network, or the
     * winner's when no other network filled.
     */
    private void notifyBidding(final AdBidding winner) {
        if (winner != null) {
            winner.getAdLoadInfo().isWin = true;
            AdBidding second = null;
            for (AdBidding adBidding : loadedBiddings) {
                if (adBidding != winner && (second == null || adBidding.getEcpm() > second.getEcpm())) {
                    second = adBidding;
                }
            }
            final AdBidding secondBidding = second;
            notifyBidding(winner, new Runnable() {
                @Override
                public void run() {
                    winner.notifyWinBidding(secondBidding);
                }
            });
        }
        for (final AdBidding adBidding : adBiddings) {
            if (adBidding == winner) {
                continue;
            }
            AdBidding other = null;
            for (AdBidding loaded : loadedBiddings) {
                if (!loaded.getAdSlot().Adn.equals(adBidding.getAdSlot().Adn) && (other == null || loaded.getEcpm() > other.getEcpm())) {
                    other = loaded;
                }
            }
            final AdBidding otherBidding = other;
            notifyBidding(adBidding, new Runnable() {
                @Override
                public void run() {
                    adBidding.notifyLossBidding(winner, otherBidding);
                }
            });
        }
    }

    private void notifyBidding(AdBidding adBidding, Runnable task) {
        if (adBidding.needDelayNotifyBidding()) {
            delayNotifyTasks.add(task);
        } else {
            task.run();
        }
    }

    private void runDelayNotifyTasks() {
        List<Runnable> tasks = new ArrayList<>(delayNotifyTasks);
        delayNotifyTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * A valid ad with a cache key goes to the global cache when its request allows it, else to the
     * page cache; this manager then lets it go.
     */
    private void cacheAdBidding(AdBidding adBidding) {
        AdRequest adRequest = adBidding.getAdRequest();
        if (adRequest == null || !adBidding.isValid() || !adRequest.isValid() || Validation.isBlank(adRequest.getCacheKey())) {
            return;
        }
        BiddingAdCachedManager cachedManager = adRequest.canGlobalCached() ? globalBiddingAdCachedManager : biddingAdCachedManager;
        if (cachedManager == null) {
            return;
        }
        cachedManager.addCachedAd(adRequest);
        adBiddings.remove(adBidding);
        adBidding.clearLoadData();
    }

    private void uploadAdLoadInfo(AdBidding winner) {
        if (adBiddingSlot == null || OperatorInfo.getInstance().getWeatherSetting().IsUploadAdLoadInfo != 1) {
            return;
        }
        AdLoadInfo loadInfo = new AdLoadInfo();
        loadInfo.biddingId = adBiddingSlot.Id;
        loadInfo.date = new Date();
        loadInfo.adLoadInfos = new ArrayList<>();
        for (AdBidding adBidding : adBiddings) {
            if (adBidding.getAdLoadInfo().canUpload()) {
                loadInfo.adLoadInfos.add(adBidding.getAdLoadInfo());
            }
        }
        loadInfo.ecpm = winner == null ? 0 : winner.getEcpm() / 100d;
        loadInfo.requestTime = SystemClock.elapsedRealtime() - startTime;
        loadInfo.isFill = winner != null;
        loadInfo.isTimeout = isTotalTimeout;
        HttpRequest httpRequest = new HttpRequest("http://app.example/api/AdLoadInfo/Add");
        httpRequest.json = JsonManager.toJson(new DataRequest(loadInfo, false));
        new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
            }
        }).execute();
    }

    private void quitLoadThread(AdBidding adBidding, HandlerThread thread) {
        HandlerThread loadThread = loadThreads.remove(adBidding);
        if (loadThread != null) {
            loadThread.quitSafely();
        }
        if (thread != null && thread != loadThread) {
            thread.quitSafely();
        }
    }

    private void runOnBiddingThread(Runnable runnable) {
        Handler handler = biddingHandler;
        if (handler == null || !handler.post(runnable)) {
            runnable.run();
        }
    }

    public int getEcpm() {
        AdBidding winBidding = this.winBidding;
        return winBidding == null ? 0 : winBidding.getEcpm();
    }

    /**
     * For a winner that leaves this manager (parked in a cache): every held notice goes out now and
     * the losers are let go.
     */
    public void forceNotifyLossBidding() {
        runOnBiddingThread(new Runnable() {
            @Override
            public void run() {
                runDelayNotifyTasks();
                for (AdBidding adBidding : adBiddings) {
                    if (adBidding != winBidding) {
                        adBidding.forceNotifyLossBidding();
                        adBidding.destroy();
                    }
                }
                adBiddings.clear();
                release();
            }
        });
    }

    public void onNetworkAvailable() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        isDestroyed = true;
        runOnBiddingThread(new Runnable() {
            @Override
            public void run() {
                runDelayNotifyTasks();
                for (AdBidding adBidding : adBiddings) {
                    adBidding.destroy();
                }
                adBiddings.clear();
                release();
            }
        });
    }

    private void release() {
        for (HandlerThread loadThread : loadThreads.values()) {
            loadThread.quitSafely();
        }
        loadThreads.clear();
        if (biddingHandler != null) {
            biddingHandler.removeCallbacks(totalTimeoutRunnable);
        }
        if (biddingThread != null) {
            biddingThread.quitSafely();
        }
    }
}
