// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

import java.util.HashMap;

/** A loaded reward video; show() plays it over the activity. */
public interface IRewardAd {
    boolean isValid();

    boolean isExpired();

    boolean hasShown();

    BiddingInfo getBiddingInfo();

    void show(Activity activity, IRewardAdStatusListener listener);

    void sendBiddingSuccess(HashMap<String, Object> info, ReportUrlListener listener);

    void sendBiddingFailed(HashMap<String, Object> info, ReportUrlListener listener);
}
