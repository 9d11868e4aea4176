/*
 * Finds where the phone is, once per request, with Android's location service: the last known
 * place of any provider, else the next fix of the network or GPS provider. The listener gets the
 * coordinates with the address and province the geocoder gives (the coordinates as text when it
 * has none), or onLocationFailed when no place can be had.
 */
package com.galviren.yqm.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    public interface LocationListener {
        void onLocationChanged(double longitude, double latitude, String address, String province);

        void onLocationFailed();
    }

    private static LocationHelper instance;
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The helper of the application the context belongs to (a new application gets a new one). */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void startLocation(LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    report(last, listener);
                    return;
                }
            }
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!manager.isProviderEnabled(provider)) {
                listener.onLocationFailed();
                return;
            }
            manager.requestSingleUpdate(provider, location -> report(location, listener), Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtils.error(e);
            listener.onLocationFailed();
        }
    }

    private void report(Location location, LocationListener listener) {
        String address = String.format(Locale.ROOT, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
        String province = "";
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address first = found.get(0);
                    if (first.getAddressLine(0) != null) {
                        address = first.getAddressLine(0);
                    }
                    province = first.getAdminArea() == null ? "" : first.getAdminArea();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        listener.onLocationChanged(location.getLongitude(), location.getLatitude(), address, province);
    }
}
