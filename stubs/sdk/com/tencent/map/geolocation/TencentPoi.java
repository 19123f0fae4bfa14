// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written from the app's calls.
package com.tencent.map.geolocation;

/**
 * A point of interest near a fix. Android's Geocoder names none, so the stand-in lists none.
 */
public interface TencentPoi {
    String getName();

    String getDirection();

    double getDistance();
}
