// Stand-in for the XXPermissions library (com.hjq.permissions), written from the app's calls.
package com.hjq.permissions.permission.base;

/**
 * One Android permission, named as the manifest names it.
 */
public interface IPermission {
    String getPermissionName();
}
