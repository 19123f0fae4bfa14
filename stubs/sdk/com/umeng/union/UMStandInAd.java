// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union;

import com.umeng.union.api.UMUnionApi;

import standin.ads.StandInAds;

/** What every union ad answers: no app info, its price (fen), valid until destroyed; bid reports are taken. */
abstract class UMStandInAd implements UMUnionApi.ClientBidding {

    final String slotId;
    private boolean destroyed;

    UMStandInAd(String slotId) {
        this.slotId = slotId;
    }

    public UMUnionApi.DownloadAppInfo getAppInfo() {
        return null;
    }

    public int getECPM() {
        return StandInAds.price(slotId);
    }

    public boolean isValid() {
        return !destroyed;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Exposure and clicks go to the listener's onExposed and onClicked (the union listeners share them). */
    static StandInAds.Events events(UMUnionApi.AdEventListener listener, Runnable completed, Runnable closed) {
        return new StandInAds.Events(() -> {
            if (listener != null) listener.onExposed();
        }, view -> {
            if (listener != null) listener.onClicked(view);
        }, completed, closed == null ? null : byItself -> closed.run());
    }

    @Override
    public void win(double price) {

    }

    @Override
    public void loss(double price, LossReason reason) {
    }
}
