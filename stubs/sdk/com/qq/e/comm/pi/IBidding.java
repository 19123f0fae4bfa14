// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.comm.pi;

import java.util.Map;

/** An ad with a price (fen) that can be told it won; the stand-in only takes the notice. */
public interface IBidding {
    int getECPM();

    default void sendWinNotification(Map<String, Object> info) {
    }
}
