/*
 * Base response carrying one typed result payload alongside the common fields.
 */
package com.fenvatix.http.response;

public class DataResponse<T> extends BaseResponse {
    public T result;
}
