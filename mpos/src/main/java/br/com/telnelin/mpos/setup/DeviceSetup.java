/*
 * Connects to a Bluetooth pinpad through the Stone SDK and checks permissions and internet access
 * before the payment flow goes on. setup first asks the SDK whether a pinpad is already connected.
 * If none is, it gathers the bonded devices whose names PinpadHelper accepts and tries them in
 * turn, moving to the next one each time a connection fails. On success it runs checkPermissions
 * and hands over to the shared callback, which, depending on checkPinpadConnection, either reports
 * success to a PinpadCallback or starts SETUP_LOCATION. The candidate list, the index and the mode
 * flag are static and are reset by each setup.
 */
package br.com.telnelin.mpos.setup;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.core.content.ContextCompat;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.MoipCallback;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PaymentFlowCallback;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.exception.NoAccessFineLocationPermissionException;
import br.com.telnelin.mpos.exception.NoAccessNetworkException;
import br.com.telnelin.mpos.exception.NoBluetoothPermissionException;
import br.com.telnelin.mpos.exception.NoInternetConnectionException;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.helper.PinpadHelper;
import br.com.telnelin.mpos.helper.StonePinpadHelper;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stone.application.interfaces.StoneCallbackInterface;
import stone.providers.BluetoothConnectionProvider;
import stone.utils.PinpadObject;
import stone.utils.Stone;

public class DeviceSetup {

    /**
     * When true, setup only checks the pinpad: success goes to PinpadCallback.onSuccess and errors
     * are not logged to SegmentLog. When false, success starts SETUP_LOCATION.
     */
    private static boolean checkPinpadConnection = false;

    /**
     * Position in validPinpads of the pinpad being tried.
     */
    private static int deviceIndex = 0;

    private static List<PinpadObject> validPinpads;

    /**
     * The callback has to be a PinpadCallback when checkPinpadConnection is true and an
     * MposCallback when it is false, because onNext casts it to that type; with the wrong type the
     * cast fails.
     */
    public static void setup(final Context context, final MoipCallback moipCallback, boolean checkPinpadConnection){
        DeviceSetup.checkPinpadConnection = checkPinpadConnection;

        deviceIndex = 0;
        validPinpads = new ArrayList<>();
        Stone.removeAllPinpadsFromList();

        try {
            callback.onStatusChanged(moipCallback, MposAction.GETTING_PINPAD_CONNECTION);
            Log.d("DeviceSetup", "Pinpad Connected? - " + StonePinpadHelper.isPinpadConnected());

            // Already-connected path: permissions are checked before moving on, and a failing
            // check throws into handle, so onNext is not called.
            if(StonePinpadHelper.isPinpadConnected()){
                Log.d("DeviceSetup", "Pinpad Connected - " + StonePinpadHelper.getPinpad().toString());
                callback.onStatusChanged(moipCallback, MposAction.PINPAD_FOUND);
                checkPermissions(context);
                callback.onNext(moipCallback, context);
            }else{
                // Otherwise the flow carries on asynchronously in connectToDevice's callbacks.
                searchDevices(context, moipCallback);
            }
        } catch (Exception exception){
            // The four exception types in handle get their own errors; any other is mapped by
            // ErrorHandler.
            handle(moipCallback, exception, context);
        }
    }

    /**
     * Payment-flow form: checkPinpadConnection is false, so success leads to SETUP_LOCATION.
     */
    public static void setup(final Context context, final MposCallback mposCallback){
        setup(context, mposCallback, false);
    }

    /**
     * Chooses the error for a failed check. NoBluetoothPermissionException has no branch here, so
     * it goes through ErrorHandler.
     */
    private static void handle(final MoipCallback moipCallback, final Exception exception, final Context appContext){
        if (exception instanceof  NoInternetConnectionException){
            callback.onError(moipCallback, MposErrorList.NO_INTERNET_CONNECTION, appContext);
        } else if(exception instanceof NoAccessNetworkException){
            callback.onError(moipCallback, MposErrorList.ACCESS_NETWORK_PERMISSION_NOT_GRANTED, appContext);
        } else if(exception instanceof NoAccessFineLocationPermissionException){
            callback.onError(moipCallback, MposErrorList.APP_GEOLOCATION_PERMISSION_NOT_GRANTED, appContext);
        } else if(exception instanceof PinpadNotFoundException){
            callback.onError(moipCallback, MposErrorList.POS_CONNECTION_NOT_FOUND, appContext);
        } else {
            callback.onError(moipCallback, ErrorHandler.handle(exception), appContext);
        }
    }

