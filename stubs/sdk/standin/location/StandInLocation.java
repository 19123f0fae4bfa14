// Stand-in support shared by the location SDK stand-ins below stubs/sdk (Huawei HMS location, Tencent location):
// the fix and its address come from Android's own LocationManager and Geocoder, and reach each request's looper.
package standin.location;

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
import java.util.function.Consumer;

public final class StandInLocation {

    private StandInLocation() {
    }

    /** The newest last known fix of Android's enabled providers, or null when there is none. */
    public static Location lastKnownLocation(Context context) {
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

    /** Hands on the address Android's Geocoder gives for the fix, or null when it gives none, on any thread. */
    public static void lookUpAddress(Context context, final Location location, final Consumer<Address> onAddress) {
        if (!Geocoder.isPresent()) {
            onAddress.accept(null);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    onAddress.accept(addresses.isEmpty() ? null : addresses.get(0));
                }

                @Override
                public void onError(String errorMessage) {
                    onAddress.accept(null);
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
                    onAddress.accept(address);
                }
            }).start();
        }
    }

    /** The requests waiting for their answer, each answered once on its own looper; removing a request drops its answer. */
    public static final class Requests<L> {
        private final Map<L, Handler> handlers = new HashMap<>();

        public synchronized void add(L listener, Looper looper) {
            handlers.put(listener, new Handler(looper));
        }

        public synchronized void remove(L listener) {
            handlers.remove(listener);
        }

        public void answer(final L listener, final Runnable answer) {
            final Handler handler;
            synchronized (this) {
                handler = handlers.get(listener);
            }
            if (handler == null)
                return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Requests.this) {
                        if (handlers.remove(listener) != handler)
                            return;
                    }
                    answer.run();
                }
            });
        }
    }
}
