/*
 * Copies a non-blank character sequence to the system clipboard as plain text and returns whether
 * it did so; blank input returns false and leaves the clipboard untouched.
 */
package com.fenvatix.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenvatix.MainApplication;
import com.fenvatix.validation.Validation;

/**
 * 剪切板
 */
public class ClipboardInterface {
    /**
     * 设置剪切板信息
     *
     * @param value 值
     * @return 是否设置成功
     */
    public static boolean setText(CharSequence value) {
        if (Validation.isBlank(value)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) MainApplication.getService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, value));
        return true;
    }
}
