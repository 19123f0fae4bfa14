// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import standin.ads.StandInAds;

/** What every Baidu ad object answers: request id, price (fen, as text) and bidding notices. */
abstract class BdStandInAd {

    /** No-fill, as Baidu reports it ("无广告返回" is what BaiDuAd.getErrorCode reads as 200000). */
    static final int NO_AD_CODE = 200000;
    static final String NO_AD_MSG = "无广告返回";

    final String slotId;
    private final String requestId;

    BdStandInAd(String slotId) {
        this.slotId = slotId;
        this.requestId = StandInAds.requestId(slotId);
    }

    public Object getAdDataForKey(String key) {
        return "request_id".equals(key) ? requestId : null;
    }

    public String getECPMLevel() {
        return Integer.toString(StandInAds.price(slotId));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        answer(listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        answer(listener);
    }

    private static void answer(BiddingListener listener) {
        if (listener != null) StandInAds.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
    }
}
