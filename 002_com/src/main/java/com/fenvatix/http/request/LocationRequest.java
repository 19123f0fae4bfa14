/*
 * Holds one location fix with coordinates and address parts, and derives from them a short display
 * title, a full joined address and a sign key. Coordinates start at Double.MIN_VALUE, which
 * hasLocation and hasWgs84Location treat as unset. Callers fill fields from a positioning source,
 * then call locationFinished to join the address and stamp the local time field, which is separate
 * from the time passed to getSignKey.
 */
package com.fenvatix.http.request;

import com.fenvatix.validation.Validation;

/**
 * 用户当前位置信息提交接口请求参数
 */

public class LocationRequest implements BaseData {

    public long time;

    public String name;

    public double latitude = Double.MIN_VALUE;

    public double longitude = Double.MIN_VALUE;

    public double latitudeWgs84 = Double.MIN_VALUE;

    public double longitudeWgs84 = Double.MIN_VALUE;

    public String locationDescribe;// 描述

    public String locationTool;// 获取方式

    public String locationType;// 定位方式

    public double accuracy;// 精度半径

    public double altitude;// 海拔

    public String aoiName;// AOI名称

    public String streetNum;// 门牌号码

    public String country;// 国家

    public String province;// 省、特别行政区

    public String city;//地级市

    public String district;//区县

    public String town;//乡镇

    public String village;// 村

    public String street;//街道

    public String address;// 地址

    public String adcode;// 地区代码

    public String poiName;//POI地点

    private String title;

    /**
     * Builds the title once and caches it, so later field changes are not reflected. The area is
     * the most specific non-blank of district, city, province and country, with city prefixed to
     * the three generic district names. The first non-blank detail from name, village,
     * locationDescribe, poiName, aoiName, street or town is appended, or replaces the area if it
     * already contains it. Example: city A, district 城区, name B gives A城区 B; an empty area is
     * contained in any detail, so the detail alone is used.
     */
    public String getTitle() {
        if (title == null) {
            String area = "";
            if (!Validation.isBlank(district)) {
                if (("城区".equals(district) || "郊区".equals(district) || "矿区".equals(district))
                        && !Validation.isBlank(city)) {
                    area = city + district;
                } else {
                    area = district;
                }
            } else if (!Validation.isBlank(city)) {
                area = city;
            } else if (!Validation.isBlank(province)) {
                area = province;
            } else if (!Validation.isBlank(country)) {
                area = country;
            }
            if (!Validation.isBlank(name)) {
                area = name.contains(area) ? name : area + " " + name;
            } else if (!Validation.isBlank(village)) {
                area = village.contains(area) ? village : area + " " + village;
            } else if (!Validation.isBlank(locationDescribe)) {
                area = locationDescribe.contains(area) ? locationDescribe : area + " " + locationDescribe;
            } else if (!Validation.isBlank(poiName)) {
                area = poiName.contains(area) ? poiName : area + " " + poiName;
            } else if (!Validation.isBlank(aoiName)) {
                area = aoiName.contains(area) ? aoiName : area + " " + aoiName;
            } else if (!Validation.isBlank(street)) {
                area = street.contains(area) ? street : area + " " + street;
                // Only the street branch adds the house number, directly with no space.
                if (!Validation.isBlank(streetNum)) {
                    area += streetNum;
                }
            } else if (!Validation.isBlank(town)) {
                area = town.contains(area) ? town : area + " " + town;
            }
            title = area;
        }
        return title;
    }

    /**
     * Removes the street text from the raw number and adds 号 when Validation.isNumberEnd accepts
     * the rest; if either input is blank the number comes back unchanged. Example: street R,
     * number R12 gives 12号.
     */
    public String getValidStreetNum(String realStreet, String realStreetNum) {
        if (!Validation.isBlank(realStreet) && !Validation.isBlank(realStreetNum)) {
            realStreetNum = realStreetNum.replace(realStreet, "");
            if (Validation.isNumberEnd(realStreetNum)) {
                realStreetNum = realStreetNum + "号";
            }
        }
        return realStreetNum;
    }

