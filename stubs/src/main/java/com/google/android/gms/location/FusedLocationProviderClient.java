/*
 * Stand-in for Google Play services location (the served client needs the Google Play services
 * app on the phone). It answers from android.location.LocationManager; see README.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location of the enabled providers, or null when none has one. Without
     * a location permission the task fails with a SecurityException.
     */
    public Task<Location> getLastLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new Task<>(new SecurityException("No location permission"));
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return new Task<>(newest);
    }

    /**
     * Delivers fixes of GPS (high accuracy, when on) or else the network provider on the looper,
     * and stops after the request's number of updates.
     */
    public void requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (++delivered >= request.getNumUpdates()) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(location));
            }
        }, looper);
    }
}
