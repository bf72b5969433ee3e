/*
 * Follows a Bluetooth pairing through DevicePairingManager states, or receives an MposError. It
 * does not extend MoipCallback.
 */
package br.com.telnelin.mpos.callback;

import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.setup.DevicePairingManager;

public interface PinpadPairingCallback {
    void onStateChange(DevicePairingManager.State state);

    void onError(MposError error);
}
