/*
 * One alert entry: title, code, description, status, the area it covers, publication timestamp and
 * source.
 */
package com.fenvatix.info.caiyun;

public class AlertContent {
    public String title;
    public String code;
    public String description;
    public String status;
    public String province;
    public String location;
    public String city;
    public long pubtimestamp;
    public String source;
}
