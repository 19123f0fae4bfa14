/*
 * Callbacks from one AdBidding: load success or error, each with its handler thread and a cache
 * flag, plus timeout, show and click.
 */
package com.fenvatix.model.ad.bidding;

import android.os.HandlerThread;

public interface OnAdBiddingListener {
    void onLoad(HandlerThread thread, AdBidding adBidding, boolean isAdCache);

    void onLoadError(HandlerThread thread, AdBidding adBidding, boolean isAdCache, int errorCode, String msg);

    void onTimeout(AdBidding adBidding);

    void onShow();

    void onClick();
}
