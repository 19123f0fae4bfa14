/*
 * Shows toasts from any thread by posting to the UI thread and cancelling the previous toast, so
 * only one is visible at a time.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.widget.Toast;

import com.fenvatix.MainApplication;
import com.fenvatix.task.ThreadUtils;

/**
 * 提示框：一次只显示一条，新的提示替换旧的。可在任意线程调用。
 */
public class ToastDialog {
    /**
     * The toast on screen; it is read and replaced only inside the UI-thread runnable.
     */
    private static Toast toast;

    public static void show(int resId, int duration) {
        show(MainApplication.getResString(resId), duration);
    }

    public static void show(Context context, String text, int duration) {
        show(text, duration);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(final String text, final int duration) {
        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Any duration other than LENGTH_LONG becomes LENGTH_SHORT, so a value such as 5
                // still shows a short toast.
                toast = Toast.makeText(MainApplication.getApplication(), text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
