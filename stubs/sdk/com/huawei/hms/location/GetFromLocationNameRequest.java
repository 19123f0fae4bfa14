// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

public class GetFromLocationNameRequest {
    final String locationName;
    final int maxResults;

    public GetFromLocationNameRequest(String locationName, int maxResults) {
        this.locationName = locationName;
        this.maxResults = maxResults;
    }
}
