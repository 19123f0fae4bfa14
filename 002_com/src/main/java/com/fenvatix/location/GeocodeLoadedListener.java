/*
 * Callback from one geocoding backend: a list of results, or onFailed so the caller can try the
 * next one.
 */
package com.fenvatix.location;

import java.util.List;

public interface GeocodeLoadedListener {
    void onLoaded(List<GeocodeData> geocodeDataList);

    void onFailed();
}
