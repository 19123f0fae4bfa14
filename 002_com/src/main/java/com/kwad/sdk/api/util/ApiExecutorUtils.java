/*
 * Gives API code two shared ways to run ApiSafeRunnable tasks. submit queues them on a single
 * background thread with an unbounded queue, so they run one at a time in submission order.
 * runOnUIThread and postOnUIThread post them to the main looper, the latter after delayTime
 * milliseconds.
 */
package com.kwad.sdk.api.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiExecutorUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService asyncExecutor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());


    public static Future<?> submit(ApiSafeRunnable task) {
        return asyncExecutor.submit(task);
    }

    public static void runOnUIThread(ApiSafeRunnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postOnUIThread(ApiSafeRunnable runnable, long delayTime) {
        mainHandler.postDelayed(runnable, delayTime);
    }
}
