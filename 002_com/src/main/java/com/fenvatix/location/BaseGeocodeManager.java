/*
 * Abstract base for forward geocoders that turn a city and address text into results delivered
 * through a listener.
 */
package com.fenvatix.location;

import com.fenvatix.model.OperatorInfo;

public abstract class BaseGeocodeManager {
    protected OperatorInfo operatorInfo = OperatorInfo.getInstance();

    public abstract void geocode(String city, String address, int maxCount, GeocodeLoadedListener geocodeLoadedListener);
}
