/*
 * One daily wind reading: speed and direction as floats.
 */
package com.fenvatix.info.caiyun;

public class DailyWindValue {
    public float speed;
    public float direction;
}
