/*
 * Reverse geocoding query for a point and a search radius.
 */
package com.fenvatix.http.request;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 逆地理编码请求参数
 */

public class RegeocodeRequest implements BaseData {

    public double latitude;

    public double longitude;

    public int radius;

    @Override
    public String getSignKey(long time) {
        // Locale.US fixes the dot separator, and #.###### keeps at most six fraction digits with
        // no trailing zeros, so 39.90 formats as 39.9 under any device locale.
        DecimalFormat format = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(latitude) + "-" + format.format(longitude) + "-" + radius + "-" + time;
    }

}
