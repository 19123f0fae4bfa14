/*
 * Callback by which one reverse-geocoding source returns the request it filled.
 */
package com.fenvatix.location;

import com.fenvatix.http.request.LocationRequest;

public interface RegeocodeLoadedListener {

	void onLoaded(LocationRequest locationRequest);

}
