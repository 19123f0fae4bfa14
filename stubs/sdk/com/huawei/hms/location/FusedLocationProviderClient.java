// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;

import standin.location.StandInLocation;

/**
 * Answers a request once with the newest last known fix of Android's enabled providers (the task
 * fails when there is none), with the address Android's Geocoder gives when one is asked for.
 * Coordinates stay as Android gives them (WGS-84).
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final StandInLocation.Requests<LocationCallback> pending = new StandInLocation.Requests<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final Location location = StandInLocation.lastKnownLocation(context);
        if (location == null)
            return Task.failed(new IllegalStateException("no location"));
        pending.add(callback, looper);
        if (request.needAddress) {
            StandInLocation.lookUpAddress(context, location, address -> deliver(callback, location, address));
        } else {
            deliver(callback, location, null);
        }
        return Task.succeeded(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        pending.remove(callback);
        return Task.succeeded(null);
    }

    /**
     * Posted to the request's looper; dropped when removeLocationUpdates came first.
     */
    private void deliver(final LocationCallback callback, Location location, Address address) {
        final LocationResult result = new LocationResult(Collections.singletonList(new HWLocation(location, address)));
        pending.answer(callback, () -> callback.onLocationResult(result));
    }
}
