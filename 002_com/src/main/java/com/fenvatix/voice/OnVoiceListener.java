/*
 * Callbacks that VoiceManager calls as speech playback starts, is replaced, completes or fails.
 */
package com.fenvatix.voice;

public interface OnVoiceListener {

    void onStart();

    void onStop();

    void onCompleted();

    void onError(String message);
}
