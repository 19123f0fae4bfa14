package com.fenvatix.http.request;

/**
 * 加密数据校验接口
 */

public interface BaseData {

    /**
     * 获取加密校验值
     * @param time 请求时间
     * @return 加密校验值
     */
    String getSignKey(long time);
}
