package com.fenvatix.http.response;

/**
 * 地址编码响应集合
 */
public class GeocodeResponse {
    /**
     * 标题
     */
    public String title;
    /**
     * 地址描述
     */
    public String address;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
}
