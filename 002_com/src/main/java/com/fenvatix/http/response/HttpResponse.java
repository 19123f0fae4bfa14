package com.fenvatix.http.response;

import com.fenvatix.task.response.BaseResponse;

/**
 * Http请求结果响应体
 *
 */
public class HttpResponse extends BaseResponse {
    /**
     * 登录Token
     */
    public String token;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 用户类型
     */
    public String userType;
}