    /**
     * Uses only devices already bonded with the phone; this does not start discovery.
     */
    private static void searchDevices(final Context context, final MoipCallback moipCallback){

        callback.onStatusChanged(moipCallback, MposAction.SEARCHING_PINPAD);
        Stone.removeAllPinpadsFromList();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        for (BluetoothDevice device: pairedDevices) {
            if (!PinpadHelper.isValid(device.getName())) continue;
            validPinpads.add(new PinpadObject(device.getName(), device.getAddress(), false));
            Log.d("device - ", String.format("%s_%s", device.getName(), device.getAddress()));
        }

        // With no candidate, the error goes straight to moipCallback instead of through the shared
        // callback, so it is not sent to SegmentLog.
        if(validPinpads.size()==0){
            Log.d("deviceSetup", "search device - bluetoothError");
            moipCallback.onError(MposErrorList.POS_CONNECTION_NOT_FOUND);
            return;
        }

        Log.d("searchDevices", "found " + validPinpads.size() + " devices");
        Log.d("searchDevices", validPinpads.toString());

        // deviceIndex is 0 here, so connection starts with the first valid pinpad in bonded-set
        // order.
        connectToDevice(context, validPinpads.get(deviceIndex), moipCallback);
    }

    /**
     * Example: with three candidates, failures at 0 and 1 move on to 1 and 2. A failure at 2 makes
     * deviceIndex 3, which is not below 3, so POS_PINPAD_CONNECTION_FAILURE is reported.
     */
    private static void tryNextDevice(final Context context, final MoipCallback moipCallback){
        deviceIndex++;
        if(deviceIndex < validPinpads.size())
            connectToDevice(context, validPinpads.get(deviceIndex), moipCallback);
        else{
            Log.d("tryNextDevice?error", "no device left");
            callback.onError(moipCallback, MposErrorList.POS_PINPAD_CONNECTION_FAILURE, context);
        }
    }

    /**
     * The connection runs in the Stone SDK, and its result arrives in the callback set here before
     * execute starts it.
     */
    private static void connectToDevice(final Context context, final PinpadObject selectedPinpad, final MoipCallback moipCallback) {
        Log.d("connectToDevice?", selectedPinpad.getName());

        BluetoothConnectionProvider bluetoothConnectionProvider = new BluetoothConnectionProvider(context, selectedPinpad);

        bluetoothConnectionProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                callback.onStatusChanged(moipCallback, MposAction.PINPAD_CONNECTED);
                Log.d("connectToDevice?success", selectedPinpad.getName());
                // Continues the flow as the already-connected path does, checks included.
                try {
                    checkPermissions(context);
                    callback.onNext(moipCallback, context);
                } catch (Exception exception) {
                    handle(moipCallback, exception, context);
                }
            }

            @Override
            public void onError() {
                Log.d("connectToDevice?error", selectedPinpad.getName());
                // A failed connection moves on to the next candidate instead of reporting an
                // error.
                tryNextDevice(context, moipCallback);
            }
        });
        bluetoothConnectionProvider.execute();
    }

    /**
     * One shared callback for every setup. Its behavior reads checkPinpadConnection at call
     * time, so a setup started later changes how an earlier one finishes.
     */
    private static final PaymentFlowCallback callback = new PaymentFlowCallback(){

        @Override
        public void onNext(MoipCallback moipCallback, Context appContext) {
            if(checkPinpadConnection)
                ((PinpadCallback) moipCallback).onSuccess();
            else{
                PaymentFlowHelper.action(PaymentFlowHelper.Step.SETUP_LOCATION, (MposCallback) moipCallback);
            }
        }

        @Override
        public void onStatusChanged(MoipCallback moipCallback, MposAction action) {
            moipCallback.onActionChanged(action);
        }

        // Errors are logged to SegmentLog only in payment mode, and in either mode they are passed
        // to the caller.
        @Override
        public void onError(MoipCallback moipCallback, MposError mposError, Context appContext) {
            if(!checkPinpadConnection)
                SegmentLog.getInstance().logError(new LogError().withMposError(mposError));

            moipCallback.onError(mposError);
        }
    };



    /**
     * The checks run in this order and stop at the first failure. For example, with both the
     * network-state and the location permission denied, only NoAccessNetworkException is thrown;
     * internet access is checked last.
     */
    public static void checkPermissions (Context context) throws Exception {

        if (!isAccessNetworkPermissionGranted(context)){
            throw new NoAccessNetworkException();
        }

        if (!isFineLocationPermissionGranted(context)) {
            throw new NoAccessFineLocationPermissionException();
        }

        if (!isBluetoothConnectionGranted(context)) {
            throw new NoBluetoothPermissionException();
        }

        if ( !isConnectedToInternet(context) ) {
            throw new NoInternetConnectionException();
        }

    }

    private static boolean isBluetoothConnectionGranted(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH);
        return isPermissionEnabled(permissionCheck);
    }

    private static boolean isAccessNetworkPermissionGranted(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        return isPermissionEnabled(permissionCheck);
    }

    private static boolean isFineLocationPermissionGranted(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return isPermissionEnabled(permissionCheck);
    }

    /**
     * Having no active network counts as not connected, and so does a network that is present but
     * not connected.
     */
    private static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * True only for PERMISSION_GRANTED, so PERMISSION_DENIED gives false.
     */
    public static boolean isPermissionEnabled(int permissionCheck) {
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
}
