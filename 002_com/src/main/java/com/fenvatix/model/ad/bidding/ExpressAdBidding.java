package com.fenvatix.model.ad.bidding;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.AdSlotType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;

/**
 * Base for express (feed) biddings, which render their own view like a banner. They are cached in
 * the large or small express pool of their slot, and subclasses set the material type from the
 * ad they load.
 */
public abstract class ExpressAdBidding extends BannerAdBidding {

    public ExpressAdBidding(BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(biddingAdCachedManager, adBiddingSlot, adSlot);
        this.globalBiddingAdCachedManager = AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType) ?
                BiddingAdCachedManager.expressSmallAdCachedManager : BiddingAdCachedManager.expressAdCachedManager;
        this.biddingMaterialType = BiddingMaterialType.Other;
    }
}
