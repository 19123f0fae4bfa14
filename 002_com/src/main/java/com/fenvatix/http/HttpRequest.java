/*
 * Holds the settings of one HTTP call as public, mutable fields; the constructor sets only url,
 * and every other field stays null until a caller assigns it.
 */
package com.fenvatix.http;

import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;

public class HttpRequest {
    /**
     * 请求地址
     */
    public String url;
    /**
     * 请求参数
     */
    public Map<String, String> params;
    /**
     * 请求头参数
     */
    public Map<String, String> header;
    /**
     * Cookies
     */
    public Map<String, Cookie> cookies;
    /**
     * body 参数
     */
    public FormBody.Builder body;
    /**
     * json 参数
     */
    public String json;
    /**
     * 读取超时时间
     */
    public Long readTimeout;
    /**
     * 连接超时时间
     */
    public Long connectTimeout;

    public HttpRequest(String url) {
        this.url = url;
    }

}
