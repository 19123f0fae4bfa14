package com.fenvatix.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程工具：后台线程池与主线程切换
 */
public class ThreadUtils {
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnThreadPool(Runnable runnable) {
        threadPool.execute(runnable);
    }

    /**
     * The returned future may be cancelled with cancel(true), which interrupts the worker.
     */
    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return threadPool.submit(callable);
    }

    /**
     * Always posted, so the runnable runs after the current UI work even on the main thread.
     */
    public static void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUIThreadFromThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnHandler(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }
}
