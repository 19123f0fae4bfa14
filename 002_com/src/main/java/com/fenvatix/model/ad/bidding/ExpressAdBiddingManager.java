/*
 * Builds feed biddings for a slot and forwards their results and lifecycle. The constructor
 * chooses the small or large express cache pool from the slot type. getAdBidding maps each
 * configured network entry to a native or express bidding class. When a load succeeds, that
 * bidding is kept and passed to the listener. Resume, pause and network-available calls are then
 * forwarded to it. A success that arrives before setOnAdListener is not replayed, though
 * getExpressAdBidding still returns it.
 */
package com.fenvatix.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.model.ad.api.AdAdn;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.AdSlotType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;

/**
 * Express (feed) slot manager for the Express and ExpressSmall slots. IsNative == 1 picks a
 * network's native ad, drawn by the app; otherwise its express ad, drawn by the network. Networks
 * without an express ad here always give their native ad; Csj has neither and is skipped.
 */
public class ExpressAdBiddingManager extends AdBiddingManager {
    // 广告信息
    private AdBidding expressAdBidding;
    // 广告监听回调
    private OnAdListener<AdBidding> onAdListener;

    public ExpressAdBiddingManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot) {
        // The pool is chosen as in ExpressAdBidding: the ExpressSmall slot type uses the small
        // pool, and any other type uses the large one.
        super(activity, biddingAdCachedManager, AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType) ?
                BiddingAdCachedManager.expressSmallAdCachedManager : BiddingAdCachedManager.expressAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // Only the value 1 selects native; for example, 0 or 2 give the express class where a
        // network has one.
        boolean isNative = adSlot.IsNative == 1;
        // Gdt, Sigmob, Hw and Um return their native class whatever IsNative says.
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            return new GdtNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Bd.name().equals(adSlot.Adn)) {
            return isNative ? new BdNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new BdExpressAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return new SigmobNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            return new HwNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            return isNative ? new HonorNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new HonorExpressAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            return isNative ? new KsNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot)
                    : new KsExpressAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            return new UmNativeAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        // Any network name not matched above, Csj included, returns null.
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // Each success replaces the stored bidding, so lifecycle calls reach the most recent
        // winner.
        expressAdBidding = adBidding;
        if (onAdListener != null) onAdListener.onLoad(adBidding);
    }

    @Override
    protected void onLoadAdFail() {
        if (onAdListener != null) onAdListener.onError();
    }

    public void setOnAdListener(OnAdListener<AdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    public AdBidding getExpressAdBidding() {
        return expressAdBidding;
    }

    @Override
    public void onNetworkAvailable() {
        // Before any success these forwards reach no bidding, but resume and pause still run the
        // base manager's handling.
        if (expressAdBidding != null) expressAdBidding.onNetworkAvailable();
    }

    @Override
    public void resume() {
        super.resume();
        if (expressAdBidding != null) expressAdBidding.resume();
    }

    @Override
    public void pause() {
        super.pause();
        if (expressAdBidding != null) expressAdBidding.pause();
    }
}
