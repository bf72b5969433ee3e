/*
 * Finds and connects a Bluetooth pinpad for the payment flow, then checks permissions and
 * connectivity before handing off to the location step. setup is the entry point: an already
 * connected pinpad goes straight to checkPermissions, otherwise searchDevices picks a bonded
 * device and connectToDevice opens the link asynchronously, repeating the same checks in its
 * success callback. Progress and failures leave only through the shared static callback, which
 * relays status and errors to the caller's MposCallback and, on success, calls
 * PaymentFlowHelper.action with SETUP_LOCATION. Checks signal failure by throwing, and handle
 * turns each exception into a single MposError.
 */
package br.com.telnelin.mpos.setup;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PaymentFlowCallback;
import br.com.telnelin.mpos.exception.NoAccessFineLocationPermissionException;
import br.com.telnelin.mpos.exception.NoAccessNetworkException;
import br.com.telnelin.mpos.exception.NoBluetoothPermissionException;
import br.com.telnelin.mpos.exception.NoInternetConnectionException;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.helper.PinpadHelper;

import java.util.Set;

import stone.application.interfaces.StoneCallbackInterface;
import stone.providers.BluetoothConnectionProvider;
import stone.utils.PinpadObject;
import stone.utils.Stone;

public class DeviceSetup {

    /**
     * Substrings matched against bonded device names in searchDevices; contains is case-sensitive,
     * so a name like "MP 5-123" matches but one holding only "pax" in lower case does not.
     */
    private static final String GERTEC = "MP 5-";
    private static final String PAX = "PAX";

    /**
     * Shared by every path in this class; it keeps no state of its own and only relays to the
     * MposCallback passed in on each call.
     */
    private static PaymentFlowCallback callback = new PaymentFlowCallback() {
        @Override
        public void onNext(final MposCallback mposCallback, final Context context, final Object object) {
            // The object argument is ignored; finishing device setup just advances the flow to the
            // location step.
            PaymentFlowHelper.action(PaymentFlowHelper.Step.SETUP_LOCATION);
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

    public static void setup(final Context context, final MposCallback mposCallback) {
        try {
            callback.onStatusChanged(mposCallback, MposAction.GETTING_PINPAD_CONNECTION);

            Log.i("DeviceSetup", "Pinpad Connected? - " + PinpadHelper.isPinpadConnected());
            // An already connected pinpad skips the Bluetooth search, but the checks below must
            // still pass before onNext advances the flow.
            if (PinpadHelper.isPinpadConnected()) {
                Log.i("DeviceSetup", "Pinpad Connected - " + PinpadHelper.getPinpad().toString());
                callback.onStatusChanged(mposCallback, MposAction.PINPAD_FOUND);
                // Throws on the first failed check, which skips onNext and lands in handle, so the
                // flow advances only when all checks pass.
                checkPermissions(context);
                callback.onNext(mposCallback, context, null);
            } else {
                searchDevices(context, mposCallback);
            }

        } catch (final Exception e){
            handle(mposCallback, e);
        }
    }

    /**
     * Converts a known setup exception into its MposError; any other exception is mapped by
     * ErrorHandler, so every exception produces one callback.
     */
    private static void handle(final MposCallback mposCallback, final Exception e) {

        if (e instanceof NoInternetConnectionException) {
            callback.onError(mposCallback, MposErrorList.NO_INTERNET_CONNECTION);
        } else if (e instanceof NoAccessNetworkException) {
            callback.onError(mposCallback, MposErrorList.ACCESS_NETWORK_PERMISSION_NOT_GRANTED);
        } else if (e instanceof NoAccessFineLocationPermissionException) {
            callback.onError(mposCallback, MposErrorList.APP_GEOLOCATION_PERMISSION_NOT_GRANTED);
        } else if (e instanceof PinpadNotFoundException) {
            callback.onError(mposCallback, MposErrorList.POS_CONNECTION_NOT_FOUND);
        } else {
            // NoBluetoothPermissionException has no branch above, so it reaches this fallback and
            // is mapped by ErrorHandler.
            callback.onError(mposCallback, ErrorHandler.handle(e));
        }
    }

    /**
     * Connects to the first bonded device whose name matches a supported pinpad; the return stops
     * the loop so only one connection is attempted. With none, POS_CONNECTION_NOT_FOUND is reported.
     */
    private static void searchDevices(final Context context, final MposCallback mposCallback) {
        callback.onStatusChanged(mposCallback, MposAction.SEARCH_DEVICE);
        // Empties the library's pinpad list so the search starts with no earlier entries.
        Stone.removeAllPinpadsFromList();

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only devices already bonded with the phone are considered; no discovery scan is started,
        // so an unpaired pinpad ends in POS_CONNECTION_NOT_FOUND.
        final Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for(final BluetoothDevice device : pairedDevices) {
            // The null checks are evaluated first, so contains is never called on a null entry or name.
            if (device != null && device.getName() != null && (device.getName().contains(GERTEC) || device.getName().contains(PAX))) {
                callback.onStatusChanged(mposCallback, MposAction.PINPAD_FOUND);

                Log.i("device - ", String.format("%s_%s", device.getName(), device.getAddress()));
                connectToDevice(context, device, mposCallback);
                return;
            }
        }
        callback.onError(mposCallback, MposErrorList.POS_CONNECTION_NOT_FOUND);
    }

    private static void connectToDevice(final Context context, final BluetoothDevice device, final MposCallback mposCallback) {
        final PinpadObject selectedPinpad = new PinpadObject(device.getName(), device.getAddress(), false);
        final BluetoothConnectionProvider bluetoothConnectionProvider = new BluetoothConnectionProvider(context, selectedPinpad);

        // The outcome arrives later through this callback, after searchDevices and setup have
        // returned, so its errors cannot reach setup's catch block and are reported here instead.
        bluetoothConnectionProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                callback.onStatusChanged(mposCallback, MposAction.PINPAD_CONNECTED);
                Log.i("connectToDevice", "Pinpad pareado com sucesso");

                // A successful connection advances the flow the same way as an already connected
                // pinpad, checks included.
                try {
                    checkPermissions(context);
                    callback.onNext(mposCallback, context, null);
                } catch (final Exception e) {
                    handle(mposCallback, e);
                }
            }

            @Override
            public void onError() {
                Log.w("connectToDevice", "Erro ao parear Bluetooth");
                // A failed connection is reported as one error; no other bonded device is tried.
                callback.onError(mposCallback, MposErrorList.POS_PINPAD_CONNECTION_FAILURE);
            }
        });

