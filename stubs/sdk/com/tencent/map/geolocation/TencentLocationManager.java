// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written from the app's calls.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers a single request with the newest last known fix of Android's enabled providers, its
 * address looked up with Android's Geocoder. Coordinates stay as Android gives them (WGS-84),
 * whatever setCoordinateType asks for.
 */
public class TencentLocationManager {
    private static final int ERROR_NO_LOCATION = 1;
    private static TencentLocationManager instance;

    private final Context context;
    private final Map<TencentLocationListener, Handler> pending = new HashMap<>();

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
        synchronized (pending) {
            pending.put(listener, new Handler(looper));
        }
        final Location location = lastKnownLocation();
        if (location == null) {
            deliver(listener, null, ERROR_NO_LOCATION, "no location");
        } else if (!request.needAddress || !Geocoder.isPresent()) {
            deliver(listener, new TencentLocation(location, null), TencentLocation.ERROR_OK, "OK");
        } else {
            final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        deliver(listener, new TencentLocation(location, addresses.isEmpty() ? null : addresses.get(0)), TencentLocation.ERROR_OK, "OK");
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliver(listener, new TencentLocation(location, null), TencentLocation.ERROR_OK, "OK");
                    }
                });
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Address address = null;
                        try {
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && !addresses.isEmpty())
                                address = addresses.get(0);
                        } catch (Exception ignored) {
                        }
                        deliver(listener, new TencentLocation(location, address), TencentLocation.ERROR_OK, "OK");
                    }
                }).start();
            }
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (pending) {
            pending.remove(listener);
        }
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
     * Posted to the request's looper; dropped when removeUpdates came first.
     */
    private void deliver(final TencentLocationListener listener, final TencentLocation location, final int error, final String reason) {
        final Handler handler;
        synchronized (pending) {
            handler = pending.get(listener);
        }
        if (handler == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (pending.remove(listener) != handler)
                        return;
                }
                listener.onLocationChanged(location, error, reason);
            }
        });
    }
}
