/*
 * Keeps the process-wide pinpad selection: a single lazily created instance holds the paired
 * Bluetooth devices whose names pass PinpadHelper.isValid, the device currently selected and a
 * cursor into that list. searchPinpads fills the list from the adapter's bonded devices and
 * reports the outcome through the callback. setup either searches and then authenticates through
 * PlugPagManager, or authenticates the already selected device by name and moves the payment flow
 * on to location setup. getPinpadName and getNextPinpadName let callers step through the found
 * devices one at a time, which needs a search first because the list starts out null.
 */
package br.com.telnelin.mpos.setup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.PlugPagPinpadConfigureAPI;
import br.com.telnelin.mpos.callback.MoipCallback;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PairedPinpadsCallback;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.exception.InvalidPinpadException;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.helper.PinpadHelper;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Controls all setup calls to the pinpad reader
 *
 */
public class PinpadManager {

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static PinpadManager sInstance = null;
    /**
     * Holds only devices whose names pass PinpadHelper.isValid; null until the first search.
     */
    private List<BluetoothDevice> validPinpads;
    /**
     * Set by setPinpad, getPinpadName or getNextPinpadName, and cleared when stepping runs past
     * the last device.
     */
    private BluetoothDevice selectedPinpad;
    /**
     * Position in validPinpads of the device getNextPinpadName last selected; each search resets
     * it to 0.
     */
    private int deviceIndex = 0;

    private PinpadManager() {
    }

    /**
     * Only creates the shared instance ahead of first use.
     */
    public static void initialize() {
        getInstance();
    }

    public static PinpadManager getInstance() {

        if (sInstance == null) {
            sInstance = new PinpadManager();
        }

        return sInstance;
    }

    /**
     * Passes findPinpads as false, so selectedPinpad must already be set.
     */
    public void setup(MposCallback mposCallback) {
        setup(mposCallback, false);

    }

    /**
     * With findPinpads true the callback is cast to PinpadCallback after the search; with false it
     * is cast to MposCallback. Any exception in either branch is mapped by ErrorHandler, sent to
     * onError and logged to SegmentLog.
     */
    public void setup(MoipCallback callback, boolean findPinpads) {
        try {

            callback.onActionChanged(MposAction.GETTING_PINPAD_CONNECTION);
            Log.d("DeviceSetup", "Start authentication");

            if (findPinpads) {
                Log.d("DeviceSetup", "Searching pinpads" );
                searchPinpads(callback);
                // searchPinpads has already sent POS_PINPAD_CONNECTION_NOT_FOUND through onError,
                // so there is nothing to authenticate.
                if (validPinpads.isEmpty()) {
                    return;
                }
                PlugPagManager.getInstance().authenticate((PinpadCallback) callback);
            } else {
                // Authenticates the selected device by its name, then PaymentFlowHelper continues
                // at the SETUP_LOCATION step.
                PlugPagManager.getInstance().authenticate(selectedPinpad.getName());
                PaymentFlowHelper.action(PaymentFlowHelper.Step.SETUP_LOCATION, (MposCallback) callback);
            }

            Log.d("DeviceSetup", "Successful authentication");
        } catch (Exception exception) {
            MposError error = ErrorHandler.handle(exception);
            callback.onError(error);
            SegmentLog.getInstance().logError(new LogError().withMposError(error));
        }
    }


    public void searchPinpads(PairedPinpadsCallback callback) {
        // The cast routes to the private overload, which sends the list to onPinpadsFound.
        searchPinpads((MoipCallback) callback);
    }

    private void searchPinpads(MoipCallback callback) {

        callback.onActionChanged(MposAction.SEARCHING_PINPAD);

        // Rebuilt on every search, so results from an earlier search are dropped and stepping
        // starts again from the first.
        validPinpads = new ArrayList<>();
        deviceIndex = 0;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only paired devices are listed, so a reader that has not been paired is never found.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        for (BluetoothDevice device : pairedDevices) {

            if (PinpadHelper.isValid(device.getName())) {
                validPinpads.add(device);
                Log.d("pinpad - ", String.format("name: %s, address: %s", device.getName(), device.getAddress()));
            }
        }

        // An empty result is reported as an error; a non-empty one reaches only a
        // PairedPinpadsCallback, so a plain MoipCallback hears nothing on success.
        if (validPinpads.size() == 0) {
            Log.d("searchPinpads", "pinpads not found");
            callback.onError(MposErrorList.POS_PINPAD_CONNECTION_NOT_FOUND);
        } else {
            if(callback instanceof PairedPinpadsCallback) {
                ((PairedPinpadsCallback)callback).onPinpadsFound(validPinpads);
            }
        }

        Log.d("searchPinpads", "found "+ validPinpads.size() +" devices");
        Log.d("searchPinpads", validPinpads.toString());

    }

    /**
     * Selects the device, which must be named like a pinpad, and checks through the reader that it
     * answers.
     */
    public void checkPinpadConfiguration(PinpadCallback callback, BluetoothDevice device) {
        try {
            setPinpad(device);
            // Runs only when setPinpad accepted the device; an invalid name goes to onError and
            // the earlier selection stays.
            PlugPagPinpadConfigureAPI.getInstance().execute(device.getName(), callback);
        } catch (InvalidPinpadException exception) {
            callback.onError(ErrorHandler.handle(exception));
        }
    }

    /**
     * The selection changes only for a name that passes isValid; otherwise the earlier selection
     * is kept.
     */
    public void setPinpad(BluetoothDevice pinpad) throws InvalidPinpadException {
        if (PinpadHelper.isValid(pinpad.getName())) {
            selectedPinpad = pinpad;
        } else {
            throw new InvalidPinpadException();
        }
    }

    /**
     * With nothing selected, the first found device becomes the selection, matching deviceIndex 0.
     */
    public String getPinpadName() throws PinpadNotFoundException {
        if (selectedPinpad != null) {
          return selectedPinpad.getName();
        } else if(0 < validPinpads.size()) {
            selectedPinpad = validPinpads.get(0);
            return selectedPinpad.getName();
        } else {
            throw new PinpadNotFoundException();
        }
    }

    /**
     * Moves the cursor before reading. With three devices found and the index at 0, calls return
     * devices 1 and 2; the third clears the selection, resets the index and throws, after which
     * getPinpadName selects device 0 again.
     */
    public String getNextPinpadName() throws PinpadNotFoundException {
        deviceIndex++;

        if(deviceIndex < validPinpads.size() ) {
            selectedPinpad = validPinpads.get(deviceIndex);
            return selectedPinpad.getName();
        } else {
            selectedPinpad = null;
            deviceIndex = 0;
            throw new PinpadNotFoundException();
        }
    }


}
