/*
 * One radar image: its time, URL and the two corner coordinates that bound it.
 */
package com.fenvatix.info;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class RadarImage implements Serializable {
    public Date time;
    public double topLeftX;
    public double topLeftY;
    public double bottomRightX;
    public double bottomRightY;
    public String url;
}
