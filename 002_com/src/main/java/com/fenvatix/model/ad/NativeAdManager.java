/*
 * Shows one native ad inside adLayout on a scrolling screen and keeps it refreshed. Loads start
 * from loadAd, carousel ticks or scroll triggers, pass the canLoadAd gate, initialise, and then
 * draw from the per-screen NativeAdCacheManager, then the global win cache, and only then a fresh
 * bidding round. showBiddingAd builds a NativeAdView and registers it, and a successful render
 * reaches addAd, which swaps the view into adLayout. Cached-win ads are held in two slots, current
 * and pending, chosen by the inherited isSuccessed flag. Activity lifecycle events drive resume,
 * pause and destroy.
 */
package com.fenvatix.model.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.AdBiddingManager;
import com.fenvatix.model.ad.bidding.NativeAdBidding;
import com.fenvatix.model.ad.bidding.NativeAdBiddingManager;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.OnNativeAdInteractionListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.BiddingWinAdCacheManager;
import com.fenvatix.model.ad.cache.NativeAdCacheManager;
import com.fenvatix.model.ad.render.NativeAdView;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ExtendScrollView;

/**
 * 原生广告管理
 */
public class NativeAdManager extends ScrollAdManager {
    /**
     * Passed unchanged into every NativeAdView built in showBiddingAd.
     */
    private final boolean isWhite;
    /**
     * Receives the rendered ad view; updateView toggles its visibility, and its parent's shown
     * state gates both loading and carousel.
     */
    private final ViewGroup adLayout;
    private final BiddingAdCachedManager biddingCachedManager;
    /**
     * May be null; loadCacheAd then skips the per-screen cache, and ads loaded while hidden are
     * shown directly unless they can go to the global cache.
     */
    private final NativeAdCacheManager nativeAdCacheManager;

    /**
     * Ad taken from the global win cache that currently owns the display slot; destroyed when
     * replaced or when a bidding manager takes over.
     */
    private AdBidding adBiddingFromCachedAd;
    /**
     * Pending cached ad held while isSuccessed is set; addAd promotes it without destroying it,
     * and other paths destroy it.
     */
    private AdBidding tempAdBiddingFromCachedAd;

