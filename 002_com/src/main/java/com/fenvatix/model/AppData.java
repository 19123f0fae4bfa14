/*
 * Collects a snapshot of who is using the app, where, and on what device and build, all filled in
 * by the constructor from OperatorInfo, android.os.Build, MainApplication and ConfigManager.
 * Location fields are copied only when OperatorInfo holds a location, and creator fields only when
 * it holds an operator, so both groups stay null until those exist. Device, system and app fields
 * are set on every construction. Every field is a String, Double or Integer, which keeps the
 * object serializable.
 */
package com.fenvatix.model;

import android.os.Build;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.request.LocationRequest;

import java.io.Serializable;

/**
 * App信息
 */
public class AppData implements Serializable {

    public AppData() {
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        LocationRequest location = operatorInfo.getLocation();
        // Values are copied once at construction, so a location recorded later in OperatorInfo
        // does not reach an AppData already built.
        if (location != null) {
            UserCountry = location.country;
            UserProvince = location.province;
            UserCity = location.city;
            UserAddress = location.address;
            // X holds the longitude and Y the latitude, matching horizontal and vertical map axes.
            UserLocationX = location.longitude;
            UserLocationY = location.latitude;
        }
        Operator operator = operatorInfo.getOperator();
        // Without a logged-in operator the creator fields stay null.
        if (operator != null) {
            CreateUserId = operator.UserId;
            CreateUserName = operator.UserNick;
        }
        PhoneBrand = android.os.Build.BRAND;
        PhoneManu = android.os.Build.MANUFACTURER;
        PhoneModel = android.os.Build.MODEL;
        PhoneName = android.os.Build.PRODUCT;
        SystemVersion = Build.VERSION.RELEASE;
        // SDK_INT is boxed into an Integer here, so SystemSdk is never null after construction.
        SystemSdk = Build.VERSION.SDK_INT;
        DeviceId = OperatorInfo.getDeviceId();
        AppId = "YOUR_APP_ID";
        AppName = MainApplication.getResString(R.string.app_name);
        AppVersionCode = ConfigManager.getVersionCode();
        AppVersionName = ConfigManager.getVersionName();
        AppStore = OperatorInfo.getAppStore();
    }

    /**
     * 创建人Id
     */
    public String CreateUserId;
    /**
     * 创建人名称
     */
    public String CreateUserName;
    /**
     * 用户所在国家
     */
    public String UserCountry;
    /**
     * 用户所在省份
     */
    public String UserProvince;
    /**
     * 用户所在城市
     */
    public String UserCity;
    /**
     * 用户所在地址
     */
    public String UserAddress;
    /**
     * 定位经度
     */
    public Double UserLocationX;
    /**
     * 定位纬度
     */
    public Double UserLocationY;
    /**
     * 手机品牌
     */
    public String PhoneBrand;
    /**
     * 手机厂商
     */
    public String PhoneManu;
    /**
     * 手机型号
     */
    public String PhoneModel;
    /**
     * 产品名称
     */
    public String PhoneName;
    /**
     * 系统版本
     */
    public String SystemVersion;
    /**
     * 系统SDK
     */
    public Integer SystemSdk;
    /**
     * 设备标识
     */
    public String DeviceId;
    /**
     * App标识
     */
    public String AppId;
    /**
     * App名称
     */
    public String AppName;
    /**
     * App版本号
     */
    public Integer AppVersionCode;
    /**
     * App版本名称
     */
    public String AppVersionName;
    /**
     * 渠道标识
     */
    public String AppStore;

}
