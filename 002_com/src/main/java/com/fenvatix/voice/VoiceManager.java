/*
 * Lazily creates one shared speech helper over the iFlytek SDK and speaks text through its
 * SpeechSynthesizer, reporting progress to an OnVoiceListener. startSpeak speaks at once when the
 * engine is already initialized; otherwise it starts SDK setup and parks the request in
 * onInitListener until the engine's init callback fires. start stops any current playback, sends
 * onStop to the previous listener, applies cloud engine, voice and background-music parameters,
 * then begins speaking. stopSpeak halts playback and drops both stored listeners, so a request
 * still waiting for init is not spoken.
 */
package com.fenvatix.voice;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.view.extend.ToastDialog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class VoiceManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static VoiceManager voiceManager;
    private final Application application;
    /**
     * Request waiting for initialization; each startSpeak made before init succeeds replaces it,
     * so only the latest request is spoken when init finishes.
     */
    private InitListener onInitListener;
    private SpeechSynthesizer speechSynthesizer;
    /**
     * isInit becomes true only after a successful init; isIniting stops a second synthesizer from
     * being created while setup is still running.
     */
    private boolean isInit = false;
    private boolean isIniting = false;
    /**
     * Listener of the utterance now playing; it receives onStop when a later start replaces it.
     */
    private OnVoiceListener onVoiceListener;

    private VoiceManager() {
        application = MainApplication.getApplication();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VoiceManager getInstance() {
        if (voiceManager == null) {
            voiceManager = new VoiceManager();
        }
        return voiceManager;
    }

    public void startSpeak(String text, String voicer, OnVoiceListener onVoiceListener) {
        if (isInit) {
            start(text, voicer, onVoiceListener);
        } else {
            onInitListener = new InitListener() {
                @Override
                public void onInit(int result) {
                    if (result == 0) {
                        isInit = true;
                        start(text, voicer, onVoiceListener);
                    } else {
                        // Codes 20001 to 20003 are reported with the network-failure string, any
                        // other nonzero code with the server-error string.
                        switch (result) {
                            // 网络相关错误
                            case 20001:
                            case 20002:
                            case 20003:
                                onVoiceListener.onError(MainApplication.getResString(R.string.net_failed));
                                break;

                            default:
                                onVoiceListener.onError(MainApplication.getResString(R.string.server_error));
                                break;
                        }
                    }
                    // Clearing both after any outcome means a failed init leaves isInit false, so
                    // the next startSpeak tries setup again.
                    onInitListener = null;
                    isIniting = false;
                }
            };
            // Only the first call starts SDK setup; calls made during setup just replace
            // onInitListener, which the callback below reads when it fires.
            if (!isIniting) {
                isIniting = true;
                SpeechUtility.createUtility(application, "appid=YOUR_IFLYTEK_APPID");
                speechSynthesizer = SpeechSynthesizer.createSynthesizer(application, new InitListener() {
                    @Override
                    public void onInit(int result) {
                        // When stopSpeak has cleared the pending request, only the init result is
                        // recorded, so a later startSpeak can speak at once.
                        if (onInitListener != null) {
                            onInitListener.onInit(result);
                        } else {
                            isInit = result == 0;
                            isIniting = false;
                        }
                    }
                });
            }
        }
    }

    public void stopSpeak() {
        // Clearing onVoiceListener means the next start sends no onStop to this listener; clearing
        // onInitListener cancels a request still waiting for init.
        if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
            speechSynthesizer.stopSpeaking();
        }
        onInitListener = null;
        onVoiceListener = null;
    }

    /**
     * Requires speechSynthesizer to be non-null; it is called only after init has reported
     * success.
     */
    private void start(String text, String voicer, OnVoiceListener onVoiceListener) {
        if (speechSynthesizer.isSpeaking()) {
            speechSynthesizer.stopSpeaking();
        }
        // The listener of the interrupted utterance is told it stopped before the new listener
        // takes its place.
        if (this.onVoiceListener != null) {
            this.onVoiceListener.onStop();
        }
        this.onVoiceListener = onVoiceListener;
        // 清空参数
        speechSynthesizer.setParameter("params", null);
        // 设置在线合成引擎
        speechSynthesizer.setParameter("engine_type", "cloud");
        // 设置合成发音人
        speechSynthesizer.setParameter("voice_name", voicer);
        // 设置播放器背景音乐 0：无背景音乐，1：合成音频有背景音乐
        speechSynthesizer.setParameter("background_sound", ConfigManager.getVoiceBackground() ? "1" : "0");
        //合成监听器
        SynthesizerListener synthesizerListener = new SynthesizerListener() {
            //会话结束回调接口，没有错误时，error为null
            @Override
            public void onCompleted(SpeechError error) {
                // These callbacks use the onVoiceListener parameter of this call, not the field,
                // so they still reach it after stopSpeak or a later start changes the field.
                if (error == null) {
                    onVoiceListener.onCompleted();
                } else {
                    onVoiceListener.onError(error.getPlainDescription(true));
                }
            }

            //会话事件回调接口
            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            // 缓冲进度回调, percent为缓冲进度0~100, beginPos为缓冲音频在文本中开始位置, endPos表示缓冲音频在文本中结束位置, info为附加信息。
            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            //开始播放
            @Override
            public void onSpeakBegin() {
                onVoiceListener.onStart();
                AudioManager audioManager = (AudioManager) MainApplication.getService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Scales the music volume to 0 to 10 with integer division; for example 3 of a
                    // 15 maximum gives 30/15 = 2, while 1 of 15 gives 10/15 = 0 and shows the
                    // too-quiet toast.
                    int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (value < 1) {
                        ToastDialog.show(R.string.volume_too_small, Toast.LENGTH_SHORT);
                    }
                }
            }

            //暂停播放
            @Override
            public void onSpeakPaused() {
            }

            //合成进度, percent: 合成进度0~100, beginPos： 有效文本在文本缓冲区中的开始位置, endPos： 有效文本在文本缓冲区中的结束位置
            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            //继续播放
            @Override
            public void onSpeakResumed() {
            }
        };
        //启动合成
        int result = speechSynthesizer.startSpeaking(text, synthesizerListener);
        // A nonzero return means speaking did not start, so the listener gets an error mapped the
        // same way as an init failure.
        if (result != 0) {
            switch (result) {
                // 网络相关错误
                case 20001:
                case 20002:
                case 20003:
                    onVoiceListener.onError(MainApplication.getResString(R.string.net_failed));
                    break;

                default:
                    onVoiceListener.onError(MainApplication.getResString(R.string.server_error));
                    break;
            }
        }
    }
}
