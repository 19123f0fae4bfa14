/*
 * Base for banner-style bidding ads. Subclasses load and render an ad, then report each outcome
 * through the protected callAd methods. Each of those methods hands the event to the registered
 * OnExpressAdInteractionListener inside a Runnable passed to ThreadUtils.runOnUIThread. The
 * listener is read only when that Runnable runs, so an event raised while no listener is set is
 * dropped. render only records that it was called; subclasses call super.render first, and they
 * check isRenderCalled later to decide whether a load error must also surface as a show error.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BannerAdBidding extends AdBidding {
    // 渲染方法已被调用
    protected final AtomicBoolean isRenderCalled = new AtomicBoolean();
    // 广告监听回调
    protected OnExpressAdInteractionListener onBannerAdInteractionListener;
    /**
     * Set by callAdRenderSuccess before the listener is notified, so getAdView already returns the
     * view inside onRenderSuccess; it stays null until a successful render.
     */
    private View adView;
    // 是否可以调用，显示失败方法
    private boolean canCallAdShowError = true;

    public BannerAdBidding(BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // Every banner bidding passes the shared banner cache manager from BiddingAdCachedManager
        // alongside the caller's own manager.
        super(biddingAdCachedManager, BiddingAdCachedManager.bannerAdCachedManager, adBiddingSlot, adSlot);
        this.biddingMaterialType = BiddingMaterialType.Banner;
    }

    protected void callAdRenderFail(int errorCode, String errorMsg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onRenderFail(errorCode, errorMsg);
                }
            }
        });
    }

    // 当广告渲染成功后调用
    protected void callAdRenderSuccess(View view) {
        this.adView = view;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onRenderSuccess(view);
                }
            }
        });
    }

    protected void callAdShowError(int errorCode, String errorMsg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before notifying, which limits each instance to a single
                // onShowError even when several failures report one.
                if (canCallAdShowError && onBannerAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onBannerAdInteractionListener.onShowError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    protected void callAdExpose() {
        // The base bookkeeping runs first, on the caller's thread; only the listener call is
        // posted.
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onExpose();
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
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onClick();
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onClose();
                }
            }
        });
    }

    public void render(Activity activity) {
        isRenderCalled.set(true);
    }

    public View getAdView() {
        return adView;
    }

    public void setOnBannerAdInteractionListener(OnExpressAdInteractionListener onBannerAdInteractionListener) {
        this.onBannerAdInteractionListener = onBannerAdInteractionListener;
    }
}
