package com.fenvatix.http.response;

/**
 * 包含数据版本号的Http请求响应体
 *
 */
public class HttpVersionDataResponse<T> extends HttpDataResponse<T> {
    /**
     * 数据版本号
     */
    public Integer dataVersion;
}
