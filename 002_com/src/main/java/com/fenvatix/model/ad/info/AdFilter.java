/*
 * Pairs a URL match with script content, one filter entry.
 */
package com.fenvatix.model.ad.info;

public class AdFilter {
    /** url地址匹配 */
    public String Url;
    /** js脚本内容 */
    public String JsContent;
}
