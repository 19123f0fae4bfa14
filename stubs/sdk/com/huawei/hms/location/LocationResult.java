// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import java.util.List;

public class LocationResult {
    private final List<HWLocation> locations;

    LocationResult(List<HWLocation> locations) {
        this.locations = locations;
    }

    public List<HWLocation> getHWLocationList() {
        return locations;
    }
}
