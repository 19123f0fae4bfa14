/*
 * Carries an app id and version, signed as appId-version-time.
 */
package com.fenvatix.http.request;

public class AppRequest implements BaseData {
    public String appId;
    public int version;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + version + "-" + time;
    }
}
