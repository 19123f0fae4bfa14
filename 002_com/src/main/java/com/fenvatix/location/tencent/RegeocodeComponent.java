/*
 * Address parts of a reverse-geocode reply, from nation down to street number, plus three ad_level
 * strings.
 */
package com.fenvatix.location.tencent;

public class RegeocodeComponent {

    public String nation;
    public String province;
    public String city;
    public String district;
    public String street;
    public String street_number;
    public String ad_level_1;
    public String ad_level_2;
    public String ad_level_3;

}
