// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

import java.util.Map;

/**
 * Whether the rewarded ad for an unlock was watched through.
 */
public class DJXRewardAdResult {
    public final boolean isVerify;

    public DJXRewardAdResult(boolean isVerify, Map<String, ?> extra) {
        this.isVerify = isVerify;
    }
}
