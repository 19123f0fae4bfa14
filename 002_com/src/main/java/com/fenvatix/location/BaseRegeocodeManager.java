/*
 * Abstract base for reverse geocoders that fill a LocationRequest from its coordinates and return
 * it through a RegeocodeLoadedListener.
 */
package com.fenvatix.location;

import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.model.OperatorInfo;

public abstract class BaseRegeocodeManager {
    protected OperatorInfo operatorInfo = OperatorInfo.getInstance();

    public abstract void regeocode(LocationRequest locationRequest, int maxCount, RegeocodeLoadedListener regeocodeLoadedListener);
}
