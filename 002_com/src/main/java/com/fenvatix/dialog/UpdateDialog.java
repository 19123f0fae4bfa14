/*
 * Presents an available app update. It shows the installed version name beside the server's, the
 * package size and a scrollable change log. Pressing update dismisses the dialog and either starts
 * an in-app download through DownloadManager or hands off to an app market. A forced update
 * removes every way to close the dialog except that button. show() first records the current time
 * with ConfigManager.setUpdateAppTime, then sets up the window, layout and bindings in that order,
 * because the view lookups depend on setContentView.
 */
package com.fenvatix.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.download.DownloadData;
import com.fenvatix.download.DownloadManager;
import com.fenvatix.file.FileManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.model.app.AppVersion;

public class UpdateDialog {
    private final FragmentActivity activity;
    private final DownloadManager downloadManager;
    private final AppVersion appVersion;
    private final boolean isForceUpdate;
    private final UrlHandler urlHandler = new UrlHandler();

    public UpdateDialog(FragmentActivity activity, DownloadManager downloadManager, AppVersion appVersion,
                        boolean isForceUpdate) {
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.appVersion = appVersion;
        this.isForceUpdate = isForceUpdate;
    }

    public void show() {
        if (!ConfigManager.isRunning(activity)) {
            return;
        }
        // The time is saved whenever show() passes the isRunning check, before the dialog is built
        // and whether or not the user later acts on it.
        ConfigManager.setUpdateAppTime(System.currentTimeMillis());

        AlertDialog alert = new AlertDialog.Builder(activity).create();
        // A forced update cannot be cancelled by a back press, and its cancel button is hidden
        // below, so the update button is the only exit.
        alert.setCancelable(!isForceUpdate);
        alert.show();

        Window window = alert.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        alert.setContentView(R.layout.dialog_update);
        TextView versionTextView = alert.findViewById(R.id.dialog_update_version);
        TextView newVersionTextView = alert.findViewById(R.id.dialog_update_new_version);
        TextView sizeTextView = alert.findViewById(R.id.dialog_update_size);
        TextView updateLogTextView = alert.findViewById(R.id.dialog_update_log);
        // ScrollingMovementMethod lets a long update log scroll inside its TextView instead of
        // stretching the dialog.
        updateLogTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        versionTextView.setText(ConfigManager.getVersionName());
        newVersionTextView.setText(appVersion.VersionName);
        // AppSize is converted with doubleValue here, so a null size throws before the buttons are
        // wired.
        sizeTextView.setText(FileManager.getSizeString(appVersion.AppSize.doubleValue()));
        updateLogTextView.setText(appVersion.UpdateLog);

        alert.findViewById(R.id.dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
                // When isServerDownload is true, the check short-circuits and the market is never
                // tried. Otherwise the download runs only as a fallback when openMarket returns
                // false.
                if (appVersion.isServerDownload
                        || !urlHandler.openMarket(activity, activity.getPackageName())) {
                    downloadManager.downloadApp(new DownloadData(appVersion.AppName, appVersion.AppFileName, appVersion.AppPath));
                }
            }
        });
        Button updateCancelButton = alert.findViewById(R.id.dialog_update_cancel);
        updateCancelButton.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        updateCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigManager.isRunning(activity)) {
                    alert.dismiss();
                }
            }
        });
    }
}
