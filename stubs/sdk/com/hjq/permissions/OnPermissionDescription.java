// Stand-in for the XXPermissions library (com.hjq.permissions), written from the app's calls.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Hooks around a request: asked first whether to go on (run one of the two runnables), then told
 * when the system request starts and when it has ended.
 */
public interface OnPermissionDescription {
    void askWhetherRequestPermission(Activity activity, List<IPermission> deniedList, Runnable allowRequest, Runnable rejectRequest);

    void onRequestPermissionStart(Activity activity, List<IPermission> permissions);

    void onRequestPermissionEnd(Activity activity, List<IPermission> permissions);
}
