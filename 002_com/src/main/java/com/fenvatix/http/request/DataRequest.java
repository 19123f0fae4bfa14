/*
 * Wraps a BaseData payload in the common request envelope and signs it with the payload's own key
 * rather than initSignKey.
 */
package com.fenvatix.http.request;

import com.fenvatix.http.security.AdvancedEncryption;

/**
 * 数据请求接口参数封装
 */

public class DataRequest<T extends BaseData> extends BaseRequest {

    public T data;

    public DataRequest(T data) {
        this(data, true);
    }

    public DataRequest(T data, boolean hasDeviceId) {
        super(hasDeviceId);

        this.data = data;
        // time is set by super() first, and data must be non-null here.
        String signKey = data.getSignKey(time);
        sign = AdvancedEncryption.encrypt(signKey);
    }
}
