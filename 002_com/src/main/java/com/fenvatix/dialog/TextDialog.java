/*
 * Displays a caller-supplied title and body text in a dialog that fills the window. The header is
 * tinted from the selected skin's bg colour, and a back button closes the dialog. There is no
 * listener, so closing reports nothing to the caller. show() does nothing when
 * ConfigManager.isRunning is false for the activity.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;

public class TextDialog {
    private final Activity activity;
    private final String title;
    private final String text;

    public TextDialog(Activity activity, String title, String text) {
        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    public void show() {
        if (!ConfigManager.isRunning(activity)) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.show();

        Window window = alert.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Both dimensions use MATCH_PARENT, unlike the 80%-wide dialogs, so the text page covers
        // the whole window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        alert.setContentView(R.layout.dialog_text);
        TextView titleTextView = alert.findViewById(R.id.dialog_title);
        titleTextView.setText(title);
        TextView textTextView = alert.findViewById(R.id.dialog_text);
        textTextView.setText(text);

        // The skin colour is read each time show() runs, so a skin change applies to the next
        // dialog shown.
        alert.findViewById(R.id.dialog_head).setBackgroundColor(ConfigManager.getSelectedSkin(activity).bg);

        alert.findViewById(R.id.dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
            }
        });
    }
}
