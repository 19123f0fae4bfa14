// Stand-in for the XXPermissions library (com.hjq.permissions), written from the app's calls.
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

/**
 * The permissions the app asks for. The last three are special permissions: the user grants them
 * on a settings page, not in the runtime permission dialog.
 */
public final class PermissionLists {
    /**
     * This stub has only these eight permissions, whereas the library's PermissionLists has
     * getters for many more.
     */
    private static final IPermission ACCESS_COARSE_LOCATION = of(Manifest.permission.ACCESS_COARSE_LOCATION);
    private static final IPermission ACCESS_FINE_LOCATION = of(Manifest.permission.ACCESS_FINE_LOCATION);
    private static final IPermission CAMERA = of(Manifest.permission.CAMERA);
    private static final IPermission READ_EXTERNAL_STORAGE = of(Manifest.permission.READ_EXTERNAL_STORAGE);
    private static final IPermission WRITE_EXTERNAL_STORAGE = of(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    private static final IPermission REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = of(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    private static final IPermission SCHEDULE_EXACT_ALARM = of(Manifest.permission.SCHEDULE_EXACT_ALARM);
    private static final IPermission SYSTEM_ALERT_WINDOW = of(Manifest.permission.SYSTEM_ALERT_WINDOW);

    private PermissionLists() {
    }

    private static IPermission of(final String name) {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return name;
            }
        };
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return ACCESS_COARSE_LOCATION;
    }

    public static IPermission getAccessFineLocationPermission() {
        return ACCESS_FINE_LOCATION;
    }

    public static IPermission getCameraPermission() {
        return CAMERA;
    }

    public static IPermission getReadExternalStoragePermission() {
        return READ_EXTERNAL_STORAGE;
    }

    public static IPermission getWriteExternalStoragePermission() {
        return WRITE_EXTERNAL_STORAGE;
    }

    public static IPermission getRequestIgnoreBatteryOptimizationsPermission() {
        return REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
    }

    public static IPermission getScheduleExactAlarmPermission() {
        return SCHEDULE_EXACT_ALARM;
    }

    public static IPermission getSystemAlertWindowPermission() {
        return SYSTEM_ALERT_WINDOW;
    }
}