    /**
     * Joins country down to village in order, skipping blank parts and any part the address
     * already ends with, so a level repeated in the next, such as a province equal to its city,
     * appears once. Only one of name, locationDescribe, poiName and aoiName is added; if name is
     * blank or already the ending, the next one is tried.
     */
    public void splicingAddress() {
        String address = "";
        if (!Validation.isBlank(country)) {
            address += getAddressEnd(address, country);
        }
        if (!Validation.isBlank(province) && !address.endsWith(province)) {
            address += getAddressEnd(address, province);
        }
        if (!Validation.isBlank(city) && !address.endsWith(city)) {
            address += getAddressEnd(address, city);
        }
        if (!Validation.isBlank(district) && !address.endsWith(district)) {
            address += getAddressEnd(address,district);
        }
        if (!Validation.isBlank(town) && !address.endsWith(town)) {
            address += getAddressEnd(address,town);
        }
        if (!Validation.isBlank(street) && !address.endsWith(street)) {
            address += getAddressEnd(address, street);
        }
        if (!Validation.isBlank(streetNum) && !address.endsWith(streetNum)) {
            address += getAddressEnd(address, streetNum);
        }
        if (!Validation.isBlank(village) && !address.endsWith(village)) {
            address += getAddressEnd(address, village);// 村
        }
        if (!Validation.isBlank(name) && !address.endsWith(name)) {// name、locationDescribe、poiName、aoiName只取其一
            address += getAddressEnd(address, name);
        } else if (!Validation.isBlank(locationDescribe) && !address.endsWith(locationDescribe)) {
            address += getAddressEnd(address, locationDescribe);
        } else if (!Validation.isBlank(poiName) && !address.endsWith(poiName)) {
            address += getAddressEnd(address, poiName);
        } else if (!Validation.isBlank(aoiName) && !address.endsWith(aoiName)) {
            address += getAddressEnd(address, aoiName);
        }
        // A blank result leaves any earlier address as it was.
        if (!Validation.isBlank(address)) {
            this.address = address;
        }
    }

    private String getAddressEnd(String address, String addressInfo) {
        // A space separates two parts only where Validation finds a number or letter at both the
        // join's end and the new part's start, keeping such runs apart.
        if (Validation.isNumberOrCharStart(addressInfo) && Validation.isNumberOrCharEnd(address)) {
            return " " + addressInfo;
        } else {
            return addressInfo;
        }
    }

    public void locationFinished() {
        // Joins the address, then records the completion time.
        splicingAddress();// 拼接详细地址
        time = System.currentTimeMillis();
    }

    // true表示地址信息为空
    public boolean isAddressEmpty() {
        // && binds tighter than ||: empty when country is blank, or when country is one of the
        // listed China names and province or city is blank; any other non-blank country is not
        // empty.
        return Validation.isBlank(country) || ("中国".equals(country)
                || "中华人民共和国".equals(country) || "中國".equals(country)
                || "中華人民共和國".equals(country) || "china".equalsIgnoreCase(country)) &&
                (Validation.isBlank(province) || Validation.isBlank(city));
    }

    public boolean hasLocation() {
        // Both coordinates must differ from the Double.MIN_VALUE default.
        return latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE;
    }

    public boolean hasWgs84Location() {
        return latitudeWgs84 != Double.MIN_VALUE && longitudeWgs84 != Double.MIN_VALUE;
    }

    public boolean hasAltitude(){
        // Zero altitude counts as absent.
        return altitude != 0;
    }

    public void addLocationTool(String tool){
        // Tools accumulate comma-separated, e.g. gps then net gives gps,net.
        if(Validation.isBlank(locationTool)){
            locationTool = tool;
        }else{
            locationTool = locationTool + "," + tool;
        }
    }

    @Override
    public String getSignKey(long time) {
        String signKey = "";
        // City and district are added only when non-blank; city A, district B, time 5 gives A-B-5,
        // and with both blank the key is just 5.
        if (!Validation.isBlank(city)) {
            signKey += city + "-";
        }

        if (!Validation.isBlank(district)) {
            signKey += district + "-";
        }
        signKey += time;

        return signKey;
    }
}
