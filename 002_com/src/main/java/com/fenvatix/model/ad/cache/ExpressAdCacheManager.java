/*
 * Caches express ad bidding managers in ascending eCPM order and hands out the highest first. The
 * activity constructor destroys whatever is still cached when that activity is destroyed. The
 * no-argument constructor registers no observer, so its entries are released only by whoever takes
 * them.
 */
package com.fenvatix.model.ad.cache;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.model.ad.bidding.AdBiddingManager;
import com.fenvatix.model.ad.bidding.ExpressAdBiddingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpressAdCacheManager {
    /**
     * Stays sorted by getEcpm only because every insert goes through addBiddingAd.
     */
    private final List<ExpressAdBiddingManager> biddingCachedDatas = new ArrayList<>();

    public ExpressAdCacheManager() {
    }

    public ExpressAdCacheManager(FragmentActivity activity) {
        // The observer is added directly, so this constructor has to be called on the main thread.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                for (int i = 0; i < biddingCachedDatas.size(); i++) {
                    biddingCachedDatas.get(i).destroy();
                }
                biddingCachedDatas.clear();
            }
        });
    }

    public ExpressAdBiddingManager getAndRemoveBiddingAd() {
        // The highest eCPM sits at the end; returns null when empty.
        int index = biddingCachedDatas.size() - 1;
        if (index >= 0) {
            return biddingCachedDatas.remove(index);
        }
        return null;
    }

    public void addBiddingAd(ExpressAdBiddingManager biddingNative) {
        // On an empty list binarySearch returns -1, so the first entry lands at index 0; equal
        // eCPMs go right after the match found.
        int index = Collections.binarySearch(biddingCachedDatas, biddingNative,
                Comparator.comparingInt(AdBiddingManager::getEcpm));
        if (index >= 0) {
            biddingCachedDatas.add(index + 1, biddingNative);
        } else {
            biddingCachedDatas.add(-index - 1, biddingNative);
        }
    }
}
