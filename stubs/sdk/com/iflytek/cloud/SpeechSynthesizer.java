// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The cloud voice is not reached: init reports success, and each text is reported begun and then
 * completed, one main-looper message apart, with isSpeaking true in between.
 */
public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token = new Object();
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                speaking = true;
                listener.onSpeakBegin();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        speaking = false;
                        listener.onCompleted(null);
                    }
                }, token, SystemClock.uptimeMillis());
            }
        }, token, SystemClock.uptimeMillis());
        return 0;
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(token);
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
