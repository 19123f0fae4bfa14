/*
 * Shows a location dialog with five actions: open the system location source settings, request
 * location permission, open help through UrlHandler, close, or retry. The permission button
 * reflects state when shown, turning gray with the R.string.location_opened_permission label once
 * coarse and fine location count as granted, either at show time or after a request succeeds.
 * Retry closes the dialog and runs the OnActionListener given to the constructor. No cancel
 * listener is attached, so back or an outside tap closes the dialog silently.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.permission.OnPermissionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.permission.PermissionParam;
import com.fenvatix.view.extend.ToastDialog;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.Arrays;
import java.util.List;

public class LocationDialog {
    private final Activity activity;
    /**
     * Called without a null check when retry is tapped, so it must not be null.
     */
    private final OnActionListener onRetryListener;

    public LocationDialog(final Activity activity, final OnActionListener onRetryListener) {
        this.activity = activity;
        this.onRetryListener = onRetryListener;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            final AlertDialog alert = new AlertDialog.Builder(activity)
                    .create();
            alert.show();

            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Width is ceil(screen width × 0.8); height wraps the content.
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_location);

            alert.findViewById(R.id.dialog_location_open_service).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK is added, and a null resolveActivity means
                        // nothing handles the settings action, which shows the open_failed toast
                        // instead of starting it.
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(activity.getPackageManager()) == null) {
                            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                        } else {
                            activity.startActivity(intent);
                        }
                    } catch (final Throwable e) {
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    }
                }
            });

            final Button openOpermission = alert.findViewById(R.id.dialog_location_open_permission);
            // Coarse and fine location are checked as one list; when granted, the button is grayed
            // and relabelled and gets no click listener, so tapping it does nothing.
            if (PermissionManager.isGranted(activity, Arrays.asList(PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()))) {
                openOpermission.setBackgroundResource(R.drawable.button_gray_style);
                openOpermission.setText(MainApplication.getResString(R.string.location_opened_permission));
            } else {
                openOpermission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request covers the same two permissions as the check above.
                        PermissionManager.request(activity, new PermissionParam(MainApplication.getResString(R.string.permission_action_location), MainApplication.getResString(R.string.permission_location), true), new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                openOpermission.setBackgroundResource(R.drawable.button_gray_style);
                                openOpermission.setText(MainApplication.getResString(R.string.location_opened_permission));
                            }

                            // A denial leaves the button as it was, so it can be tapped to ask
                            // again.
                            @Override
                            public void onDenied(final List<IPermission> list, final boolean doNotAskAgain) {
                            }
                        }, Arrays.asList(PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()));
                    }
                });
            }

            alert.findViewById(R.id.dialog_location_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                }
            });

            alert.findViewById(R.id.dialog_location_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Help leaves the dialog open.
                    new UrlHandler().openLocation(activity);
                }
            });

            alert.findViewById(R.id.dialog_location_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }

                    // Runs after the dismiss whether or not the isRunning check passed.
                    onRetryListener.onAction();
                }
            });
        }
    }
}
