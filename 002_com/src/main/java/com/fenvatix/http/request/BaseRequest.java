/*
 * Base envelope for API calls: the constructor fills in the signed-in operator's identity, app id,
 * version code, timestamp, device id, platform and store. The sign field is then set either by
 * initSignKey or, in DataRequest, from the payload's own key; the time stamped here is the one
 * those keys include.
 */
package com.fenvatix.http.request;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.security.AdvancedEncryption;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

/**
 * WeatherApi接口请求基类
 */

public class BaseRequest {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户类型
     */
    public String userType;

    /**
     * 手机令牌
     */
    public String token;

    /**
     * 平台操作版本号
     */
    public int version;

    /**
     * 平台标识
     */
    public String platform;

    /**
     * 应用市场
     */
    public String store;

    /**
     * 设备唯一编号
     */
    public String deviceId;

    /**
     * 平台应用id
     */
    public String appId;

    /**
     * 请求数据时间
     */
    public long time;

    public String sign;

    public BaseRequest() {
        this(true);
    }

    /**
     * With no signed-in operator, token, userId and userType stay null.
     */
    public BaseRequest(boolean hasDeviceId) {
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            token = operator.AppToken;
            userId = operator.UserId;
            userType = operator.UserType;
        }
        appId = "your-app-id";
        version = ConfigManager.getVersionCode();
        time = System.currentTimeMillis();
        // true uses OperatorInfo.getDeviceId, false uses getConstantDeviceId.
        deviceId = hasDeviceId ? OperatorInfo.getDeviceId() : OperatorInfo.getConstantDeviceId();
        platform = "Android";
        store = OperatorInfo.getAppStore();
    }

    public void initSignKey() {
        // Fields are read at call time, so call after changing identity; a null field appears as
        // the text null in the key.
        String signKey = userId + "-" + userType + "-" + token + "-" + appId + "-" + time;
        sign = AdvancedEncryption.encrypt(signKey);
    }
}
