/*
 * Debug-only logging wrapper: each method does nothing unless BuildConfig.isDevelopEnable is true.
 * The d and w variants append the caller's source file and line in parentheses, for example
 * "(PluginFirstBootLoader.java:221)", so the log points back to the call site.
 */
package com.kwad.sdk.api.loader;

import android.util.Log;

import com.kwad.sdk.api.BuildConfig;

public class ApiLogger {
    private static final boolean DEBUG_ENABLE = BuildConfig.isDevelopEnable;

    public static void d(String tag, String log) {
        if (DEBUG_ENABLE) {
            // 附带调用位置，便于在 Logcat 中跳转到代码
            Log.d(tag, log + " " + getCodeHyperlink());
        }
    }

    public static void d(String tag, String log, Throwable t) {
        if (DEBUG_ENABLE) {
            // 附带调用位置，便于在 Logcat 中跳转到代码
            Log.d(tag, log + " " + getCodeHyperlink(), t);
        }
    }

    public static void w(String tag, String log) {
        if (DEBUG_ENABLE) {
            // 附带调用位置，便于在 Logcat 中跳转到代码
            Log.w(tag, log + " " + getCodeHyperlink());
        }
    }

    public static void e(String tag, String log, Throwable e) {
        if (DEBUG_ENABLE) {
            // Unlike d and w, this variant adds no caller location.
            Log.e(tag, log, e);
        }
    }

    /**
     * In debug builds this rethrows the throwable wrapped in a RuntimeException, so a caller that
     * expects the error to be swallowed will crash in development; in other builds it does
     * nothing.
     */
    public static void handleException(Throwable e) {
        if (DEBUG_ENABLE) {
            e.printStackTrace();

            throw new RuntimeException(e);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (DEBUG_ENABLE) {
            e.printStackTrace();
        }
    }

    private static String getCodeHyperlink() {
        if (!DEBUG_ENABLE) {
            return "";
        }

        // Index 2 is the caller only when this is invoked directly from one of the d or w methods;
        // calling it from any other depth tags the wrong frame.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

        // 0 是本方法自身，1 是日志方法，2 是调用方方法
        String codePath = "unknown";
        int lineNumber = -1;
        if (stackTraceElements.length > 2) {
            codePath = stackTraceElements[2].getFileName();
            lineNumber = stackTraceElements[2].getLineNumber();
        }

        StringBuffer sb = new StringBuffer();
        sb.append("(").append(codePath);
        sb.append(":").append(lineNumber).append(")");

        return sb.toString();
    }
}
