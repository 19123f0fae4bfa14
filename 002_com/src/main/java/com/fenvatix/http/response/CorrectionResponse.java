package com.fenvatix.http.response;

/**
 * 实况订正信息集合
 */
public class CorrectionResponse {
    /**
     * 订正天气出现时间，距离现在距离
     */
    public String weather;
    /**
     * 人数
     */
    public int people;
}
