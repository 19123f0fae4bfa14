/*
 * Picks a native bidding object for each ad slot by the slot's Adn string and reports load results
 * to one optional OnAdListener. The overrides getAdBidding, onLoadAdSuccess and onLoadAdFail are
 * hooks of AdBiddingManager. This class keeps the last successful NativeAdBidding so that network,
 * resume and pause calls can be forwarded to it.
 */
package com.fenvatix.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.model.ad.api.AdAdn;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;

public class NativeAdBiddingManager extends AdBiddingManager {

    private OnAdListener<NativeAdBidding> onAdListener;
    /**
     * Set only by onLoadAdSuccess and never cleared by onLoadAdFail, so a later failure leaves the
     * previous success in place; each null check below skips forwarding until a load succeeds.
     */
    private NativeAdBidding nativeAdBidding;

    public NativeAdBiddingManager(FragmentActivity activity, BiddingAdCachedManager cachePool, AdBiddingSlot adBiddingSlot) {
        // Every bid created here shares the native ad cache manager passed up to the superclass.
        super(activity, cachePool, BiddingAdCachedManager.nativeAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // Compares against enum names, so a null or unmatched Adn returns null. Csj has no branch
        // here, so it also returns null.
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            return new GdtNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Bd.name().equals(adSlot.Adn)) {
            return new BdNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return new SigmobNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            return new HwNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            return new HonorNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            return new KsNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            return new UmNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // A listener set after this call is not told of the load, but it can still read the ad
        // through getNativeAdBidding.
        nativeAdBidding = (NativeAdBidding) adBidding;
        if (onAdListener != null) onAdListener.onLoad(nativeAdBidding);
    }

    @Override
    protected void onLoadAdFail() {
        if (onAdListener != null) onAdListener.onError();
    }

    public void setOnAdListener(OnAdListener<NativeAdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    public NativeAdBidding getNativeAdBidding() {
        return nativeAdBidding;
    }

    @Override
    public void onNetworkAvailable() {
        if (nativeAdBidding != null) nativeAdBidding.onNetworkAvailable();
    }

    @Override
    public void resume() {
        // Runs the superclass first, then the held bid; pause uses the same order.
        super.resume();
        if (nativeAdBidding != null) nativeAdBidding.resume();
    }

    @Override
    public void pause() {
        super.pause();
        if (nativeAdBidding != null) nativeAdBidding.pause();
    }
}
