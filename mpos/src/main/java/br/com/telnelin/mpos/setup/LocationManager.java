/*
 * Looks up the device's position and hands it to the payment flow, reporting progress and errors
 * through an MposCallback. A lazily created shared instance keeps a fused location client, the
 * application context and a user agent string read once at construction. getLastLocation checks
 * that location is enabled and tries the cached fix first, falling back to requestLocation for a
 * fresh one-shot fix. Every successful path ends in onLocationReceived and every failure ends in
 * onLocationError. Results arrive asynchronously.
 */
package br.com.telnelin.mpos.setup;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.model.payment.MoipDevice;
import br.com.telnelin.mpos.api.model.payment.MoipGeolocation;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.LocationHelper;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LocationManager {

    /**
     * Shared instance, created by the first getInstance call that receives a non-null context;
     * contexts passed after that are ignored.
     */
    private static LocationManager instance = null;
    private FusedLocationProviderClient fusedLocationClient;
    private final String userAgent;
    private final Context context;

    /**
     * A throwaway WebView on the given context is built only to read its user agent string. The
     * stored context is the application context, so an Activity passed here is not held by the
     * field.
     */
    public LocationManager(Context context) {
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        this.userAgent = new WebView(context).getSettings().getUserAgentString();
        this.context = context.getApplicationContext();
    }

    public static void initialize(@NonNull Context context) {
        getInstance(context);
    }

    /**
     * Returns null while no instance exists and the context is null; for example, calling
     * getInstance() before initialize yields null.
     */
    public static LocationManager getInstance(@Nullable Context context) {
        if (LocationManager.instance == null) {
            if (context != null) {
                LocationManager.instance = new LocationManager(context);
            }
        }
        return instance;
    }

    public static LocationManager getInstance() {
        return getInstance(null);
    }

    /**
     * If location is switched off, this reports APP_GEOLOCATION_NOT_FOUND without touching the
     * client. Otherwise it reports GETTING_USER_LOCATION and waits for the cached fix; the outcome
     * reaches the callback later, from the listener.
     */
    public void getLastLocation(final MposCallback callback) {
        if (LocationHelper.isLocationEnabled(context)) {
            callback.onActionChanged(MposAction.GETTING_USER_LOCATION);
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        public void onComplete(@NonNull Task<Location> task) {
                            // A failed task, e.g. without location permission, has no result.
                            if (!task.isSuccessful()) {
                                onLocationError(callback, context, MposErrorList.APP_GEOLOCATION_CONNECTION_FAILED);
                                return;
                            }
                            Location location = task.getResult();
                            // No cached location available: request a fresh one
                            if (location != null) {
                                onLocationReceived(location, callback);
                            } else {
                                requestLocation(callback);
                            }
                        }
                    });
        } else {
            onLocationError(callback, context, MposErrorList.APP_GEOLOCATION_NOT_FOUND);
        }
    }

    /**
     * Wraps the coordinates and the stored user agent in a MoipDevice, then reports
     * LOCATION_RETURNED.
     */
    final void onLocationReceived(Location location, @NonNull MposCallback callback) {
        MoipGeolocation geolocation = new MoipGeolocation();
        geolocation.setLatitude(location.getLatitude());
        geolocation.setLongitude(location.getLongitude());

        MoipDevice device = new MoipDevice();
        device.setGeolocation(geolocation);
        device.setUserAgent(userAgent);

        callback.onActionChanged(MposAction.LOCATION_RETURNED);

        // The device is stored in the flow helper before the flow is advanced to the
        // order-creation step.
        PaymentFlowHelper.setDeviceRequest(device);
        PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_MOIP_ORDER, callback);
    }

    /**
     * Logs the error and reports it to the callback.
     *
     * @param callback, callback notified of the error
     * @param context, caller's context
     * @param error, the error to report
     */
    private void onLocationError(@NonNull MposCallback callback, Context context, MposError error) {
        SegmentLog.getInstance().logError(new LogError()
                .withMposError(error));
        callback.onError(error);
    }

    /**
     * Sets up a one-shot high-accuracy request: numUpdates of 1 delivers a single result and then
     * stops, and the 10 ms and 1 ms intervals ask for that result as early as possible.
     */
    final void requestLocation(MposCallback callback) {
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(10);
        request.setFastestInterval(1);
        request.setNumUpdates(1);

        // Replaces the client made in the constructor with one built from the application context;
        // later getLastLocation calls use this replacement.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Looper.myLooper() delivers the result on the looper of the thread that runs this method.
        fusedLocationClient.requestLocationUpdates(request, new LocationCallback() {
            public void onLocationResult(LocationResult locationResults) {
                Location location = locationResults.getLastLocation();
                // A result batch without a location is treated the same as a connection failure.
                if (location != null) {
                    onLocationReceived(location, callback);
                } else {
                    onLocationError(callback, context, MposErrorList.APP_GEOLOCATION_CONNECTION_FAILED);
                }
            }
        }, Looper.myLooper());
    }
}
