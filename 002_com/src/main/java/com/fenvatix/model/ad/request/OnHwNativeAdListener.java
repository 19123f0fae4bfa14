/*
 * Receives a native ad load result: a list of ads, or an error code.
 */
package com.fenvatix.model.ad.request;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public interface OnHwNativeAdListener {
    void onError(int errorCode);

    void onLoad(List<INativeAd> ads);
}
