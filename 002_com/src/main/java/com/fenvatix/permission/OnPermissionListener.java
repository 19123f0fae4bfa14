package com.fenvatix.permission;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Callback for PermissionManager.request; onGranted or onDenied fires, not both.
 */
public interface OnPermissionListener {
    /**
     * 权限授予
     */
    void onGranted();

    /**
     * 权限拒绝
     *
     * @param deniedPermissions 被拒绝的权限
     * @param isNeverAskAgain   是否点了不再询问
     */
    void onDenied(List<IPermission> deniedPermissions, boolean isNeverAskAgain);
}
