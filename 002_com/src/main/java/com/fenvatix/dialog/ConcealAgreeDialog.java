/*
 * Base for a two-button dialog whose title and body text come from a subclass, built from
 * R.layout.dialog_conceal_agree on a transparent window 80% of the screen wide. show calls
 * getTitle and getText once each while filling the views, so a subclass can return styled text
 * with clickable spans. The sure button reports onSure; the cancel button, back or an outside tap
 * report onCancel, one callback per close because dismiss does not fire the cancel listener.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnDialogListener;

public abstract class ConcealAgreeDialog {
    /**
     * Available to subclasses when they build their title and text.
     */
    protected final Activity activity;
    private OnDialogListener onDialogListener;

    public ConcealAgreeDialog(final Activity activity) {
        this.activity = activity;
    }

    protected abstract CharSequence getTitle();

    /**
     * May return a Spanned with links, since the body view is set up to make them respond to taps.
     */
    protected abstract CharSequence getText();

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
            alert.show();

            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Width is ceil(screen width × 0.8), so 1000 px gives 800; height wraps the content.
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_conceal_agree);

            final TextView titleTextView = alert.findViewById(R.id.dialog_title);
            titleTextView.setText(getTitle());

            // Links in the text must be clickable without a highlight on tap
            final TextView textTextView = alert.findViewById(R.id.dialog_text);
            textTextView.setMovementMethod(LinkMovementMethod.getInstance());
            textTextView.setHighlightColor(Color.TRANSPARENT);
            textTextView.setText(getText());

            // Button labels come from the layout, not from this class.
            alert.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onSure();
                    }
                }
            });

            // Cancelling dismisses like the sure path and then reports onCancel; with no listener
            // the dialog only closes.
            alert.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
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