    public NativeAdManager(
            FragmentActivity activity,
            BiddingAdCachedManager biddingCachedManager,
            NativeAdCacheManager nativeAdCacheManager,
            ViewGroup adLayout,
            View view,
            ExtendScrollView scrollView,
            boolean isWhite) {
        // The configured NativeValidHieght is in dp and is converted to pixels before reaching the
        // superclass.
        super(activity, view, scrollView, ConfigManager.convertDpToPx(activity, OperatorInfo.getInstance().getAdBiddingApi().NativeValidHieght));
        this.biddingCachedManager = biddingCachedManager;
        this.nativeAdCacheManager = nativeAdCacheManager;
        this.adLayout = adLayout;
        this.isWhite = isWhite;

        // Hides adLayout only if the inherited isShowed is currently true; otherwise updateView
        // changes nothing.
        updateView(false);

        // The observer keeps this manager referenced by the activity's lifecycle, so destroy()
        // runs once the activity is destroyed.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                resume();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }

    /**
     * False when adLayout has no parent or its parent is not a View; otherwise View.isShown, which
     * needs the parent and all its ancestors visible and attached.
     */
    private boolean isParentShown() {
        ViewParent parent = adLayout.getParent();
        return parent instanceof View && ((View) parent).isShown();
    }

    @Override
    protected boolean canCarousel() {
        // A hidden parent section stops rotation even when the superclass would allow it.
        return super.canCarousel() && isParentShown();
    }

    @Override
    protected long getShowCarouselInterval() {
        return operatorInfo.getAdBiddingApi().NativeShowCarouselInterval;
    }

    @Override
    protected long getClickCarouselInterval() {
        return operatorInfo.getAdBiddingApi().NativeClickCarouselInterval;
    }

    @Override
    protected void onCarouselAd() {
        // Carousel reloads pass isCarousel true through to canLoadAd.
        loadAd(true);
    }

    @CallSuper
    @Override
    public void clear() {
        // Superclass cleanup runs first, then the pending cached ad is destroyed before the
        // current one, so the shared-reference check in destroyTempAdBiddingFromCachedAd still
        // sees the current slot.
        super.clear();
        destroyTempAdBiddingFromCachedAd();
        destroyAdBiddingFromCachedAd();
    }

    @Override
    protected void setAdBiddingManager(AdBiddingManager adBiddingManager) {
        // Once super stores the manager, the cached ad in the same slot is dropped: the pending
        // one when isSuccessed is set, otherwise the current one, so a manager and a cached ad
        // never share a slot.
        super.setAdBiddingManager(adBiddingManager);
        if (isSuccessed) {
            destroyTempAdBiddingFromCachedAd();
        } else {
            destroyAdBiddingFromCachedAd();
        }
    }

    /**
     * Mirror of setAdBiddingManager: it empties both the manager and the cached ad of the chosen
     * slot before storing the new ad there.
     */
    private void setAdBiddingFromCachedAd(AdBidding adBidding) {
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

    protected void destroyTempAdBiddingFromCachedAd() {
        if (tempAdBiddingFromCachedAd != null) {
            // When pending and current are the same object, only the reference is cleared, so the
            // ad on screen is not destroyed.
            if (tempAdBiddingFromCachedAd != adBiddingFromCachedAd) {
                tempAdBiddingFromCachedAd.destroy();
            }
            tempAdBiddingFromCachedAd = null;
        }
    }

    public void onNetworkAvailable() {
        // Network notices go to loaders only while the ad is shown; loadAd is attempted either
        // way.
        if (isShowed) {
            if (adBiddingManager != null) {
                adBiddingManager.onNetworkAvailable();
            }
            if (adBiddingFromCachedAd != null) {
                adBiddingFromCachedAd.onNetworkAvailable();
            }
        }
        loadAd();
    }

    @Override
    protected boolean canLoadAd(boolean isCarousel) {
        return super.canLoadAd(isCarousel) && isParentShown();
    }

    public void loadAd() {
        loadAd(false);
    }

    /**
     * Before init, the load is deferred through setOnInitListener, and isLoadVisible is read when
     * that callback fires, not now.
     */
    private void loadAd(boolean isCarousel) {
        if (isInited()) {
            if (isLoadVisible) {
                loadNativeAd(isCarousel);
            }
        } else {
            setOnInitListener(new OnActionListener() {
                @Override
                public void onAction() {
                    if (isLoadVisible) {
                        loadNativeAd(isCarousel);
                    }
                }
            });
        }
    }

    @Override
    protected void onLoadScrollAd() {
        // Scroll-triggered loads skip the isInited and isLoadVisible checks in loadAd and go
        // straight to the canLoadAd gate.
        loadNativeAd(false);
    }

    private void loadNativeAd(final boolean isCarousel) {
        if (canLoadAd(isCarousel)) {
            // Flags and the carousel stop are set before the asynchronous init so other triggers
            // cannot start a second load meanwhile.
            isLoading = true;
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
     * Source order is per-screen cache, global win cache, then a fresh bid. Every failed show
     * calls this again, and since entries are removed when taken, the recursion ends once the
     * caches are empty. In the background it returns without calling loadFinished.
     */
    private void loadCacheAd() {
        if (isForeground) {
            // A hidden screen or shielded ads end the load as unsuccessful without touching any
            // cache.
            if (!isVisible || operatorInfo.isShieldAd()) {
                loadFinished(false);
            } else {
                if (nativeAdCacheManager != null) {
                    NativeAdBiddingManager adBiddingManager = nativeAdCacheManager.getAndRemoveBiddingAd();

                    if (adBiddingManager != null) {
                        setAdBiddingManager(adBiddingManager);
                        showBiddingAd(adBiddingManager, adBiddingManager.getNativeAdBidding(), new OnActionListener() {
                            @Override
                            public void onAction() {
                                loadCacheAd();
                            }
                        });
                        return;
                    }
                }

                AdBidding adBidding = BiddingWinAdCacheManager.nativeAdCachedManager.getAndRemoveBiddingAd();

                if (adBidding == null) {
                    loadBiddingAd();
                } else {
                    setAdBiddingFromCachedAd(adBidding);
                    // A non-native entry is still stored by setAdBiddingFromCachedAd, so the next
                    // entry taken replaces and destroys it.
                    if (adBidding instanceof NativeAdBidding) {
                        showBiddingAd(null, (NativeAdBidding) adBidding, new OnActionListener() {
                            @Override
                            public void onAction() {
                                loadCacheAd();
                            }
                        });
                    } else {
                        loadCacheAd();
                    }
                }
            }
        }
    }

    private void loadBiddingAd() {
        if (isForeground) {
            FragmentActivity activity = this.activity.get();
            // With no activity it returns without calling loadFinished.
            if (activity == null) {
                return;
            }
            if (!isVisible || operatorInfo.isShieldAd()) {
                loadFinished(false);
            } else {
                // Each fresh bid gets its own manager for the native slot from the operator's slot
                // manager.
                final NativeAdBiddingManager adBiddingManager = new NativeAdBiddingManager(activity, biddingCachedManager, operatorInfo.getAdSlotManager().getNativeSlot());

                setAdBiddingManager(adBiddingManager);
                adBiddingManager.setOnAdListener(new OnAdListener<NativeAdBidding>() {
                    @Override
                    public void onLoad(NativeAdBidding adBidding) {
                        if (isForeground) {
                            if (operatorInfo.isShieldAd() || !adBidding.isValid()) {
                                loadFinished(false);
                            } else {
                                // Only a priced ad that cannot be seen now is set aside. For
                                // example, ecpm 0 while hidden falls to the else branch and is
                                // shown anyway; ecpm 5 while hidden is cached.
                                if (adBidding.getEcpm() > 0 && (!isVisible || !isAdLayoutVisible())) {
                                    if (adBidding.canGlobalCached()) {
                                        // The manager is unlinked from both inherited holders
                                        // before its ad moves to the global cache, so this class
                                        // no longer references it.
                                        if (tempAdBiddingManager == adBiddingManager) {
                                            tempAdBiddingManager = null;
                                        }

                                        if (NativeAdManager.this.adBiddingManager == adBiddingManager) {
                                            NativeAdManager.this.adBiddingManager = null;
                                        }

                                        // The bid is reported as lost before the ad enters the
                                        // global cache.
                                        adBiddingManager.forceNotifyLossBidding();

                                        BiddingWinAdCacheManager.nativeAdCachedManager.addBiddingAd(adBidding);
                                        loadFinished(false);
                                    } else if (nativeAdCacheManager == null) {
                                        // With no per-screen cache and no global caching allowed,
                                        // the ad is shown even though it may not be visible.
                                        showBiddingAd(adBiddingManager, adBiddingManager.getNativeAdBidding(), new OnActionListener() {
                                            @Override
                                            public void onAction() {
                                                if (isForeground) {
                                                    loadFinished(false);
                                                }
                                            }
                                        });
                                    } else {
                                        if (tempAdBiddingManager == adBiddingManager) {
                                            tempAdBiddingManager = null;
                                        }

                                        if (NativeAdManager.this.adBiddingManager == adBiddingManager) {
                                            NativeAdManager.this.adBiddingManager = null;
                                        }

                                        // The whole manager is stored, and loadCacheAd later takes
                                        // it back with getAndRemoveBiddingAd.
                                        nativeAdCacheManager.addBiddingAd(adBiddingManager);

                                        loadFinished(false);
                                    }
                                } else {
                                    showBiddingAd(adBiddingManager, adBiddingManager.getNativeAdBidding(), new OnActionListener() {
                                        @Override
                                        public void onAction() {
                                            if (isForeground) {
                                                loadFinished(false);
                                            }
                                        }
                                    });
                                }
                            }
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
        }
    }

    /**
     * adBiddingManager is null for ads from the global win cache. onFailListener decides whether
     * to try the next cached entry or just finish.
     */
    private void showBiddingAd(final NativeAdBiddingManager adBiddingManager, final NativeAdBidding adBidding, final OnActionListener onFailListener) {
        FragmentActivity activity = this.activity.get();
        if (activity == null) {
            return;
        }

        if (adBidding == null || !adBidding.isValid()) {
            onFailListener.onAction();
        } else {
            String desc;
            // Text falls back from description to title to name; for example, a blank description
            // with title "Sale" gives "Sale".
            if (Validation.isBlank(adBidding.getDesc())) {
                if (Validation.isBlank(adBidding.getTitle())) {
                    desc = adBidding.getName();
                } else {
                    desc = adBidding.getTitle();
                }
            } else {
                desc = adBidding.getDesc();
            }
            // The template view receives the icon, text and logo; the ad SDK hands back the real
            // view in onRenderSuccess.
            NativeAdView view = new NativeAdView(activity, isWhite, adBidding.getOptimalIcon(), desc, adBidding.getLogo());
            adBidding.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener() {
                @Override
                public void onRenderSuccess(View realView) {
                    if (isForeground) {
                        // Render results that arrive after the app left the foreground are
                        // dropped.
                        addAd(realView, adBiddingManager, adBidding);
                    }
                }

                @Override
                public void onRenderFail() {
                    onFailListener.onAction();
                }

                @Override
                public void onDownloadDialogShow() {
                }

                @Override
                public void onDownloadDialogClose() {
                }

                @Override
                public void onExpose() {
                    // Success is reported on exposure, not on render.
                    loadFinished(true);
                }

                @Override
                public void onClick() {
                    setClicked(true);
                }

                @Override
                public void onClose() {
                    close();
                }

                @Override
                public void onShowError(int code, String message) {
                    if (isForeground) {
                        // The partly added view is cleared before the fail path, but only in the
                        // foreground.
                        clearViewBeforeFinish();
                    }
                    onFailListener.onAction();
                }
            });

            // Registering starts rendering; the listener above receives the outcome.
            adBidding.registerView(activity, view);
        }
    }

    @Override
    protected void addAd(View adContentView, AdBiddingManager adBiddingManager, AdBidding adBiddingFromCachedAd) {
        super.addAd(adContentView, adBiddingManager, adBiddingFromCachedAd);
        // A null manager means a cached ad: it becomes current, and the pending reference is
        // cleared without destroying it, since it may be this same object. A manager-backed ad
        // instead destroys both cached slots.
        if (adBiddingManager == null) {
            tempAdBiddingFromCachedAd = null;
            if (this.adBiddingFromCachedAd != adBiddingFromCachedAd) {
                destroyAdBiddingFromCachedAd();
                this.adBiddingFromCachedAd = adBiddingFromCachedAd;
            }
        } else {
            destroyTempAdBiddingFromCachedAd();
            destroyAdBiddingFromCachedAd();
        }
        clearView();
        // Android throws if a child that already has a parent is added, so the view is detached
        // first.
        ConfigManager.removeFromParent(adContentView);
        adLayout.addView(adContentView);
    }

    @Override
    protected void updateView(boolean isShowed) {
        // Visibility is written only when the flag actually changes.
        if (isShowed != this.isShowed) {
            this.isShowed = isShowed;
            adLayout.setVisibility(isShowed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void clearView() {
        adLayout.removeAllViews();
    }
}
