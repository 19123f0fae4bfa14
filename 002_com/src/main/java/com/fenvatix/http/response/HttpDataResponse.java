package com.fenvatix.http.response;

/**
 * Http请求结果响应体
 *
 */
public class HttpDataResponse<T> extends HttpResponse {
    /**
     * 泛型实体
     */
    public T result;
}
