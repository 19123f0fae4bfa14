// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

/**
 * Request options. The stand-in answers from Android's last known fixes, so only the address wish
 * changes what it does.
 */
public class LocationRequest {
    boolean needAddress;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        return this;
    }

    public LocationRequest setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public LocationRequest setCoordinateType(int coordinateType) {
        return this;
    }

    public LocationRequest setLanguage(String language) {
        return this;
    }
}
