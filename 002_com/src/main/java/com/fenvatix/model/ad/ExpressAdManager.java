/*
 * Keeps one express ad slot filled and turns it over on the carousel schedule inherited from
 * CarouselAdManager. A load starts from loadAd, the scroll trigger or a carousel turn and passes
 * through loadExpressAd and initAd. It then tries the page cache, the shared winning-ad cache and
 * finally a new ExpressAdBiddingManager, and every candidate ends in showBiddingAd. Render
 * callbacks add the view through addAd; exposure, failure and parking all end in loadFinished,
 * which also fires the caller's one-shot listener. Ads taken from the winning cache have no
 * manager, so two extra fields track them the way the base tracks shown and waiting managers.
 */
package com.fenvatix.model.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingApi;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.AdBiddingManager;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.BannerAdBidding;
import com.fenvatix.model.ad.bidding.ExpressAdBiddingManager;
import com.fenvatix.model.ad.bidding.NativeAdBidding;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.OnExpressAdInteractionListener;
import com.fenvatix.model.ad.bidding.OnNativeAdInteractionListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.BiddingWinAdCacheManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.LargeImageAdView;
import com.fenvatix.model.ad.render.LargeImagesAdView;
import com.fenvatix.model.ad.render.LargeVideoAdView;
import com.fenvatix.model.ad.render.SmallImageAdView;
import com.fenvatix.model.ad.render.SmallImagesAdView;
import com.fenvatix.model.ad.render.SmallVideoAdView;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ExtendScrollView;

import java.util.List;

/**
 * Express (feed) slot in a scrolling page, large or small. It inflates view_ad into parentView and
 * loads when the slot scrolls near the screen, from the page's parked managers first, then from
 * the parked winning ads, then by a new bidding round. A priced ad that arrives while the slot is
 * out of sight is parked instead of shown, like NativeAdManager does.
 */
public class ExpressAdManager extends ScrollAdManager {

    /**
     * Chooses the valid height, the ad slot, the shared winning-ad cache and the small or large
     * view layouts.
     */
    private final ExpressAdType expressAdType;
    private AdBorderType borderType;
    /**
     * Handed to every new ExpressAdBiddingManager this slot creates.
     */
    private BiddingAdCachedManager biddingAdCachedManager;
    /**
     * Page-level store of whole managers. It is null from the activity-only and fragment
     * constructors; loadCacheAd then skips it, and an out-of-sight ad can be parked only in the
     * shared cache.
     */
    private ExpressAdCacheManager expressAdCacheManager;

    // 广告视图
    private LinearLayout adView;

    // 广告横线
    private View topLine;
    private View bottomLine;

    // Cached winning ads, shown or waiting to be, as in NativeAdManager.
    private AdBidding adBiddingFromCachedAd;
    /**
     * Cached ad waiting while another ad is shown; addAd turns it into adBiddingFromCachedAd.
     */
    private AdBidding tempAdBiddingFromCachedAd;

    // Called once the current load has ended, to chain the next slot.
    private OnActionListener onLoadFinishedListener;

