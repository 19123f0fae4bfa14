// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks), written from the app's calls.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The outcome of a call; the stand-in's calls know it when they return. Listeners run on the main
 * looper.
 */
public class Task<T> {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
