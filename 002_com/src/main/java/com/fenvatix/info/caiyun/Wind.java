/*
 * Wind reading with a datetime string, direction and speed; used by the hourly list and the
 * realtime observation.
 */
package com.fenvatix.info.caiyun;

public class Wind {
    public String datetime;
    public float direction;
    public float speed;
}
