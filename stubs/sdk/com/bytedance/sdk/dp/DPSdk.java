// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The video feed is not reached: after init, start succeeds on the main looper, and the draw
 * widget is a plain page (PlainPageWidget) saying what it stands for.
 */
public final class DPSdk {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static volatile boolean started;

    private DPSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    public static void init(Context context, String settingsFile, DPSdkConfig config) {
        initialized = true;
    }

    public static void start(final StartListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                started = initialized;
                listener.onStartComplete(started, started ? "success" : "not initialized");
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            @Override
            public IDPWidget createDraw(DPWidgetDrawParams params) {
                return new PlainPageWidget("\u77ed\u89c6\u9891", params.titleTopMargin);
            }
        };
    }
}
