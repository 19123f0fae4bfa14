// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter.data;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;

import java.util.HashMap;
import java.util.List;

/** A loaded self-render ad; the app draws it and registers its views in a PPSNativeView. */
public interface INativeAd {
    String getTitle();

    String getDescription();

    String getCta();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    boolean isValid();

    boolean isExpired();

    BiddingInfo getBiddingInfo();

    void sendBiddingSuccess(HashMap<String, Object> info, ReportUrlListener listener);

    void sendBiddingFailed(HashMap<String, Object> info, ReportUrlListener listener);
}
