/*
 * Finds and pairs Bluetooth pinpads by registering broadcast receivers on an Activity.
 * searchDevices starts discovery and reports each newly seen device whose name PinpadHelper
 * accepts; stopSearch unregisters that receiver and has to be called on the same Activity.
 * pairDevice registers a receiver for discovery and bond-state broadcasts, then asks for bonding
 * and reports PAIRING, PAIRED or NOT_PAIRED until the bond settles, at which point the receiver
 * unregisters itself. The receivers and the device list are static, so a new search or pairing
 * replaces the earlier receiver reference.
 */
package br.com.telnelin.mpos.setup;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.PinpadPairingCallback;
import br.com.telnelin.mpos.callback.PinpadSearchCallback;
import br.com.telnelin.mpos.helper.PinpadHelper;

import java.util.ArrayList;
import java.util.List;

public class DevicePairingManager {

    /**
     * Kept so that stopSearch and stopPairing can unregister the same instance that was
     * registered.
     */
    private static BroadcastReceiver pinpadSearchBroadcastReceiver;
    private static BroadcastReceiver pinpadPairingBroadcastReceiver;

    /**
     * Devices seen in the current search; each searchDevices call rebuilds it.
     */
    private static List<BluetoothDevice> validDevices;

    /**
     * Starts looking for valid pinpads
     *
     * @param activity
     * @param pinpadSearchCallback result of the search activity
     *
     * Result onPinpadFound returns the found BluetoothDevice
     *
     */
    public static void searchDevices(final Activity activity, final PinpadSearchCallback pinpadSearchCallback) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, the adapter is asked to turn on and the search ends with
        // BLUETOOTH_NOT_ENABLED, so the caller has to search again once the adapter is on.
        if(!bluetoothAdapter.isEnabled()){
            bluetoothAdapter.enable();
            pinpadSearchCallback.onError(MposErrorList.BLUETOOTH_NOT_ENABLED);
            return;
        }
        bluetoothAdapter.startDiscovery();
        validDevices = new ArrayList<>();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        pinpadSearchBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (PinpadHelper.isValid(bluetoothDevice.getName())) {
                            // The callback fires only for a device not already in the list, but
                            // the device is added either way.
                            if(!validDevices.contains(bluetoothDevice))
                                pinpadSearchCallback.onPinpadFound(bluetoothDevice);
                            validDevices.add(bluetoothDevice);
                        }
                    }
                } catch (Exception e) {
                    pinpadSearchCallback.onError(MposErrorList.POS_CONNECTION_NOT_FOUND);
                }
            }
        };
        activity.registerReceiver(pinpadSearchBroadcastReceiver, intentFilter);
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered, for example
     * after searchDevices returned early because Bluetooth was off.
     */
    public static void stopSearch(final Activity activity) {
        activity.unregisterReceiver(pinpadSearchBroadcastReceiver);
    }

    /**
     * Pairs the given BluetoothDevice with the device
     *
     * @param activity
     * @param bluetoothDevice device to be paired
     * @param pinpadPairingCallback result of pairing activity
     *
     * Result onStateChange returns the status of the given BluetoothDevice
     *
     */
    public static void pairDevice(final Activity activity, final BluetoothDevice bluetoothDevice, final PinpadPairingCallback pinpadPairingCallback) {
        // Rejected before any receiver is registered, so this path has nothing to unregister.
        if(!PinpadHelper.isValid(bluetoothDevice.getName())){
            pinpadPairingCallback.onError(MposErrorList.POS_DEVICE_NOT_COMPATIBLE);
            return;
        }

        pinpadPairingBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any bond broadcast, whether for this device or another, reports the state read
                // from bluetoothDevice.
                if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    Log.d("State Changed", action);
                    pinpadPairingCallback.onStateChange(getStatus(bluetoothDevice));
                } else if(BluetoothDevice.ACTION_FOUND.equals(action))
                {
                    if(getStatus(bluetoothDevice) != null)
                        pinpadPairingCallback.onStateChange(getStatus(bluetoothDevice));
                }
                // Runs after every broadcast. The receiver is removed once the bond is BONDED or
                // NONE and stays registered while it is BONDING.
                DevicePairingManager.stopPairing(bluetoothDevice.getBondState(), activity);
            }
        };

        final IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered before createBond so the first bond state change is not missed. When no bonding
        // starts (already bonded, or an immediate failure), no broadcast comes, so it goes now.
        activity.registerReceiver(pinpadPairingBroadcastReceiver, intentFilter);
        if (!bluetoothDevice.createBond())
            stopPairing(bluetoothDevice.getBondState(), activity);
    }

    private static void stopPairing(int bondState, final Activity activity) {

        // once the device is bonded or not bonded, we no longer need to receive broadcasts
        if(bondState == BluetoothDevice.BOND_BONDED  || bondState == BluetoothDevice.BOND_NONE)
            finishBroadCast(activity, pinpadPairingBroadcastReceiver);
    }

    private static void finishBroadCast(final Activity activity, BroadcastReceiver pinpadPairingBroadcastReceiver) {
        activity.unregisterReceiver(pinpadPairingBroadcastReceiver);
    }

    /**
     * Bond state values other than the three handled here map to null, and the ACTION_FOUND branch
     * skips those.
     */
    private static State getStatus(BluetoothDevice bluetoothDevice) {
        switch (bluetoothDevice.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                return State.NOT_PAIRED;
            case BluetoothDevice.BOND_BONDING:
                return State.PAIRING;
            case BluetoothDevice.BOND_BONDED:
                return State.PAIRED;
            default:
                return null;
        }
    }

    public enum State {
        WAITING_DEVICES,
        PAIRING,
        PAIRED,
        NOT_PAIRED
    }
}
