/*
 * Outcome callbacks for LocationManager: result, error code and message, or user cancellation.
 */
package com.fenvatix.location;

import com.fenvatix.http.request.LocationRequest;

public interface LocationResponseListener {
	
	void onSuccess(LocationRequest locationRequest);
	void onError(int errorCode, String message);
	void onCancel();

}
