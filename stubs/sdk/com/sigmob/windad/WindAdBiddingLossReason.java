// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE(1),
    LOSS_REASON_RETURN_TIMEOUT(2),
    LOSS_REASON_RETURN_ERROR(3);

    private final int code;

    WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
