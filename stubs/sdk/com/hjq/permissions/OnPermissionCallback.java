// Stand-in for the XXPermissions library (com.hjq.permissions), written from the app's calls.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    void onPermissionResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
