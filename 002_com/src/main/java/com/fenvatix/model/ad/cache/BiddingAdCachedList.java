/*
 * Caches ad requests for one cache key as a stack. Each operation locks on the list itself, so
 * adds, pops and clears from different threads never interleave.
 */
package com.fenvatix.model.ad.cache;

import com.fenvatix.model.ad.request.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class BiddingAdCachedList {
    private final List<AdRequest> adRequests = new ArrayList<>();

    public void clear() {
        synchronized (adRequests) {
            for (int i = 0; i < adRequests.size(); i++) {
                adRequests.get(i).destroy();
            }
            adRequests.clear();
        }
    }

    /**
     * Pops the most recently added request, or returns null when the list is empty.
     */
    public AdRequest getAndRemoveAd() {
        synchronized (adRequests) {
            int index = adRequests.size() - 1;
            if (index >= 0) {
                return adRequests.remove(index);
            }
        }
        return null;
    }

    public void addAd(AdRequest adRequest) {
        synchronized (adRequests) {
            adRequests.add(adRequest);
        }
    }
}
