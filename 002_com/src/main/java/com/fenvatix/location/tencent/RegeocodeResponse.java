/*
 * Reverse-geocode reply shape: an integer status plus a single RegeocodeResult.
 */
package com.fenvatix.location.tencent;

public class RegeocodeResponse {

    /**
     * 返回状态值
     */
    public int status;

    public RegeocodeResult result;

}
