/*
 * Told of each pinpad a search finds, or of an MposError. It does not extend MoipCallback.
 */
package br.com.telnelin.mpos.callback;

import android.bluetooth.BluetoothDevice;

import br.com.telnelin.mpos.MposError;

public interface PinpadSearchCallback {
    void onPinpadFound(BluetoothDevice pinpad);

    void onError(MposError error);
}
