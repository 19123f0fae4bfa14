/*
 * Converts coordinates between WGS-84 and GCJ-02 inside a rough China bounding box, and points
 * outside that box pass through both directions unchanged. The WGS-84 to GCJ-02 direction is
 * closed-form: polynomial and sine offsets around 105°E, 35°N are scaled from metres to degrees
 * with ellipsoid radii. The reverse direction has no closed form, so it bisects on the forward
 * function until the forward result lands on the input.
 */
package com.fenvatix.location;

public class CoordinateConverter {
    private static final double PI = 3.14159265358979323846;
    /**
     * Ellipsoid semi-major axis in metres and eccentricity squared, used only to turn the offsets
     * into degrees.
     */
    private static final double semiMajorAxis = 6378245.0;
    private static final double eccentricitySquared = 0.006693421622965943;

    /**
     * 火星坐标转84坐标的迭代法
     */
    public static double[] gcj02ToWgs84(double latitude, double longitude) {
        if (outOfChina(latitude, longitude))
            return new double[]{latitude, longitude};
        double gcjOrgLat = latitude;
        double gcjOrgLon = longitude;
        // The search window is ±0.01° around the GCJ-02 input, on the assumption that the true
        // WGS-84 point lies inside it.
        double minLat = latitude - 0.01;
        double minLon = longitude - 0.01;
        double maxLat = latitude + 0.01;
        double maxLon = longitude + 0.01;
        double wgsLat = Double.MIN_VALUE;
        double wgsLon = Double.MIN_VALUE;
        // Each pass halves both windows: if the forward result of the midpoint lands north or east
        // of the target, the answer lies south or west, so the upper bound moves in. Thirty passes
        // shrink 0.02° to about 1.9e-11°, below the 1e-9° stop tolerance.
        for (int i = 0; i < 30; i++) {
            wgsLat = (minLat + maxLat) / 2;
            wgsLon = (minLon + maxLon) / 2;
            double[] gcjNew = wgs84ToGcj02(wgsLat, wgsLon);
            double offsetLat = gcjNew[0] - gcjOrgLat;
            double offsetLon = gcjNew[1] - gcjOrgLon;
            if ((Math.abs(offsetLat) < 0.000000001) && (Math.abs(offsetLon) < 0.000000001))
                break;
            if (offsetLat > 0)
                maxLat = wgsLat;
            else
                minLat = wgsLat;
            if (offsetLon > 0)
                maxLon = wgsLon;
            else
                minLon = wgsLon;
        }
        return new double[]{wgsLat, wgsLon};
    }

    /**
     * 84转火星坐标
     */
    public static double[] wgs84ToGcj02(double latitude, double longitude) {
        if (outOfChina(latitude, longitude))
            return new double[]{latitude, longitude};
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double dLat = transformLat(x, y);
        double dLon = transformLon(x, y);
        double radLat = latitude / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides the latitude offset by the meridian radius of curvature a(1-e²)/(1-e²sin²φ)^1.5
        // and the longitude offset by the parallel radius a·cosφ/√(1-e²sin²φ), each times π/180,
        // giving degrees.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * PI);
        double mgLat = latitude + dLat;
        double mgLon = longitude + dLon;
        return new double[]{mgLat, mgLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + (2.0 * x) + (3.0 * y) + (0.2 * y * y) + (0.1 * x * y) + (0.2 * Math.sqrt(Math.abs(x)));
        ret += (20.0 * Math.sin((6.0 * x) * PI) + 20.0 * Math.sin((2.0 * x) * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin((y) * PI) + 40.0 * Math.sin((y / 3.0) * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin((y / 12.0) * PI) + 320 * Math.sin((y * PI) / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + (2.0 * y) + (0.1 * x * x) + (0.1 * x * y) + (0.1 * Math.sqrt(Math.abs(x)));
        ret += (20.0 * Math.sin((6.0 * x) * PI) + 20.0 * Math.sin((2.0 * x) * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin((x) * PI) + 40.0 * Math.sin((x / 3.0) * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin((x / 12.0) * PI) + 300.0 * Math.sin((x / 30.0) * PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 中国境内坐标验证，中国国境之外无需纠偏转换
     */
    private static boolean outOfChina(double latitude, double longitude) {
        //纬度0.8293~55.8271,经度72.004~137.8347
        if (!(longitude >= 72.004 && longitude <= 137.8347))
            return true;
        if (!(latitude >= 0.8293 && latitude <= 55.8271))
            return true;
        return false;
    }
}
