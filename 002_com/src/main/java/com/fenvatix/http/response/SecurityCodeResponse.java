package com.fenvatix.http.response;

/**
 * 验证码请求响应体
 */
public class SecurityCodeResponse {
    /**
     * 用户验证码ID
     */
    public String securityCodeId;
    /**
     * 过期时间戳
     */
    public long expireDate;
}
