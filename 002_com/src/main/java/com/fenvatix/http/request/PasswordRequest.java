/*
 * Change-password payload; signed as oldPassword-newPassword-time.
 */
package com.fenvatix.http.request;

/**
 * 用户密码修改的接口请求参数
 */

public class PasswordRequest implements BaseData {

    /**
     * 旧密码
     */
    public String oldPassword;

    /**
     * 新密码
     */
    public String newPassword;

    @Override
    public String getSignKey(long time) {
        return oldPassword + "-" + newPassword + "-" + time;
    }
}
