/*
 * Groups cached ad requests into BiddingAdCachedList buckets, keyed by a string built from a
 * bidding slot and an ad slot. There is one shared instance per slot kind. addCachedAd files a
 * request under the request's own cache key and creates the bucket on first use. getAdCachedList
 * hands the bucket out so callers can pop from it. The map is guarded by locking on itself. The
 * activity-bound constructor destroys every cached request when that activity is destroyed.
 */
package com.fenvatix.model.ad.cache;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.AdSlotType;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;

import java.text.DecimalFormat;
import java.util.HashMap;

public class BiddingAdCachedManager {
    public static final BiddingAdCachedManager splashAdCachedManager = new BiddingAdCachedManager();
    public static final BiddingAdCachedManager expressAdCachedManager = new BiddingAdCachedManager();
    public static final BiddingAdCachedManager expressSmallAdCachedManager = new BiddingAdCachedManager();
    public static final BiddingAdCachedManager bannerAdCachedManager = new BiddingAdCachedManager();
    public static final BiddingAdCachedManager nativeAdCachedManager = new BiddingAdCachedManager();
    public static final BiddingAdCachedManager rewardAdCachedManager = new BiddingAdCachedManager();
    /**
     * Maps a cache key to its bucket; nothing here removes a bucket, so on destroy buckets are
     * emptied but stay in the map.
     */
    private final HashMap<String, BiddingAdCachedList> adCachedMap = new HashMap<>();

    public BiddingAdCachedManager() {
    }

    public BiddingAdCachedManager(FragmentActivity activity) {
        // androidx lifecycle observers must be added on the main thread, hence the hop through
        // ThreadUtils before addObserver.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        synchronized (adCachedMap) {
                            for (BiddingAdCachedList list : adCachedMap.values()) {
                                list.clear();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins the adn, the slot type (NativeGrid folded into Native), an optional "_Native" suffix
     * and eCPM with at most two decimals; e.g. Adn "x", type "NativeGrid", IsNative 1, Ecpm 12.0
     * gives "x_Native_Native_12".
     */
    public static String getCachedKey(AdBiddingSlot biddingSlot, AdSlot adSlot) {
        return adSlot.Adn + "_" + (AdSlotType.NativeGrid.name().equals(biddingSlot.SlotType)
                ? AdSlotType.Native.name() : biddingSlot.SlotType) + (adSlot.IsNative == 1 ? "_Native" : "")
                + "_" + new DecimalFormat("#.##").format(adSlot.Ecpm);
    }

    /**
     * Returns null when nothing was ever cached under the key.
     */
    public BiddingAdCachedList getAdCachedList(String key) {
        synchronized (adCachedMap) {
            return adCachedMap.get(key);
        }
    }

    public void addCachedAd(AdRequest adRequest) {
        String key = adRequest.getCacheKey();
        // A request with a blank cache key is not cached at all.
        if (Validation.isBlank(key)) {
            return;
        }
        synchronized (adCachedMap) {
            BiddingAdCachedList list = adCachedMap.get(key);
            if (list == null) {
                list = new BiddingAdCachedList();
                list.addAd(adRequest);
                adCachedMap.put(key, list);
            } else {
                list.addAd(adRequest);
            }
        }
    }
}
