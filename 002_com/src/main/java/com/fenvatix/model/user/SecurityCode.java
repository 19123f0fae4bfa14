/*
 * Request data for a security code tied to one account; its sign key joins app and account fields
 * with the caller's timespan.
 */
package com.fenvatix.model.user;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.model.AppData;

/**
 * 安全码。
 */
public class SecurityCode  extends AppData implements BaseData
{
    /**
     * 安全账号类型。
     */
    public String AccountType;

    /**
     * 安全账号。
     */
    public String SecurityAccount;

    /**
     * 签名验证密钥。
     */
    @Override
    public String getSignKey(long timespan)
    {
        // Null fields print as the text "null", so the key still builds, for example
        // app-name-Email-x-123.
        return AppId + "-" + AppName + "-" + AccountType + "-" + SecurityAccount + "-" + timespan;
    }
}
