/*
 * Avatar upload payload; only the time is signed, not the image data.
 */
package com.fenvatix.http.request;

public class LogoRequest implements BaseData {
    /**
     * 头像数据
     */
    public String logo;

    /**
     * 头像数据格式
     */
    public String logoFormat;

    @Override
    public String getSignKey(long time) {
        return Long.toString(time);
    }
}
