/*
 * Prompts for one text value with a title and a prefilled default, and returns the entry through
 * an OnDialogValueListener. The window comes from BaseEditDialog, is sized to 80% of the screen
 * width, and accepts keyboard input. Confirming with empty text puts an error on the field and
 * keeps the dialog open; confirming with text dismisses and calls onSure, while the cancel button,
 * back or an outside tap call onCancel.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnDialogValueListener;
import com.fenvatix.view.EditLargeView;
import com.fenvatix.view.extend.AdaptiveTextView;

public class EditDialog {
    private final Activity activity;
    private final String title;
    private final String defaultValue;
    /**
     * Read when a button fires, so it can be set after show; while null the dialog only closes.
     */
    private OnDialogValueListener onDialogListener;

    public EditDialog(final Activity activity, final String title, final String defaultValue) {
        this.activity = activity;
        this.title = title;
        this.defaultValue = defaultValue;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            // BaseEditDialog replaces AlertDialog.Builder here, and the rest of show treats it as
            // a plain AlertDialog.
            final AlertDialog alert = new BaseEditDialog(activity);
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
            alert.show();

            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Allow the soft keyboard to show for the input field
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_edit);

            final AdaptiveTextView titleTextView = alert.findViewById(R.id.dialog_edit_title);
            titleTextView.setText(title);

            final EditLargeView value = alert.findViewById(R.id.dialog_edit_value);
            // The default is the starting text and comes back unchanged if the user confirms
            // without editing.
            value.setText(defaultValue);

            alert.findViewById(R.id.dialog_edit_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence text = value.getText();
                    // A null or empty text is rejected and keeps the dialog open.
                    if (text == null || text.length() == 0) {
                        value.setError(MainApplication.getResString(R.string.edit_value_empty));
                    } else {
                        // Only length is checked, so a single space is accepted and passed to
                        // onSure as " ".
                        alert.dismiss();

                        if (onDialogListener != null) {
                            onDialogListener.onSure(text.toString());
                        }
                    }
                }
            });

            alert.findViewById(R.id.dialog_edit_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other dialogs' buttons, this dismiss is not guarded by
                    // ConfigManager.isRunning.
                    alert.dismiss();

                    if (onDialogListener != null) {
                        onDialogListener.onCancel();
                    }
                }
            });
        }
    }

    public void setOnDialogListener(final OnDialogValueListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
