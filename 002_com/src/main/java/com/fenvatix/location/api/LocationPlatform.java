/*
 * Enumerates provider identifiers in three commented groups: location, geocode and reverse-geocode
 * variants.
 */
package com.fenvatix.location.api;

public enum LocationPlatform {

    // location
    Tencent,
    HuaWei,
    Android,

    // geocode
    TencentGeocode,
    HuaWeiGeocode,
    AndroidGeocode,
    UqubaGeocode,

    // regeocode
    TencentRegeocode,
    HuaWeiRegeocode,
    AndroidRegeocode,
    UqubaRegeocode,

}
