/*
 * Result body grouping alert, minutely, hourly, daily and realtime observation sections.
 */
package com.fenvatix.info.caiyun;

public class CaiYunResult {
    public Alert alert;
    public Minutely minutely;
    public Hourly hourly;
    public Daily daily;
    public Observe realtime;
}
