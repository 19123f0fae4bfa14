/*
 * Nearby point of interest: direction, distance and title relative to the queried point.
 */
package com.fenvatix.location.tencent;

public class RegeocodePoi {

    /**
     * 坐标点和poi之间的方位关系
     */
    public String _dir_desc;

    /**
     * 坐标点和poi之间的距离
     */
    public double _distance;

    /**
     * poi名称
     */
    public String title;

}
