// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

import standin.ads.StandInAds;

/** What every CSJ ad object answers: its extra info, with the request id and the price (fen, a Double). */
abstract class TTStandInAd {

    final String codeId;
    private final String requestId;

    TTStandInAd(String codeId) {
        this.codeId = codeId;
        this.requestId = StandInAds.requestId(codeId);
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        info.put("price", (double) StandInAds.price(codeId));
        return info;
    }
}
