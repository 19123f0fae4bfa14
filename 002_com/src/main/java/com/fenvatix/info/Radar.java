/*
 * Serializable bundle of a rain series, radar image frames, a summary and a time; index starts at
 * 0.
 */
package com.fenvatix.info;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class Radar implements Serializable {
    public int index = 0;
    public Date time;
    public List<RadarRain> rains;

    public List<RadarImage> radar_img;
    public String summary;
}
