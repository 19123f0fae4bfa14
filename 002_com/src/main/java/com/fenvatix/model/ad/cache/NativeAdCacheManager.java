/*
 * Caches native ad bidding managers sorted ascending by eCPM and pops the highest first. The only
 * constructor ties the cache to an activity: when that activity is destroyed, every entry still
 * cached is destroyed and the list is emptied.
 */
package com.fenvatix.model.ad.cache;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.model.ad.bidding.AdBiddingManager;
import com.fenvatix.model.ad.bidding.NativeAdBiddingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NativeAdCacheManager {
    /**
     * Sorted ascending by getEcpm; order holds only while all inserts go through addBiddingAd.
     */
    private final List<NativeAdBiddingManager> biddingCachedDatas = new ArrayList<>();

    public NativeAdCacheManager(FragmentActivity activity) {
        // addObserver is called directly, so construction must happen on the main thread.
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

    public NativeAdBiddingManager getAndRemoveBiddingAd() {
        // Takes the last, highest-eCPM entry, or returns null when nothing is cached.
        int index = biddingCachedDatas.size() - 1;
        if (index >= 0) {
            return biddingCachedDatas.remove(index);
        }
        return null;
    }

    public void addBiddingAd(NativeAdBiddingManager biddingNative) {
        // e.g. eCPMs [3,7] and a new 5 give -2, so it is inserted at index 1; a new 7 is found at
        // 1 and inserted at 2.
        int index = Collections.binarySearch(biddingCachedDatas, biddingNative,
                Comparator.comparingInt(AdBiddingManager::getEcpm));
        if (index >= 0) {
            biddingCachedDatas.add(index + 1, biddingNative);
        } else {
            biddingCachedDatas.add(-index - 1, biddingNative);
        }
    }
}
