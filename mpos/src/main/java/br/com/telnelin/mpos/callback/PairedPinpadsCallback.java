/*
 * Extends progress and error reporting with the paired Bluetooth devices found as pinpads.
 */
package br.com.telnelin.mpos.callback;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface PairedPinpadsCallback extends MoipCallback {
    void onPinpadsFound(List<BluetoothDevice> pinpads);
}
