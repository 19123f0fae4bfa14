/*
 * Password reset verified by a security code; every field, new password included, is hyphen-joined
 * into the key in declaration order.
 */
package com.fenvatix.http.request;

/**
 * 用户密码忘记修改的接口请求参数
 */

public class PasswordForgetRequest implements BaseData {

    public String accountType;

    public String securityAccount;//安全帐号(邮箱或手机号码)

    public String securityCodeId;//安全验证码Id

    public String securityCode;//安全验证码

    public String newPassword;//新密码

    @Override
    public String getSignKey(long time) {
        return accountType + "-" + securityAccount + "-" + securityCodeId + "-" + securityCode + "-" + newPassword + "-" + time;
    }
}
