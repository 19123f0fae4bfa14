/*
 * Picks and drives the banner ad for one bidding slot. The base manager asks getAdBidding for an
 * AdBidding per AdSlot, and when loading ends it calls either onLoadAdSuccess with the chosen
 * bidding or onLoadAdFail. The chosen bidding is kept so callers can fetch it, and so that resume,
 * pause and network-available calls reach it. Results go to the single OnAdListener registered
 * with setOnAdListener; when none is set, a success is only stored.
 */
package com.fenvatix.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.model.ad.api.AdAdn;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;

public class BannerAdBiddingManager
    extends AdBiddingManager {
    // 广告信息
    private AdBidding bannerAdBidding;
    // 广告监听回调
    private OnAdListener<AdBidding> onAdListener;

    public BannerAdBiddingManager(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager,
                                  AdBiddingSlot adBiddingSlot) {
        super(fragmentActivity, biddingAdCachedManager, BiddingAdCachedManager.bannerAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        if (AdAdn.Csj.name().equals(adSlot.Adn)) {
            return new CsjBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new GdtNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
            }
            return new GdtBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        boolean isBd = AdAdn.Bd.name().equals(adSlot.Adn);
        if (isBd) {
            if (adSlot.IsNative == 1) {
                return new BdNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
            }
            return new BdBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return new SigmobNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HwNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
            }
            return new HwBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HonorNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
            }
            return new HonorBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new KsNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
            }
            return new KsBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        if (AdAdn.Um.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new UmNativeAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
            }
            return new UmBannerAdBidding(this.biddingAdCachedManager, this.adBiddingSlot, adSlot);
        }
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding bannerAdBidding) {
        // The bidding is stored before the listener runs, so getBannerAdBidding already returns it
        // from inside onLoad.
        this.bannerAdBidding = bannerAdBidding;
        OnAdListener<AdBidding> onAdListener = this.onAdListener;
        if (onAdListener != null) {
            onAdListener.onLoad(bannerAdBidding);
        }
    }

    @Override
    protected void onLoadAdFail() {
        if (this.onAdListener != null) {
            this.onAdListener.onError();
        }
    }

    public void setOnAdListener(OnAdListener<AdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    public AdBidding getBannerAdBidding() {
        return this.bannerAdBidding;
    }

    @Override
    public void onNetworkAvailable() {
        // This is forwarded only once a load has succeeded; before that it does nothing.
        if (this.bannerAdBidding != null) {
            this.bannerAdBidding.onNetworkAvailable();
        }
    }

    @Override
    public void resume() {
        // The manager's own resume runs before the current bidding's resume.
        super.resume();
        if (this.bannerAdBidding != null) {
            this.bannerAdBidding.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.bannerAdBidding != null) {
            this.bannerAdBidding.pause();
        }
    }
}
