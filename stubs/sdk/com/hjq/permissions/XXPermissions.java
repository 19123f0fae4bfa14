// Stand-in for the XXPermissions library (com.hjq.permissions), written from the app's calls.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions through Android's own API: runtime permissions with the system dialog
 * (ActivityResultContracts.RequestMultiplePermissions), special permissions by opening their
 * settings page. The outcome is always read back from the system afterwards.
 */
public final class XXPermissions {
    private static int requestKey;

    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionDescription description;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    /**
     * Nothing to ask (or no activity that can receive results): the current state is reported at
     * once. Otherwise the description decides whether the request goes ahead.
     */
    public void request(final OnPermissionCallback callback) {
        // Nothing here checks that the requested permissions are declared in the manifest, whereas
        // XXPermissions checks this in debug builds and throws when one is missing.
        final List<IPermission> denied = split(activity, permissions, false);
        // In this stub, an activity that is not a ComponentActivity gets the current state at once
        // and nothing is asked, whereas XXPermissions also requests from a plain Activity.
        if (denied.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(callback);
            return;
        }
        description.askWhetherRequestPermission(activity, denied, new Runnable() {
            @Override
            public void run() {
                description.onRequestPermissionStart(activity, permissions);
                requestNext(denied, callback);
            }
        }, new Runnable() {
            @Override
            public void run() {
                report(callback);
            }
        });
    }

    /**
     * First all runtime permissions in one system dialog, then each special permission's settings
     * page in turn; when nothing is left the description hears the end and the callback the state.
     */
    private void requestNext(List<IPermission> pending, OnPermissionCallback callback) {
        if (pending.isEmpty()) {
            description.onRequestPermissionEnd(activity, permissions);
            report(callback);
            return;
        }
        List<String> runtime = new ArrayList<>();
        List<IPermission> rest = new ArrayList<>();
        for (IPermission permission : pending) {
            if (isSpecial(permission))
                rest.add(permission);
            else
                runtime.add(permission.getPermissionName());
        }
        if (!runtime.isEmpty()) {
            launch(new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]), rest, callback);
        } else {
            launch(new ActivityResultContracts.StartActivityForResult(), settingsIntent(activity, rest.remove(0)), rest, callback);
        }
    }

    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, final List<IPermission> rest, final OnPermissionCallback callback) {
        final List<ActivityResultLauncher<I>> launcher = new ArrayList<>(1);
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register("XXPermissions#" + (requestKey++), contract, new ActivityResultCallback<O>() {
            @Override
            public void onActivityResult(O result) {
                launcher.get(0).unregister();
                requestNext(rest, callback);
            }
        }));
        launcher.get(0).launch(input);
    }

    private void report(OnPermissionCallback callback) {
        callback.onPermissionResult(split(activity, permissions, true), split(activity, permissions, false));
    }

    private static List<IPermission> split(Context context, List<IPermission> permissions, boolean granted) {
        List<IPermission> list = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (isGranted(context, permission) == granted)
                list.add(permission);
        }
        return list;
    }

    private static boolean isSpecial(IPermission permission) {
        String name = permission.getPermissionName();
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name)
                || Manifest.permission.SCHEDULE_EXACT_ALARM.equals(name)
                || Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(name);
    }

    private static boolean isGranted(Context context, IPermission permission) {
        String name = permission.getPermissionName();
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name))
            return Settings.canDrawOverlays(context);
        if (Manifest.permission.SCHEDULE_EXACT_ALARM.equals(name))
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
        if (Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(name))
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName());
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Denied, and the system would no longer show its dialog for it. Special permissions are
     * always asked on their settings page, so they never count.
     */
    public static boolean isDoNotAskAgainPermission(Activity activity, IPermission permission) {
        return !isSpecial(permission) && !isGranted(activity, permission)
                && !activity.shouldShowRequestPermissionRationale(permission.getPermissionName());
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        return split(context, permissions, false).isEmpty();
    }

    /**
     * The settings page of a special permission, or the app's details page where its runtime
     * permissions are switched; the details page also when the special page does not exist.
     */
    private static Intent settingsIntent(Context context, IPermission permission) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        String name = permission == null ? "" : permission.getPermissionName();
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name))
            action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        else if (Manifest.permission.SCHEDULE_EXACT_ALARM.equals(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM;
        else if (Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(name))
            action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
        Intent intent = new Intent(action, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startPermissionActivity(Context context) {
        context.startActivity(settingsIntent(context, null));
    }

    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        context.startActivity(settingsIntent(context, permissions.isEmpty() ? null : permissions.get(0)));
    }

    public static void startPermissionActivity(Activity activity, List<IPermission> permissions, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity, permissions.isEmpty() ? null : permissions.get(0)), requestCode);
    }
}
