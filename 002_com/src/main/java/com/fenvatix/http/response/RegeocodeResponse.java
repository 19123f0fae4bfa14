package com.fenvatix.http.response;

/**
 * 逆向地址编码响应集合
 */
public class RegeocodeResponse {
    /**
     * 国家
     */
    public String country;
    /**
     * 省
     */
    public String province;
    /**
     * 地级市
     */
    public String city;
    /**
     * 区县
     */
    public String district;
    /**
     * 乡镇
     */
    public String town;
    /**
     * 村/完整的街道名称
     */
    public String village;
    /**
     * 街道名称
     */
    public String street;
    /**
     * 门牌号
     */
    public String streetNum;
    /**
     * 三级地址信息
     */
    public String aoiName;
    /**
     * poi信息
     */
    public String poiName;
}
