/*
 * Gets the device's last known location through Google Play services and passes it to the payment
 * flow as a GeolocationRequest. find reports GETTING_USER_LOCATION and calls findLastLocation,
 * which checks that location is enabled and then connects a GoogleApiClient; the remaining work
 * happens in its callbacks after find has returned. On a location fix the shared callback stores
 * the request with PaymentFlowHelper and advances the flow to CREATE_ORDER; every failure goes
 * through handle to the caller's MposCallback.
 */
package br.com.telnelin.mpos.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PaymentFlowCallback;
import br.com.telnelin.mpos.exception.NoAccessFineLocationPermissionException;
import br.com.telnelin.mpos.exception.NoGeolocationException;
import br.com.telnelin.mpos.helper.LocationHelper;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.request.GeolocationRequest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSetup {

    private static PaymentFlowCallback callback = new PaymentFlowCallback() {
        @Override
        public void onNext(final MposCallback mposCallback, final Context context, final Object object) {
            // LOCATION_RETURNED is reported first, and the request is stored before action is
            // called, so it is already set when the flow moves to CREATE_ORDER.
            callback.onStatusChanged(mposCallback, MposAction.LOCATION_RETURNED);
            // object must be a GeolocationRequest or the cast throws; findLastLocation only passes
            // the one built by buildGeolocation.
            PaymentFlowHelper.setGeolocationRequest((GeolocationRequest) object);
            PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_ORDER);
        }

        @Override
        public void onStatusChanged(final MposCallback mposCallback, final MposAction mposAction) {
            mposCallback.onActionChanged(mposAction);
        }

        @Override
        public void onError(final MposCallback mposCallback, final MposError mposError) {
            mposCallback.onError(mposError);
        }
    };

    public static void find(final Context context, final MposCallback mposCallback) {
        callback.onStatusChanged(mposCallback, MposAction.GETTING_USER_LOCATION);

        try {
            findLastLocation(mposCallback, context, callback);
        }
        catch (Exception e) {
            // Only a disabled location setting fails synchronously and lands here; failures inside
            // the client callbacks call handle directly.
            handle(mposCallback, e);
        }
    }

    private static void handle(final MposCallback mposCallback, final Exception e) {

        if (e instanceof NoAccessFineLocationPermissionException) {
            callback.onError(mposCallback, MposErrorList.APP_GEOLOCATION_PERMISSION_NOT_GRANTED);
            return;
        }

        if (e instanceof NoGeolocationException) {
            callback.onError(mposCallback, MposErrorList.APP_GEOLOCATION_NOT_FOUND);
            return;
        }

        // Every exception other than the permission one, NoGeolocationException included, maps to
        // APP_GEOLOCATION_NOT_FOUND, so the branch above gives the same result as this fallback.
        callback.onError(mposCallback, MposErrorList.APP_GEOLOCATION_NOT_FOUND);
    }

    /**
     * The callback parameter is the shared field passed in by find.
     */
    private static void findLastLocation(final MposCallback mposCallback, final Context context, final PaymentFlowCallback callback) throws Exception {
        if(!LocationHelper.isLocationEnabled(context)) {
            throw new NoGeolocationException();
        }

        // Connection is asynchronous: onConnected or onConnectionFailed runs only after connect
        // below has been called.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // This runs after find has returned, so errors go to handle, not up.
                        handle(mposCallback, new NoAccessFineLocationPermissionException());
                        return;
                    }

                    FusedLocationProviderClient fusedLocationProviderClient = new FusedLocationProviderClient(context);
                    // context must be an Activity or this cast throws; binding the listener to the
                    // Activity removes it when the Activity stops, so no result is delivered after
                    // that.
                    fusedLocationProviderClient.getLastLocation().addOnSuccessListener((Activity)context, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // getLastLocation can succeed with a null location when no recent fix
                            // exists; that case is reported as APP_GEOLOCATION_NOT_FOUND.
                            if (location != null) {

                                GeolocationRequest geolocationRequest = buildGeolocation(location);
                                callback.onNext(mposCallback, context, geolocationRequest);

                            } else {
                                handle(mposCallback, new NoGeolocationException());
                            }
                        }
                    });
                }

                @Override
                public void onConnectionSuspended(int i) {

                }
            })
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    // A failed client connection is reported as a missing location, not as a
                    // permission problem.
                    handle(mposCallback, new NoGeolocationException());
                }
            })
            .addApi(LocationServices.API).build();

        googleApiClient.connect();
    }

    /**
     * Copies latitude and longitude in degrees, as Location returns them; altitude, accuracy and
     * time are not carried over.
     */
    private static GeolocationRequest buildGeolocation(final Location location) {
        return new GeolocationRequest()
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude());
    }
}
