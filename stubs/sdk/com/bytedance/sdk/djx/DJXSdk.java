// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.dp.PlainPageWidget;

/**
 * The drama library is not reached: after init, start succeeds on the main looper, and the drama
 * home widget is one drama with locked episodes (DramaHomeFragment).
 */
public final class DJXSdk {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static volatile boolean started;

    private DJXSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    public static void init(Context context, String settingsFile, DJXSdkConfig config) {
        initialized = true;
    }

    public static void start(final StartListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                started = initialized;
                listener.onStartComplete(started, started ? "success" : "not initialized",
                        started ? null : new DJXError(-1, "not initialized"));
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXWidgetFactory factory() {
        return new IDJXWidgetFactory() {
            @Override
            public IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params) {
                DramaHomeFragment page = new DramaHomeFragment();
                page.params = params;
                return new PlainPageWidget(page);
            }
        };
    }
}
