/*
 * Adds a typed result payload to a status and message response.
 */
package com.fenvatix.task.response;

public class DataResponse<T> extends BaseResponse {
    public T result;
}
