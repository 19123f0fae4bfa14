/*
 * Base for one-shot background jobs. execute runs done on the shared pool, then posts the result
 * to the main looper. There onComplete receives the result with the current foreground flag,
 * unless the task was interrupted.
 */
package com.fenvatix.task;

import android.os.Handler;
import android.os.Looper;

public abstract class ThreadTask<Result> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected boolean isForeground = true;
    protected boolean isInterrupt = false;

    public ThreadTask() {
    }

    public ThreadTask(boolean isForeground) {
        this.isForeground = isForeground;
    }

    protected abstract Result done();
    protected abstract void onComplete(boolean isForeground, Result result);
    protected void onProgress(int progress) {
    }

    public void execute() {
        ThreadUtils.runOnThreadPool(new Runnable() {
            public void run() {
                final Result result = done();
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Covers a result posted after stop(true) while done was still running,
                        // which removeCallbacksAndMessages could not catch.
                        if (!isInterrupt) {
                            onComplete(isForeground(), result);
                        }
                    }
                });
            }
        });
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void stop(boolean isInterrupt) {
        isForeground = false;
        this.isInterrupt = isInterrupt;
        if (isInterrupt) {
            // Clears only this task's handler, dropping a result that is queued but not yet
            // delivered.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
