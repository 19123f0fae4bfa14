/*
 * Shows a confirm-or-cancel dialog with a title and two labelled buttons, built from
 * R.layout.dialog on a transparent window 80% of the screen wide. The caller builds it, may set an
 * OnDialogListener, and calls show. The confirm button reports onSure, while the cancel button,
 * back or an outside tap report onCancel. Nothing is built unless
 * ConfigManager.isRunning(activity) holds at the moment show is called.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.view.extend.AdaptiveTextView;

public class CommonDialog {
    private final Activity activity;
    private final String title;
    private final String sureText;
    private final String cancelText;
    /**
     * When true the confirm label is drawn in R.color.text_pink instead of R.color.text_blue,
     * marking the action as a warning.
     */
    private final boolean isWarn;
    /**
     * Read only when a callback fires, so it may be set before or after show; while null, the
     * buttons just close the dialog.
     */
    private OnDialogListener onDialogListener;

    /**
     * Takes the confirm and cancel labels from the R.string.sure and R.string.cancel resources.
     */
    public CommonDialog(final Activity activity, final String title, final boolean isWarn) {
        this(activity, title,
                MainApplication.getResString(R.string.sure),
                MainApplication.getResString(R.string.cancel),
                isWarn);
    }

    public CommonDialog(final Activity activity, final String title, final String sureText, final String cancelText, final boolean isWarn) {
        this.activity = activity;
        this.title = title;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.isWarn = isWarn;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            final AlertDialog alert = new AlertDialog.Builder(activity)
                    .create();
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
            // The dialog is shown before its window is sized and its content replaced, and the
            // findViewById lookups below only find views once R.layout.dialog has been set.
            alert.show();

            final Size size = ConfigManager.getScreenSize(activity);
            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Width is the screen width times 0.8 rounded up, so 1081 px gives 865; height wraps
            // the content.
            window.setLayout((int) Math.ceil(size.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog);

            final AdaptiveTextView titleTextView = alert.findViewById(R.id.dialog_title);
            titleTextView.setText(title);

            final Button sure = alert.findViewById(R.id.dialog_sure);
            sure.setText(sureText);
            sure.setTextColor(isWarn ? activity.getColor(R.color.text_pink) : activity.getColor(R.color.text_blue));
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        // dismiss does not trigger the cancel listener, so a confirm produces only
                        // onSure, and onSure is still called when the isRunning check skips the
                        // dismiss.
                        alert.dismiss();
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onSure();
                    }
                }
            });

            final Button cancel = alert.findViewById(R.id.dialog_cancel);
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
        }
    }

    public void setOnDialogListener(final OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
