/*
 * Shows a cancellable prompt, 80% of the screen wide, with a caller-supplied title; its confirm
 * button opens the system permission settings for the given permissions through PermissionManager.
 * The caller builds it, may register an OnDialogListener, then calls show(). The listener field is
 * read only when a button is pressed or the dialog is cancelled, so it may be set before or after
 * show(). The confirm button reports onSure, and the cancel button or a back press reports
 * onCancel, with at most one callback per exit.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public class PermissionDialog {
    private final Activity activity;
    private final List<IPermission> permissions;
    private final String title;

    /**
     * Null until setOnDialogListener is called; every callback site checks for null, so the dialog
     * works without a listener.
     */
    private OnDialogListener onDialogListener;

    public PermissionDialog(Activity activity, List<IPermission> permissions, String title) {
        this.activity = activity;
        this.permissions = permissions;
        this.title = title;
    }

    public void show() {
        // Nothing is built or shown when ConfigManager.isRunning is false for the activity.
        if (!ConfigManager.isRunning(activity)) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setCancelable(true);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
            }
        });
        alert.show();

        Window window = alert.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is 80% of the screen width rounded up: for example, a 1081-pixel screen gives
        // ceil(864.8) = 865. The height wraps the content.
        window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The findViewById lookups below search this layout, so this call must come before them.
        alert.setContentView(R.layout.dialog_permission);

        AdaptiveTextView titleTextView = alert.findViewById(R.id.dialog_permission_title);
        titleTextView.setText(title);
        alert.findViewById(R.id.dialog_permission_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only while the activity passes isRunning. dismiss() does
                // not fire the cancel listener, so this path reports onSure and never also
                // onCancel.
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
                // The settings page is opened even when the dismiss was skipped, and before the
                // listener hears of the choice.
                PermissionManager.openPermissionSetting(activity, permissions);
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                }
            }
        });
        alert.findViewById(R.id.dialog_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
            }
        });
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
