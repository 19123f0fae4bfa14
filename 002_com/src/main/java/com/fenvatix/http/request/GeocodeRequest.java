/*
 * Place-name search capped at maxCount results; signed as keyword-maxCount-time.
 */
package com.fenvatix.http.request;

/**
 * 地理编码请求参数
 */

public class GeocodeRequest implements BaseData {

    public String keyword;

    public int maxCount;

    @Override
    public String getSignKey(long time) {
        return keyword + "-" + maxCount + "-" + time;
    }
}
