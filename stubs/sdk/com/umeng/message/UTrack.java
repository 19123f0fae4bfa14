// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message;

import com.umeng.message.entity.UMessage;

/**
 * Click and dismiss statistics went to the push service; with no service there is nothing to
 * record them in.
 */
public class UTrack {
    private static final UTrack instance = new UTrack();

    public static UTrack getInstance() {
        return instance;
    }

    public void trackMsgClick(UMessage message) {
    }

    public void trackMsgDismissed(UMessage message) {
    }
}
