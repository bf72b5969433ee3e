/*
 * Checks that the permissions this app declares in its manifest are granted and that a connected
 * network exists, reporting each problem through InitCallback.onError. requestedPermissions reads
 * the declared list from the package manager, filterMissing keeps the ungranted entries, and
 * checkPermissions turns each recognized one into an exception passed through ErrorHandler.handle
 * before checking the network. No state is kept between calls.
 */
package br.com.telnelin.mpos.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.core.content.ContextCompat;

import br.com.telnelin.mpos.callback.InitCallback;
import br.com.telnelin.mpos.exception.NoAccessFineLocationPermissionException;
import br.com.telnelin.mpos.exception.NoAccessNetworkException;
import br.com.telnelin.mpos.exception.NoBluetoothPermissionException;
import br.com.telnelin.mpos.exception.NoInternetConnectionException;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    /**
     * Falls back to an empty array both when the package lookup fails and when the app declares no
     * permissions, so callers never receive null.
     */
    private static String[] requestedPermissions(Context context) {
        String[] permissions = null;
        try {
            permissions = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PlugPag", "Package name not found", e);
        }
        return permissions == null ? new String[0] : permissions;
    }

    private static String[] filterMissing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // Treats a null list like an empty one and returns an empty array.
        if (permissions != null) {
            for (String permission : permissions) {
                // Keep only the permissions that are not granted
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // The result keeps the order of the input, so errors are later reported in manifest order.
        return missing.toArray(new String[0]);
    }

    private static boolean hasNetwork(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which the next check
        // treats as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as no network.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static void checkPermissions(Context context, InitCallback initCallback) {
        String[] missingPermissions = filterMissing(context, requestedPermissions(context));
        // When no permission is missing and there is a network, this method returns without
        // calling the callback at all.
        for (String permission : missingPermissions) {
            // onError fires once for each missing permission it recognizes, so a single call can
            // report several errors. Missing permissions not listed here are skipped silently.
            switch (permission) {
                case Manifest.permission.BLUETOOTH:
                    initCallback.onError(ErrorHandler.handle(new NoBluetoothPermissionException()));
                    break;
                case Manifest.permission.ACCESS_NETWORK_STATE:
                    initCallback.onError(ErrorHandler.handle(new NoAccessNetworkException()));
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    initCallback.onError(ErrorHandler.handle(new NoAccessFineLocationPermissionException()));
                    break;
                case Manifest.permission.INTERNET:
                    initCallback.onError(ErrorHandler.handle(new NoInternetConnectionException()));
                    break;
                default:
                    break;
            }
        }
        // Runs even after permission errors, so a missing INTERNET permission with no network
        // reports NoInternetConnectionException twice; with BLUETOOTH also missing, onError fires
        // three times.
        if (!hasNetwork(context)) {
            initCallback.onError(ErrorHandler.handle(new NoInternetConnectionException()));
        }
    }
}
