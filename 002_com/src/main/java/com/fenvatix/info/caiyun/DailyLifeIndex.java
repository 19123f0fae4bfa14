/*
 * One date's life index: its index value and description, both strings.
 */
package com.fenvatix.info.caiyun;

public class DailyLifeIndex {
    public String date;
    public String index;
    public String desc;
}