    /**
     * Without a page cache, only globally cacheable ads can be parked while the slot is out of
     * sight.
     */
    public ExpressAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, ExpressAdType expressAdType,
                            AdBorderType borderType, LinearLayout parentView, ExtendScrollView scrollView) {
        this(activity, biddingAdCachedManager, null, expressAdType, borderType, parentView, scrollView);
    }

    /**
     * Bound to the fragment's lifecycle rather than the activity's. The fragment must be attached,
     * because its activity is used for the height and for inflation.
     */
    public ExpressAdManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager, ExpressAdType expressAdType,
                            AdBorderType borderType, LinearLayout parentView, ExtendScrollView scrollView) {
        super(fragment.getActivity(), parentView, scrollView, getValidHeight(fragment.getActivity(), expressAdType));
        this.expressAdType = expressAdType;
        init(fragment.getActivity(), biddingAdCachedManager, null, borderType, parentView, fragment.getLifecycle());
    }

    public ExpressAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager,
                            ExpressAdType expressAdType, AdBorderType borderType, LinearLayout parentView, ExtendScrollView scrollView) {
        super(activity, parentView, scrollView, getValidHeight(activity, expressAdType));
        this.expressAdType = expressAdType;
        init(activity, biddingAdCachedManager, expressAdCacheManager, borderType, parentView, activity.getLifecycle());
    }

    /**
     * Small slots use ExpressSmallValidHieght and others ExpressValidHieght, each converted from
     * dp to pixels for ScrollAdManager.
     */
    private static int getValidHeight(Context context, ExpressAdType expressAdType) {
        AdBiddingApi adBiddingApi = OperatorInfo.getInstance().getAdBiddingApi();
        return ConfigManager.convertDpToPx(context, expressAdType == ExpressAdType.small ?
                adBiddingApi.ExpressSmallValidHieght : adBiddingApi.ExpressValidHieght);
    }

    private void init(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager,
                      AdBorderType borderType, LinearLayout parentView, Lifecycle lifecycle) {
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.expressAdCacheManager = expressAdCacheManager;
        this.borderType = borderType;
        // Inflated without a root, so the layout params are given explicitly: full width (-1) and
        // wrapped height (-2).
        View view = LayoutInflater.from(activity).inflate(R.layout.view_ad, null);
        parentView.addView(view, new LinearLayout.LayoutParams(-1, -2));
        adView = view.findViewById(R.id.view_ad);
        topLine = view.findViewById(R.id.view_ad_top_line);
        bottomLine = view.findViewById(R.id.view_ad_bottom_line);
        // From here the owner's lifecycle drives the carousel. Resume reschedules a due turn,
        // pause stops it and gives up a running load, and destroy closes the slot.
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                ExpressAdManager.this.resume();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                ExpressAdManager.this.pause();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                ExpressAdManager.this.destroy();
            }
        });
    }

    /**
     * Shared per size, so small and large slots never take each other's parked winners.
     */
    private BiddingWinAdCacheManager getWinAdCacheManager() {
        return expressAdType == ExpressAdType.small ?
                BiddingWinAdCacheManager.expressSmallAdCachedManager : BiddingWinAdCacheManager.expressAdCachedManager;
    }

    @Override
    protected long getShowCarouselInterval() {
        return operatorInfo.getAdBiddingApi().ExpressShowCarouselInterval;
    }

    @Override
    protected long getClickCarouselInterval() {
        return operatorInfo.getAdBiddingApi().ExpressClickCarouselInterval;
    }

    @Override
    protected void onCarouselAd() {
        // A carousel turn loads with isCarousel true, so through canLoadAd it also needs the slot
        // visible and not closed.
        loadAd(true);
    }

    @Override
    protected void onLoadScrollAd() {
        // The scroll trigger goes straight to loadExpressAd, without waiting for init or setting a
        // finish listener.
        loadExpressAd(false);
    }

    public void loadAd() {
        loadAd((OnActionListener) null);
    }

    /**
     * onFinished runs once this load has ended, shown or not, or at once when no load starts.
     */
    public void loadAd(OnActionListener onFinished) {
        // A second call before the first load ends replaces the earlier listener.
        onLoadFinishedListener = onFinished;
        loadAd(false);
    }

    public void loadDelayAd() {
        loadDelayAd(null);
    }

    /**
     * Loads after AdBiddingApi.AdCarouselDelayTime, so the page settles first.
     */
    public void loadDelayAd(final OnActionListener onFinished) {
        // The delayed load still passes all the usual checks, so a slot paused or closed in the
        // meantime does not load.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(onFinished);
            }
        }, operatorInfo.getAdBiddingApi().AdCarouselDelayTime);
    }

    public void onNetworkAvailable() {
        onNetworkAvailable(null);
    }

    public void onNetworkAvailable(OnActionListener onFinished) {
        // Only a shown ad gets the network event. The loadAd that follows is not a carousel load,
        // so it starts only while no ad has been added; otherwise onFinished runs at once unless a
        // load is already running.
        if (isShowed) {
            if (adBiddingManager != null) {
                adBiddingManager.onNetworkAvailable();
            }
            if (adBiddingFromCachedAd != null) {
                adBiddingFromCachedAd.onNetworkAvailable();
            }
        }
        loadAd(onFinished);
    }

    private void loadAd(final boolean isCarousel) {
        // Before init, the same steps wait for the init listener.
        if (isInited()) {
            if (isLoadVisible) {
                loadExpressAd(isCarousel);
            }
            // If loadExpressAd started a load, isLoading holds the listener back until
            // loadFinished. A hidden slot or a refused load runs it now.
            callLoadFinishedIfIdle();
        } else {
            setOnInitListener(new OnActionListener() {
                @Override
                public void onAction() {
                    if (isLoadVisible) {
                        loadExpressAd(isCarousel);
                    }
                    callLoadFinishedIfIdle();
                }
            });
        }
    }

    private void callLoadFinishedIfIdle() {
        // The field is cleared before the call, so the listener runs only once and can start
        // another load with a new listener without that listener being wiped.
        OnActionListener onFinished = onLoadFinishedListener;
        if (!isLoading && onFinished != null) {
            onLoadFinishedListener = null;
            onFinished.onAction();
        }
    }

    @Override
    protected void loadFinished(boolean isShowed) {
        super.loadFinished(isShowed);
        // Runs after the base has cleared isLoading and scheduled the next turn.
        callLoadFinishedIfIdle();
    }

    private void loadExpressAd(boolean isCarousel) {
        if (canLoadAd(isCarousel)) {
            // Set before the asynchronous init, so canLoadAd refuses any other trigger in the
            // meantime.
            isLoading = true;
            // No turn may fire during the load; loadFinished schedules the next one.
            stopCarousel();
            canLoadScrollAd = false;
            canCheckLoadScrollAd = false;
            initAd(new OnActionListener() {
                @Override
                public void onAction() {
                    clearOnAdInitListener();
                    loadCacheAd();
                }
            });
        }
    }

    /**
     * Each cached entry is taken out when tried, and a failed one comes back here, so the tries
     * end in a new bidding round once the caches are empty.
     */
    private void loadCacheAd() {
        // Paused mid-load: pause has already cleared isLoading and made the turn due at resume, so
        // nothing is finished here.
        if (!isForeground) {
            return;
        }
        // A hidden or shielded slot ends as a failed load, so the next try comes after
        // AdErrorCarouselInterval.
        if (!isVisible || operatorInfo.isShieldAd()) {
            loadFinished(false);
            return;
        }
        OnActionListener onFailListener = new OnActionListener() {
            @Override
            public void onAction() {
                loadCacheAd();
            }
        };
        // Page-parked managers go first, then shared winners, then a new bidding round.
        if (expressAdCacheManager != null) {
            ExpressAdBiddingManager adBiddingManager = expressAdCacheManager.getAndRemoveBiddingAd();
            if (adBiddingManager != null) {
                // Registered before showing; while an ad is shown, the manager only waits in
                // tempAdBiddingManager.
                setAdBiddingManager(adBiddingManager);
                showBiddingAd(adBiddingManager, adBiddingManager.getExpressAdBidding(), onFailListener);
                return;
            }
        }
        AdBidding adBidding = getWinAdCacheManager().getAndRemoveBiddingAd();
        if (adBidding == null) {
            loadBiddingAd();
        } else {
            // A cached winner has no manager, and passing null makes addAd track it as a cached
            // ad.
            setAdBiddingFromCachedAd(adBidding);
            showBiddingAd(null, adBidding, onFailListener);
        }
    }

    private void loadBiddingAd() {
        FragmentActivity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        // Each round uses a new manager on the small or large slot.
        final ExpressAdBiddingManager adBiddingManager = new ExpressAdBiddingManager(activity, biddingAdCachedManager,
                expressAdType == ExpressAdType.small ? operatorInfo.getAdSlotManager().getExpressSmallSlot() : operatorInfo.getAdSlotManager().getExpressSlot());
        setAdBiddingManager(adBiddingManager);
        // Unlike in the cache chain, a failure here ends the load instead of trying again.
        final OnActionListener onFailListener = new OnActionListener() {
            @Override
            public void onAction() {
                if (isForeground) {
                    loadFinished(false);
                }
            }
        };
        adBiddingManager.setOnAdListener(new OnAdListener<AdBidding>() {
            @Override
            public void onLoad(AdBidding adBidding) {
                // Results that arrive while paused are dropped, because pause has already dealt
                // with the load.
                if (!isForeground) {
                    return;
                }
                // Example: an ad with eCPM 120 that arrives while the slot is off screen is
                // parked, in the shared cache if it may be cached globally, else in the page cache
                // if there is one. With eCPM 0, or with nowhere to park it, the ad is shown
                // anyway.
                if (operatorInfo.isShieldAd() || !adBidding.isValid()) {
                    loadFinished(false);
                } else if (adBidding.getEcpm() > 0 && (!isVisible || !isAdLayoutVisible()) && (adBidding.canGlobalCached() || expressAdCacheManager != null)) {
                    // Parked out of sight: the manager lets the ad go before the cache owns it.
                    if (tempAdBiddingManager == adBiddingManager) {
                        // Unlinking the parked manager keeps loadFinished, clear and destroy from
                        // destroying it.
                        tempAdBiddingManager = null;
                    }
                    if (ExpressAdManager.this.adBiddingManager == adBiddingManager) {
                        ExpressAdManager.this.adBiddingManager = null;
                    }
                    if (adBidding.canGlobalCached()) {
                        // forceNotifyLossBidding runs on the manager, then only the ad moves to
                        // the shared cache; the manager itself is not kept.
                        adBiddingManager.forceNotifyLossBidding();
                        getWinAdCacheManager().addBiddingAd(adBidding);
                    } else {
                        // The whole manager is parked, and loadCacheAd takes it back on a later
                        // load of this page.
                        expressAdCacheManager.addBiddingAd(adBiddingManager);
                    }
                    // Counts as a failed load: an ad already shown stays, and the next turn comes
                    // after the error interval.
                    loadFinished(false);
                } else {
                    showBiddingAd(adBiddingManager, adBidding, onFailListener);
                }
            }

            @Override
            public void onError() {
                if (isForeground) {
                    loadFinished(false);
                }
            }
        });
        adBiddingManager.loadAd();
    }

    /**
     * Express ads render themselves; native ads are drawn into a Large* or Small* view.
     */
    private void showBiddingAd(final AdBiddingManager adBiddingManager, final AdBidding adBidding, final OnActionListener onFailListener) {
        FragmentActivity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        // A missing or invalid ad goes to onFailListener, which means the next cache entry, or the
        // end of the load for a new round.
        if (adBidding == null || !adBidding.isValid()) {
            onFailListener.onAction();
        } else if (adBidding instanceof BannerAdBidding) {
            // Banner-type ads render their own view and report back through the listener.
            BannerAdBidding expressAdBidding = (BannerAdBidding) adBidding;
            expressAdBidding.setOnBannerAdInteractionListener(new OnExpressAdInteractionListener() {
                @Override
                public void onRenderSuccess(View view) {
                    if (isForeground) {
                        // A render that finishes while paused is not added.
                        addAd(view, adBiddingManager, adBidding);
                    }
                }

                @Override
                public void onRenderFail(int errorCode, String msg) {
                    onFailListener.onAction();
                }

                @Override
                public void onExpose() {
                    // The load counts as shown only on exposure, which sets the show or click
                    // interval for the next turn.
                    loadFinished(true);
                }

                @Override
                public void onClick() {
                    // Moves the next turn to the click interval.
                    setClicked(true);
                }

                @Override
                public void onClose() {
                    // The user closed the ad: the slot is cleared and loads no more.
                    close();
                }

                @Override
                public void onShowError(int showErrorCode, String msg) {
                    if (isForeground) {
                        // While in the foreground, clearViewBeforeFinish removes the view unless a
                        // manager waits in tempAdBiddingManager; the fail listener runs either
                        // way.
                        clearViewBeforeFinish();
                    }
                    onFailListener.onAction();
                }
            });
            expressAdBidding.render(activity);
        } else if (adBidding instanceof NativeAdBidding) {
            NativeAdBidding nativeAdBidding = (NativeAdBidding) adBidding;
            nativeAdBidding.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener() {
                @Override
                public void onRenderSuccess(View view) {
                    if (isForeground) {
                        addAd(view, adBiddingManager, adBidding);
                    }
                }

                @Override
                public void onRenderFail() {
                    onFailListener.onAction();
                }

                @Override
                public void onExpose() {
                    loadFinished(true);
                }

                @Override
                public void onClick() {
                    setClicked(true);
                }

                @Override
                public void onDownloadDialogShow() {
                }

                @Override
                public void onDownloadDialogClose() {
                }

                @Override
                public void onClose() {
                    close();
                }

                @Override
                public void onShowError(int showErrorCode, String msg) {
                    if (isForeground) {
                        clearViewBeforeFinish();
                    }
                    onFailListener.onAction();
                }
            });
            // Native ads are registered against a view built by createAdView, and onRenderSuccess
            // then adds it.
            nativeAdBidding.registerView(activity, createAdView(activity, nativeAdBidding));
        } else {
            // Any other bidding type is treated as a failed show.
            onFailListener.onAction();
        }
    }

    private AdView createAdView(FragmentActivity activity, NativeAdBidding adBidding) {
        List<AdImage> images = adBidding.getOptimalImages();
        // Single-image layouts use only the first optimal image, which may be null.
        AdImage image = images == null || images.isEmpty() ? null : images.get(0);
        String desc = adBidding.getDesc();
        // The text falls back from the description to the title.
        if (Validation.isBlank(desc)) {
            desc = adBidding.getTitle();
        }
        if (expressAdType == ExpressAdType.small) {
            // The small views have no name row, so the name is the last fallback of the text.
            if (Validation.isBlank(desc)) {
                desc = adBidding.getName();
            }
            // Video wins over images, and more than one image picks the multi-image view. For
            // example, three images without video give SmallImagesAdView, while one image or none
            // give SmallImageAdView.
            if (adBidding.isVideo()) {
                return new SmallVideoAdView(activity, adBidding.getVideoWidth(), adBidding.getVideoHeight(), desc,
                        adBidding.getCreativeText(), adBidding.getLogo(), adBidding.getAppInfo());
            } else if (images != null && images.size() > 1) {
                return new SmallImagesAdView(activity, images, desc, adBidding.getCreativeText(), adBidding.getLogo(), adBidding.getAppInfo());
            }
            return new SmallImageAdView(activity, image, desc, adBidding.getCreativeText(), adBidding.getLogo(), adBidding.getAppInfo());
        }
        // The large views also show the icon and the name.
        if (adBidding.isVideo()) {
            return new LargeVideoAdView(activity, adBidding.getVideoWidth(), adBidding.getVideoHeight(), adBidding.getIcon(),
                    adBidding.getName(), desc, adBidding.getCreativeText(), adBidding.getLogo(), adBidding.getAppInfo());
        } else if (images != null && images.size() > 1) {
            return new LargeImagesAdView(activity, images, adBidding.getIcon(), adBidding.getName(), desc,
                    adBidding.getCreativeText(), adBidding.getLogo(), adBidding.getAppInfo());
        }
        return new LargeImageAdView(activity, image, adBidding.getIcon(), adBidding.getName(), desc,
                adBidding.getCreativeText(), adBidding.getLogo(), adBidding.getAppInfo());
    }

    @Override
    protected void addAd(View view, AdBiddingManager adBiddingManager, AdBidding adBidding) {
        // The base has already swapped managers; a null manager destroyed both the waiting and the
        // shown manager.
        super.addAd(view, adBiddingManager, adBidding);
        if (adBiddingManager == null) {
            // The cached ad now shown was the waiting one, so the waiting field is dropped without
            // destroying it. An older shown cached ad is destroyed unless it is the same object.
            tempAdBiddingFromCachedAd = null;
            if (adBiddingFromCachedAd != adBidding) {
                destroyAdBiddingFromCachedAd();
                adBiddingFromCachedAd = adBidding;
            }
        } else {
            // A manager's ad replaces any cached ad, shown or waiting.
            destroyTempAdBiddingFromCachedAd();
            destroyAdBiddingFromCachedAd();
        }
        // The old view is removed only now. The new view is detached from any earlier parent
        // first, because Android refuses to add a view that already has a parent.
        clearView();
        ConfigManager.removeFromParent(view);
        adView.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    protected void setAdBiddingManager(AdBiddingManager adBiddingManager) {
        super.setAdBiddingManager(adBiddingManager);
        // Mirrors the base: a shown slot drops its waiting cached ad for the new waiting manager,
        // and an empty slot drops its shown cached ad.
        if (isSuccessed) {
            destroyTempAdBiddingFromCachedAd();
        } else {
            destroyAdBiddingFromCachedAd();
        }
    }

    private void setAdBiddingFromCachedAd(AdBidding adBidding) {
        // Mirrors setAdBiddingManager. With an ad shown, the winner waits and replaces any waiting
        // manager or cached ad; otherwise it replaces the current ones at once.
        if (isSuccessed) {
            destroyTempAdBiddingManager();
            destroyTempAdBiddingFromCachedAd();
            tempAdBiddingFromCachedAd = adBidding;
        } else {
            destroyAdBiddingManager();
            destroyAdBiddingFromCachedAd();
            adBiddingFromCachedAd = adBidding;
        }
    }

    private void destroyAdBiddingFromCachedAd() {
        if (adBiddingFromCachedAd != null) {
            adBiddingFromCachedAd.destroy();
            adBiddingFromCachedAd = null;
        }
    }

    private void destroyTempAdBiddingFromCachedAd() {
        if (tempAdBiddingFromCachedAd != null) {
            // The same object may sit in both fields, and then only the reference is dropped.
            if (tempAdBiddingFromCachedAd != adBiddingFromCachedAd) {
                tempAdBiddingFromCachedAd.destroy();
            }
            tempAdBiddingFromCachedAd = null;
        }
    }

    @Override
    public void clear() {
        // The base clear handles managers, timers and views; the cached ads go afterwards.
        super.clear();
        destroyTempAdBiddingFromCachedAd();
        destroyAdBiddingFromCachedAd();
    }

    /**
     * Lines follow the border type only while an ad is shown; as in BannerAdManager, none leaves
     * them as they are.
     */
    @Override
    protected void updateView(boolean isShowed) {
        // Repeated calls with the same state change nothing. Example: with border type top, a
        // shown ad gets only the top line, and when no ad is shown both lines are hidden.
        if (isShowed == this.isShowed) {
            return;
        }
        this.isShowed = isShowed;
        if (isShowed) {
            if (borderType == AdBorderType.all) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (borderType == AdBorderType.top) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            } else if (borderType == AdBorderType.bottom) {
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearView() {
        // Removes only the ad's children; the inflated wrapper and its lines stay in parentView.
        adView.removeAllViews();
    }
}
