/*
 * An AlertDialog that hides the soft keyboard before closing, and closes only while ConfigManager
 * reports its activity as running.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenvatix.config.ConfigManager;

public class BaseEditDialog extends AlertDialog {
    private final Activity activity;

    public BaseEditDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        if (ConfigManager.isRunning(activity)) {
            ConfigManager.hideSoftBoard(activity, this);
            super.dismiss();
        }
    }
}
