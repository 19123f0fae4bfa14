// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written from the app's calls.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import standin.location.StandInLocation;

/**
 * Answers a single request with the newest last known fix of Android's enabled providers, its
 * address looked up with Android's Geocoder. Coordinates stay as Android gives them (WGS-84),
 * whatever setCoordinateType asks for.
 */
public class TencentLocationManager {
    private static final int ERROR_NO_LOCATION = 1;
    private static TencentLocationManager instance;

    private final Context context;
    private final StandInLocation.Requests<TencentLocationListener> pending = new StandInLocation.Requests<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null)
            instance = new TencentLocationManager(context);
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
    }

    /**
     * The result always comes through the listener on the given looper, so this returns 0.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        pending.add(listener, looper);
        final Location location = StandInLocation.lastKnownLocation(context);
        if (location == null) {
            deliver(listener, null, ERROR_NO_LOCATION, "no location");
        } else if (request.needAddress) {
            StandInLocation.lookUpAddress(context, location, address -> deliver(listener, new TencentLocation(location, address), TencentLocation.ERROR_OK, "OK"));
        } else {
            deliver(listener, new TencentLocation(location, null), TencentLocation.ERROR_OK, "OK");
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        pending.remove(listener);
    }

    /**
     * Posted to the request's looper; dropped when removeUpdates came first.
     */
    private void deliver(final TencentLocationListener listener, final TencentLocation location, final int error, final String reason) {
        pending.answer(listener, () -> listener.onLocationChanged(location, error, reason));
    }
}
