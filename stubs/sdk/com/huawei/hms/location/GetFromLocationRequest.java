// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

public class GetFromLocationRequest {
    final double latitude;
    final double longitude;
    final int maxResults;

    public GetFromLocationRequest(double latitude, double longitude, int maxResults) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxResults = maxResults;
    }
}
