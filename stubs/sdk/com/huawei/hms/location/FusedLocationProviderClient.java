// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers a request once with the newest last known fix of Android's enabled providers (the task
 * fails when there is none), with the address Android's Geocoder gives when one is asked for.
 * Coordinates stay as Android gives them (WGS-84).
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, Handler> pending = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final Location location = lastKnownLocation();
        if (location == null)
            return Task.failed(new IllegalStateException("no location"));
        synchronized (pending) {
            pending.put(callback, new Handler(looper));
        }
        if (!request.needAddress || !Geocoder.isPresent()) {
            deliver(callback, location, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(callback, location, addresses.isEmpty() ? null : addresses.get(0));
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(callback, location, null);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Address address = null;
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty())
                            address = addresses.get(0);
                    } catch (Exception ignored) {
                    }
                    deliver(callback, location, address);
                }
            }).start();
        }
        return Task.succeeded(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (pending) {
            pending.remove(callback);
        }
        return Task.succeeded(null);
    }

    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException ignored) {
        }
        return best;
    }

    /**
     * Posted to the request's looper; dropped when removeLocationUpdates came first.
     */
    private void deliver(final LocationCallback callback, Location location, Address address) {
        final Handler handler;
        synchronized (pending) {
            handler = pending.get(callback);
        }
        if (handler == null)
            return;
        final LocationResult result = new LocationResult(Collections.singletonList(new HWLocation(location, address)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (pending.remove(callback) != handler)
                        return;
                }
                callback.onLocationResult(result);
            }
        });
    }
}
