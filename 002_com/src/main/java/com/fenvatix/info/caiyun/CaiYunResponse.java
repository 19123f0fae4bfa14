/*
 * Top-level response holder: server time as a long and the result body.
 */
package com.fenvatix.info.caiyun;

public class CaiYunResponse {
    public long server_time;
    public CaiYunResult result;
}
