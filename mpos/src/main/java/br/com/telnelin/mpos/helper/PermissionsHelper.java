package br.com.telnelin.mpos.helper;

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

    private static String[] requestedPermissions(Context context) {
        String[] strArr = null;
        try {
            // 4096 = PackageManager.GET_PERMISSIONS
            strArr = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 4096).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PlugPag", "Package name not found", e);
        }
        // The result is never null. A package that declares no permissions, or a failed lookup,
        // yields an empty array, so callers need no null check.
        String[] strArr2 = strArr == null ? new String[0] : strArr;
        return strArr2;
    }

    private static String[] filterMissing(Context context, String[] strArr) {
        List arrayList = new ArrayList();
        if (strArr != null) {
            int i = 0;
            if (strArr.length > 0) {
                while (i < strArr.length) {
                    String str = strArr[i];
                    // Keep only the permissions that are not granted
                    if (ContextCompat.checkSelfPermission(context.getApplicationContext(), str) != 0) {
                        arrayList.add(str);
                    }
                    i++;
                }
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    private static boolean hasNetwork(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static void checkPermissions(Context context, InitCallback initCallback) {
        int i = 0;
        String[] requestedPermissions = requestedPermissions(context);
        String[] filterMissing = filterMissing(context, requestedPermissions);
        // Case 0 means at least one requested permission is missing. When none is missing and
        // there is a network, this method returns without calling the callback at all.
        switch (filterMissing.length > 0 ? 0 : 1) {
            case 0:
                int length = filterMissing.length;
                while (i < length) {
                    int i2 = -1;
                    String str = filterMissing[i];
                    // Each hash match is confirmed with equals, since distinct strings can share a
                    // hash code. i2 stays -1 for any other permission.
                    switch (str.hashCode()) {
                        case -1888586689:
                            if (str.equals("android.permission.ACCESS_FINE_LOCATION")) {
                                i2 = 2;
                            }
                            break;
                        case -751646898:
                            if (str.equals("android.permission.BLUETOOTH")) {
                                i2 = 0;
                            }
                            break;
                        case -625726847:
                            if (str.equals("android.permission.INTERNET")) {
                                i2 = 3;
                            }
                            break;
                        case 393388709:
                            if (str.equals("android.permission.ACCESS_NETWORK_STATE")) {
                                i2 = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    // onError fires once for each missing permission it recognizes, so a single
                    // call can report several errors. Missing permissions not listed above are
                    // skipped silently.
                    switch (i2) {
                        case 0:
                            initCallback.onError(ErrorHandler.handle(new NoBluetoothPermissionException()));
                            break;
                        case 1:
                            initCallback.onError(ErrorHandler.handle(new NoAccessNetworkException()));
                            break;
                        case 2:
                            initCallback.onError(ErrorHandler.handle(new NoAccessFineLocationPermissionException()));
                            break;
                        // A missing INTERNET permission and a lost connection both map to
                        // NoInternetConnectionException, so that error can be reported twice in
                        // one call.
                        case 3:
                            initCallback.onError(ErrorHandler.handle(new NoInternetConnectionException()));
                            break;
                        default:
                            break;
                    }
                    i++;
                }
                break;
            default:
                break;
        }
        if (!hasNetwork(context)) {
            initCallback.onError(ErrorHandler.handle(new NoInternetConnectionException()));
        }
    }
}
