/*
 * Status plus message; status starts as Fail until explicitly set.
 */
package com.fenvatix.task.response;

public class BaseResponse {
    public int status = ResponseType.Fail;
    public String message;

    public boolean isSuccessful() { return status == ResponseType.Success; }
}
