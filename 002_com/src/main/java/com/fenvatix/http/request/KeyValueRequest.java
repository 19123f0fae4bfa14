/*
 * Carries one key value, signed as keyValue-time.
 */
package com.fenvatix.http.request;

public class KeyValueRequest implements BaseData {
    public String keyValue;

    @Override
    public String getSignKey(long time) {
        return keyValue + "-" + time;
    }
}
