/*
 * Generic result callback: onLoad passes the loaded bidding, and onError carries no details.
 */
package com.fenvatix.model.ad.bidding;

public interface OnAdListener<T> {
    void onLoad(T bidding);

    void onError();
}
