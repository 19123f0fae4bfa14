/*
 * Splash ad events: exposure, click, close, and show errors with a code and message.
 */
package com.fenvatix.model.ad.bidding;

public interface OnSplashAdInteractionListener {
    void onExpose();

    void onClick();

    void onClose();

    void onShowError(int errorCode, String msg);
}
