// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.ads.StandInAds;

/** Loads one self-render ad for the slot (onADLoaded), or answers onNoAD. */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        StandInAds.load(posId, () -> listener.onADLoaded(StandInAds.one(new NativeUnifiedADData(posId))),
                () -> listener.onNoAD(new AdError(5004, "没有广告")));
    }
}
