// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.comm.pi;

import java.util.Map;

/** An ad that can be told it lost; the stand-in only takes the notice. */
public interface IBiddingLoss {
    default void sendLossNotification(Map<String, Object> info) {
    }
}
