/*
 * Contract for request data that yields a signing key from a time value.
 */
package com.fenvatix.http.request;

public interface RequestBaseData {

    public String getSignKey(long time);

}
