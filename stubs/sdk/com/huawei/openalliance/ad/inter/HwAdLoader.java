// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter;

import android.location.Location;

import com.huawei.hms.ads.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ads.StandInAds;

/** A loader for the first of its slot ids; location and options do not change the placeholder ads. */
abstract class HwAdLoader<L> {

    final String slotId;
    L listener;

    HwAdLoader(String[] adIds) {
        slotId = adIds != null && adIds.length > 0 ? adIds[0] : null;
    }

    public void setLocation(Location location) {
    }

    public void setRequestOptions(RequestOptions options) {
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /** The loaded ads as the listeners get them: the slot id with its one ad. */
    <T> Map<String, List<T>> loaded(T ad) {
        Map<String, List<T>> ads = new HashMap<>();
        ads.put(slotId, StandInAds.one(ad));
        return ads;
    }
}
