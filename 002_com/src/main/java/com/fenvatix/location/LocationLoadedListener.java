/*
 * Callback for one positioning source; LocationManager treats a null result as no fix.
 */
package com.fenvatix.location;

import com.fenvatix.http.request.LocationRequest;

public interface LocationLoadedListener {
	
	void onLoaded(LocationRequest locationRequest);
	
}