        bluetoothConnectionProvider.execute();
    }

    /**
     * Runs the checks in a fixed order and throws on the first failure, so only one error is
     * reported; with location permission and internet both missing,
     * NoAccessFineLocationPermissionException wins and the caller sees
     * APP_GEOLOCATION_PERMISSION_NOT_GRANTED. Network-state permission is checked before the
     * internet check, which reads the active network through ConnectivityManager.
     */
    public static void checkPermissions(final Context context) throws Exception {
        if (!isAccessNetworkPermissionGranted(context)) {
            throw new NoAccessNetworkException();
        }

        if(!isFineLocationPermissionGranted(context)) {
            throw new NoAccessFineLocationPermissionException();
        }

        if(!isBluetoothConnectionGranted(context)) {
            throw new NoBluetoothPermissionException();
        }

        if(!isConnectedToInternet(context)) {
            throw new NoInternetConnectionException();
        }
    }

    private static boolean isBluetoothConnectionGranted(final Context context) {
        return isPermissionEnabled(ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH));
    }

    private static boolean isAccessNetworkPermissionGranted(final Context context) {
        return isPermissionEnabled(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE));
    }

    private static boolean isFineLocationPermissionGranted(final Context context) {
        return isPermissionEnabled(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline
     * here, as does a network that exists but is not connected.
     */
    private static boolean isConnectedToInternet(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Turns a checkSelfPermission result into a boolean; any value other than PERMISSION_GRANTED,
     * such as PERMISSION_DENIED, gives false.
     */
    public static boolean isPermissionEnabled(final int permission) {
        return permission == PackageManager.PERMISSION_GRANTED;
    }
}
