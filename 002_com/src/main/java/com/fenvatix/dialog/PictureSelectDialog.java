/*
 * Offers a choice between two picture sources in a dialog 80% of the screen wide, and forwards the
 * choice to an OnPictureSelectListener. show() returns without building anything when
 * ConfigManager.isRunning is false for the activity. Otherwise each of the two buttons dismisses
 * the dialog and then calls onCamera or onPhoto. No setCancelable call is made, so the AlertDialog
 * default applies, and a cancel reports onCancel instead.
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
import com.fenvatix.listener.OnPictureSelectListener;

public class PictureSelectDialog {
    private final Activity activity;
    /**
     * This field is read at event time rather than captured in show(), so replacing it after
     * show() changes which listener hears later presses. When it is null, events are dropped.
     */
    private OnPictureSelectListener onDialogListener;

    public PictureSelectDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (!ConfigManager.isRunning(activity)) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(activity).create();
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
        window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        alert.setContentView(R.layout.dialog_select_picture);
        // Each button dismisses the dialog before its callback. dismiss() does not trigger the
        // cancel listener, so one press yields only onCamera or onPhoto, never also onCancel.
        alert.findViewById(R.id.dialog_select_picture_camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
                if (onDialogListener != null) {
                    onDialogListener.onCamera();
                }
            }
        });
        alert.findViewById(R.id.dialog_select_picture_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
                if (onDialogListener != null) {
                    onDialogListener.onPhoto();
                }
            }
        });
    }

    public void setOnDialogListener(OnPictureSelectListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
