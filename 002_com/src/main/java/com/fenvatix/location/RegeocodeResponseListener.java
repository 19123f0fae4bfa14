/*
 * Final outcome of RegeocodeManager: the address-filled request or an error message.
 */
package com.fenvatix.location;

import com.fenvatix.http.request.LocationRequest;

public interface RegeocodeResponseListener {
	
	void onSuccess(LocationRequest locationRequest);
	void onError(String errMsg);

}
