/*
 * Keeps won bidding results in a list sorted ascending by eCPM, so the highest bid is handed out
 * first. Each of the three shared instances serves one slot kind. Unlike BiddingAdCachedList, it
 * takes no lock.
 */
package com.fenvatix.model.ad.cache;

import com.fenvatix.model.ad.bidding.AdBidding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BiddingWinAdCacheManager {
    public static final BiddingWinAdCacheManager expressAdCachedManager = new BiddingWinAdCacheManager();
    public static final BiddingWinAdCacheManager expressSmallAdCachedManager = new BiddingWinAdCacheManager();
    public static final BiddingWinAdCacheManager nativeAdCachedManager = new BiddingWinAdCacheManager();
    private final List<AdBidding> biddingCachedDatas = new ArrayList<>();

    /**
     * The last element has the highest eCPM; returns null when empty.
     */
    public AdBidding getAndRemoveBiddingAd() {
        int index = biddingCachedDatas.size() - 1;
        if (index >= 0) {
            return biddingCachedDatas.remove(index);
        }
        return null;
    }

    public void addBiddingAd(AdBidding biddingNative) {
        // Load data is dropped before caching. binarySearch returns a match index or minus the
        // insertion point minus one; e.g. eCPMs [5,8] with a new 8 returns 1 and inserts at 2, and
        // a new 6 returns -2 and inserts at 1.
        biddingNative.clearLoadData();
        int index = Collections.binarySearch(biddingCachedDatas, biddingNative,
                Comparator.comparingInt(AdBidding::getEcpm));
        if (index >= 0) {
            biddingCachedDatas.add(index + 1, biddingNative);
        } else {
            biddingCachedDatas.add(-index - 1, biddingNative);
        }
    }
}
