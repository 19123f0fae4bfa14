/*
 * Final outcome of GeocodeManager: the results list, or a user-facing error message.
 */
package com.fenvatix.location;

import java.util.List;

public interface GeocodeResponseListener {
    void onSuccess(List<GeocodeData> geocodeDataList);

    void onError(String msg);
}
