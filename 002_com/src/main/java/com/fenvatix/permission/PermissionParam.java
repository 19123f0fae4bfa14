/*
 * Holds the action and permission texts used by the popup and the denial messages, plus two flags
 * that choose the kind of denial feedback.
 */
package com.fenvatix.permission;

public class PermissionParam {
    public String action;//动作，例如“使用微信登录”
    public String permission;//需要的权限，例如位置
    public boolean isDeniedTip = true;//权限被拒绝后是否弹“短”框进行提示。isDeniedDialog = true时该属性无效。
    public boolean isDeniedDialog;//权限被拒绝后是否弹框进行提示


    /**
     * This constructor leaves isDeniedTip at its default of true.
     */
    public PermissionParam(String action, String permission, boolean isDeniedDialog) {
        this.action = action;
        this.permission = permission;
        this.isDeniedDialog = isDeniedDialog;
    }


    public PermissionParam(String action, String permission, boolean isDeniedDialog, boolean isDeniedTip) {
        this.action = action;
        this.permission = permission;
        this.isDeniedDialog = isDeniedDialog;
        this.isDeniedTip = isDeniedTip;
    }
}
