/*
 * Static entry point that requests runtime permissions through XXPermissions and reports the
 * result to an OnPermissionListener. request attaches a PermissionDescription built from the same
 * PermissionParam, so the in-progress popup and the denial messages share the same action and
 * permission text. When permissions are denied, it records in SharedPreferences, keyed by
 * permission name, which permissions have already been seen in the do-not-ask-again state. Because
 * of that record, the isNeverAsk flag and the settings dialog appear only on a later denial. The
 * remaining methods wrap XXPermissions checks and launches of the settings page.
 */
package com.fenvatix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.PermissionDialog;
import com.fenvatix.view.extend.ToastDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public class PermissionManager {
    private PermissionManager() {
    }

    public static void request(final Activity activity, final PermissionParam permissionParam, final OnPermissionListener onPermissionListener, List<IPermission> permissionList) {
        // Returns without calling the listener, so the caller gets no callback in this case.
        if (!ConfigManager.isRunning(activity))
            return;
        XXPermissions.with(activity)
                .permissions(permissionList)
                .description(new PermissionDescription(permissionParam))
                .request(new OnPermissionCallback() {

                    @Override
                    public void onPermissionResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // An empty denied list means every requested permission was granted.
                        if (deniedList.isEmpty()) {
                            onPermissionListener.onGranted();
                        } else {
                            // b records whether the editor holds new entries to save; isNeverAsk
                            // records whether any denied permission was already flagged in an
                            // earlier denial.
                            boolean b = false, isNeverAsk = false;
                            SharedPreferences sharedPreferences = ConfigManager.getSharedPreferences();
                            SharedPreferences.Editor editor = ConfigManager.getSharedPreferencesEditor();
                            for (int i = 0; i < deniedList.size(); i++) {
                                IPermission permission = deniedList.get(i);
                                // Example: the first denial with do-not-ask-again for a permission
                                // finds its key absent, stores true and leaves isNeverAsk false.
                                // The next denial finds the key set to true, so isNeverAsk becomes
                                // true.
                                if (XXPermissions.isDoNotAskAgainPermission(activity, permission)) {
                                    if (sharedPreferences.getBoolean(permission.getPermissionName(), false))
                                        isNeverAsk = true;
                                    else {
                                        b = true;
                                        editor.putBoolean(permission.getPermissionName(), true);
                                    }
                                }
                            }
                            // Writes to preferences only when a new permission was flagged.
                            if (b)
                                editor.apply();
                            // The listener receives the full permissionList given to request, not
                            // deniedList.
                            onPermissionListener.onDenied(permissionList, isNeverAsk);
                            if (permissionParam != null) {
                                // The dialog takes priority. isDeniedTip is consulted only when
                                // the dialog is not shown, which includes isDeniedDialog being
                                // true while isNeverAsk is false.
                                if (isNeverAsk && permissionParam.isDeniedDialog) {//如果拒绝的权限中包含点了拒绝后不再询问
                                    // This title string takes the permission first and the action
                                    // second, the reverse of the tip strings.
                                    new PermissionDialog(activity, permissionList, String.format(
                                            MainApplication.getResString(R.string.permission_denied_title),
                                            permissionParam.permission,
                                            permissionParam.action)).show();
                                } else if (permissionParam.isDeniedTip) {
                                    ToastDialog.show(String.format(MainApplication.getResString(R.string.permission_short_tip),
                                            permissionParam.action,
                                            permissionParam.permission), 0);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * 权限是否被获取
     *
     * @param context   上下文
     * @param deniedPri 需要判断的权限
     * @return true表示权限被授予；false表示权限被拒绝
     */
    public static boolean isGranted(Context context, List<IPermission> deniedPri) {
        // Checks the given list of permissions with XXPermissions.isGrantedPermissions.
        return XXPermissions.isGrantedPermissions(context, deniedPri);
    }

    /**
     * 打开权限设置界面
     *
     * @param context 上下文
     */
    public static void openPermissionSetting(Context context) {
        XXPermissions.startPermissionActivity(context);
    }

    /**
     * 打开权限设置页
     *
     * @param context    上下文
     * @param permission 需要跳转到权限设置的权限
     */
    public static void openPermissionSetting(Context context, List<IPermission> permission) {
        // Opens the settings page for the given permissions.
        XXPermissions.startPermissionActivity(context, permission);
    }

    /**
     * 打开权限设置页
     *
     * @param activity    activity
     * @param permission  需要跳转到权限设置的权限
     * @param requestCode 请求码（用户判断页面跳转返回结果）
     */
    public static void openPermissionSetting(Activity activity, List<IPermission> permission, int requestCode) {
        // The requestCode lets the activity match the result when it returns from the settings
        // page.
        XXPermissions.startPermissionActivity(activity, permission, requestCode);
    }
}
