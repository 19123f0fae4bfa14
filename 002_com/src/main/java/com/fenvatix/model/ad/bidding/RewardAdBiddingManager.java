/*
 * Creates a rewarded bidding object for each ad slot by its Adn string, keeps the last success and
 * reports load results to one optional OnAdListener. getAdBidding, onLoadAdSuccess and
 * onLoadAdFail override hooks of AdBiddingManager, and resume and pause are forwarded to the held
 * bid.
 */
package com.fenvatix.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.model.ad.api.AdAdn;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;

public class RewardAdBiddingManager extends AdBiddingManager {
    /**
     * Passed only to the Csj and Honor bids; the other constructors take no reward name.
     */
    private final String rewardName;
    private OnAdListener<RewardAdBidding> onAdListener;
    private RewardAdBidding rewardAdBidding;

    public RewardAdBiddingManager(FragmentActivity activity, BiddingAdCachedManager cachePool, AdBiddingSlot adBiddingSlot, String rewardName) {
        // Every bid shares the reward ad cache manager, the same one RewardAdBidding passes up to
        // AdBidding.
        super(activity, cachePool, BiddingAdCachedManager.rewardAdCachedManager, adBiddingSlot);
        this.rewardName = rewardName;
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // Unlike the native manager, this has a Csj branch. A null or unmatched Adn returns null.
        if (AdAdn.Csj.name().equals(adSlot.Adn)) {
            return new CsjRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot, rewardName);
        } else if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            return new GdtRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Bd.name().equals(adSlot.Adn)) {
            return new BdRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return new SigmobRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            return new HwRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            return new HonorRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot, rewardName);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            return new KsRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            return new UmRewardAdBidding(biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // Kept for getRewardAdBidding, resume and pause. A later failure leaves the previous
        // success in place because onLoadAdFail does not clear it.
        rewardAdBidding = (RewardAdBidding) adBidding;
        if (onAdListener != null) onAdListener.onLoad(rewardAdBidding);
    }

    @Override
    protected void onLoadAdFail() {
        if (onAdListener != null) onAdListener.onError();
    }

    public void setOnAdListener(OnAdListener<RewardAdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    /**
     * Returns null until a load succeeds.
     */
    public RewardAdBidding getRewardAdBidding() {
        return rewardAdBidding;
    }

    @Override
    public void resume() {
        // Runs the superclass first, then the held bid, which is skipped while none has loaded;
        // pause uses the same order.
        super.resume();
        if (rewardAdBidding != null) rewardAdBidding.resume();
    }

    @Override
    public void pause() {
        super.pause();
        if (rewardAdBidding != null) rewardAdBidding.pause();
    }
}
