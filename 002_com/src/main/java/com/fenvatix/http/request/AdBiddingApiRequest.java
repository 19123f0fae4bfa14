/*
 * Carries app id, app version and API version; the sign key hyphen-joins all three with the
 * request time.
 */
package com.fenvatix.http.request;

public class AdBiddingApiRequest implements BaseData {
    /**
     * app id
     */
    public String appId;
    /**
     * app version
     */
    public int appVersion;
    /**
     * Api 版本
     */
    public int apiVersion;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + appVersion + "-" + apiVersion + "-" + time;
    }
}
