/*
 * Integer status codes held in response status fields; only Success makes
 * BaseResponse.isSuccessful return true.
 */
package com.fenvatix.task.response;

public class ResponseType {
    public static final int Fail = 0;       //失败
    public static final int Success = 1;    //成功
    public static final int Leave = 2;      //下线
    public static final int Error = 3;      //服务器错误
    public static final int Expire = 4;     //过期
    public static final int Timeout = 5;    //超时
}
