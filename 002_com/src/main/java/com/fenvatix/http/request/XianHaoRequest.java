/*
 * Carries a district id, signed as districtId-time, e.g. 42-1000.
 */
package com.fenvatix.http.request;

/**
 * XianHao接口请求参数
 */

public class XianHaoRequest implements BaseData {

    /**
     * 区县id
     */
    public long districtId;

    @Override
    public String getSignKey(long time) {
        return districtId + "-" + time;
    }

}
