/*
 * Carries one user id, signed as userId-time.
 */
package com.fenvatix.http.request;

/**
 * UserId请求参数
 */

public class UserIdRequest implements BaseData {

    public String userId;

    @Override
    public String getSignKey(long time) {
        return userId + "-" + time;
    }
}
