// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Holds the app id; the stand-in's synthesizer needs no account.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null)
            utility = new SpeechUtility();
        return utility;
    }
}
