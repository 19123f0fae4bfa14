/*
 * Splash slot manager that turns each configured source into a bidding chosen by network name and
 * IsNative, and then follows the winner. A successful round stores the winning bidding and hands
 * it to the listener, while a failed round only calls onError. Network availability, resume and
 * pause are forwarded to the stored bidding, so they reach nothing until a round has won.
 */
package com.fenvatix.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.model.ad.api.AdAdn;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;

/**
 * Splash slot manager. IsNative == 1 picks a network's native ad, drawn by the splash screen;
 * otherwise the network's own splash ad. It keeps the winner and forwards network and lifecycle
 * events to it.
 */
public class SplashAdBiddingManager extends AdBiddingManager {
    // 广告信息
    private AdBidding splashAdBidding;
    // 广告监听回调
    private OnAdListener<AdBidding> onAdListener;

    public SplashAdBiddingManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot) {
        super(activity, biddingAdCachedManager, BiddingAdCachedManager.splashAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // IsNative counts only when it equals 1; any other value, including 0, selects the
        // network's own splash ad.
        boolean isNative = adSlot.IsNative == 1;
        // Csj always gets its splash bidding, whatever IsNative says.
        if (AdAdn.Csj.name().equals(adSlot.Adn)) {
            return new CsjSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            return isNative ? new GdtNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new GdtSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Bd.name().equals(adSlot.Adn)) {
            return isNative ? new BdNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new BdSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return isNative ? new SigmobNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new SigmobSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            return isNative ? new HwNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new HwSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            return isNative ? new HonorNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new HonorSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            return isNative ? new KsNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new KsSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            return isNative ? new UmNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new UmSplashAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        // An Adn that matches none of the names, including a null Adn, yields null, because the
        // equals calls are made on the enum names.
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // The winner is stored before the listener runs, so lifecycle calls made from inside
        // onLoad already reach it.
        splashAdBidding = adBidding;
        if (onAdListener != null) onAdListener.onLoad(adBidding);
    }

    @Override
    protected void onLoadAdFail() {
        // A failed round does not clear a winner stored by an earlier success.
        if (onAdListener != null) onAdListener.onError();
    }

    public void setOnAdListener(OnAdListener<AdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public void onNetworkAvailable() {
        if (splashAdBidding != null) splashAdBidding.onNetworkAvailable();
    }

    @Override
    public void resume() {
        super.resume();
        // The manager's own resume runs before the winner's.
        if (splashAdBidding != null) splashAdBidding.resume();
    }

    @Override
    public void pause() {
        super.pause();
        // The manager's own pause runs first, as in resume.
        if (splashAdBidding != null) splashAdBidding.pause();
    }
}
