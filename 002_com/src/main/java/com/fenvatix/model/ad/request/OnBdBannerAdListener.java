/*
 * Receives the result of a banner load: the loaded ad, or an error.
 */
package com.fenvatix.model.ad.request;

import com.baidu.mobads.sdk.api.ExpressResponse;

public interface OnBdBannerAdListener {
    void onLoad(ExpressResponse ad);

    void onError(int error, String message, ExpressResponse ad);
}
