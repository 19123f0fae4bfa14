/*
 * One rain amount paired with the time it applies to.
 */
package com.fenvatix.info;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class RadarRain implements Serializable {
    public Date time;
    public float rain;
}
