/*
 * Integer codes compared against BaseResponse.status, where 1 is success and 0, the default, is
 * failure.
 */
package com.fenvatix.http.response;

public class ResponseType {
    /**
     * 请求失败
     */
    public static final int Fail = 0;

    /**
     * 请求成功
     */
    public static final int Success = 1;

    public static final int Leave = 2;

    public static final int Error = 3;

    public static final int Expire = 4;
}
