/*
 * Shows a dialog with three actions: open the market comment page through UrlHandler, open
 * FeedbackActivity, or close. Each show that passes the isRunning check first stores the current
 * time and increments the stored evaluation count in ConfigManager, so those values count dialogs
 * shown, not choices made. No listener is involved; each button dismisses the dialog and performs
 * its own action.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.fenvatix.FeedbackActivity;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.view.extend.ToastDialog;

public class EvaluationDialog {
    /**
     * Used for the running check, the screen size and starting other screens.
     */
    private final Activity activity;

    public EvaluationDialog(final Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            // Stored before any view is built, so a dialog closed at once still counts, and a
            // stored count of 2 becomes 3.
            ConfigManager.setEvaluationTime(System.currentTimeMillis());

            ConfigManager.setEvaluationCount(ConfigManager.getEvaluationCount() + 1);

            final AlertDialog alert = new AlertDialog.Builder(activity)
                    .create();
            alert.show();

            final Size size = ConfigManager.getScreenSize(activity);
            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Width is ceil(screen width × 0.8); height wraps the layout.
            window.setLayout((int) Math.ceil(size.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_evaluation);

            alert.findViewById(R.id.dialog_evaluation_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                }
            });

            alert.findViewById(R.id.dialog_evaluation_advice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();

                        // FeedbackActivity is started only when the running check passes, after
                        // the dialog is gone.
                        final Intent intent = new Intent(activity, FeedbackActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });

            alert.findViewById(R.id.dialog_evaluation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();

                        // A false result from openMarketComment shows the R.string.market_no_app
                        // toast instead.
                        if (!new UrlHandler().openMarketComment(activity)) {
                            ToastDialog.show(R.string.market_no_app, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    }
}
