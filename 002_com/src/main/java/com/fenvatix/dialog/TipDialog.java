/*
 * Shows one message with a single confirm button in a dialog 80% of the screen wide. Both ways out
 * report onSure to the optional OnDialogListener: the confirm button does so after dismissing, and
 * the cancel listener does so when the dialog is cancelled, for example by a back press. Callers
 * therefore cannot tell the two apart. show() builds nothing when ConfigManager.isRunning is false
 * for the activity.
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
import com.fenvatix.view.extend.AdaptiveTextView;

public class TipDialog {
    private final Activity activity;
    private final String tip;
    private OnDialogListener onDialogListener;

    public TipDialog(Activity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    public void show() {
        if (!ConfigManager.isRunning(activity)) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        // A cancel is reported as onSure, not onCancel, so this class never calls the listener's
        // onCancel.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                }
            }
        });
        alert.show();

        Window window = alert.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is 80% of the screen width rounded up: for example, 1080 pixels gives 864. The
        // height wraps the tip text.
        window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        alert.setContentView(R.layout.dialog_tip);
        AdaptiveTextView tipTextView = alert.findViewById(R.id.dialog_tip);
        tipTextView.setText(tip);
        alert.findViewById(R.id.dialog_tip_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not fire the cancel listener above, so a press reports onSure
                // exactly once when a listener is set.
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                }
            }
        });
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
