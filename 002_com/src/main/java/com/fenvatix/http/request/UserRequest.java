/*
 * Account payload extending the profile fields; its key replaces the parent's with account,
 * mobile, email, password and time.
 */
package com.fenvatix.http.request;

/**
 * 用户接口请求参数
 */

public class UserRequest extends UserUpdateRequest {

    public String Account;// 帐号
    public String Password;// 密码
    public String VerifyCode;// 验证码

    @Override
    public String getSignKey(long time) {
        return Account + "-" + Mobile + "-" + Email + "-" + Password + "-" + time;
    }

}
