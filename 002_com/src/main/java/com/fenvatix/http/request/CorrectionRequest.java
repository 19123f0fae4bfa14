/*
 * Targets one district on one day; signed as districtId-day-time.
 */
package com.fenvatix.http.request;

public class CorrectionRequest implements BaseData {

    /**
     * 区县id
     */
    public long districtId;

    /**
     * 当天时间
     */
    public String day;

    @Override
    public String getSignKey(long time) {
        return districtId + "-" + day + "-" + time;
    }

}
