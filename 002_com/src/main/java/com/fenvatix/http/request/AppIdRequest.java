/*
 * Carries a single app id, signed as appId-time.
 */
package com.fenvatix.http.request;

public class AppIdRequest implements BaseData {
    public String appId;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + time;
    }
}
