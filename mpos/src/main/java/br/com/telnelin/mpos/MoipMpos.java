package br.com.telnelin.mpos;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import br.com.telnelin.mpos.authentication.Authentication;
import br.com.telnelin.mpos.callback.InitCallback;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PairedPinpadsCallback;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.setup.MoipManager;
import br.com.telnelin.mpos.setup.PinpadManager;

/**
 * Static entry points of the SDK. Each call only forwards to MoipManager, PinpadManager or
 * PaymentFlowHelper and holds no state of its own.
 */
public class MoipMpos {

    public enum Environment { SANDBOX, PRODUCTION }

    /**
     * Initializes the Moip SDK
     * @param application the application context
     * @param environment the environment: SANDBOX or PRODUCTION
     * @param authentication the authentication
     * @param callback the callback
     */
    public static void init(final Context application,
                            final Environment environment,
                            final Authentication authentication,
                            final InitCallback callback){
        MoipManager.initialize(application, environment, authentication, callback);
    }

    /**
     * Checks if the bluetooth peripheral is connected
     * The implicit bluetooth pinpad usage is deprecated.
     * Use searchPairedPinpads and isPinpadConnected with the BluetoothDevice parameter instead.
     * @param callback the callback
     */
    @Deprecated
    public static void isPinpadConnected(final PinpadCallback callback){
        // Unlike the overload that takes a device, this goes through PaymentFlowHelper with no
        // device, so the pinpad is chosen implicitly.
        PaymentFlowHelper.execute(callback);
    }

    /**
     * Checks if the bluetooth peripheral is connected with the device informed by the caller
     * @param device the bluetooth device
     * @param callback the callback
     */
    public static void isPinpadConnected(final BluetoothDevice device, final PinpadCallback callback) {
        PinpadManager.getInstance().checkPinpadConfiguration(callback, device);
    }

    /**
     * Searches for paired pinpads
     * @param callback the callback
     */
    public static void searchPairedPinpads(final PairedPinpadsCallback callback){
        PinpadManager.getInstance().searchPinpads(callback);
    }

    /**
     * Sends the payment through the bluetooth peripheral for the device informed by the caller
     * @param context the application context
     * @param device the bluetooth device
     * @param payment the MposPaymentRequest
     * @param callback the callback
     */
    public static void charge(final Context context,
                              final BluetoothDevice device,
                              final MposPaymentRequest payment,
                              final MposCallback callback) {
        // The payment is started only after validation succeeds. On a validation error it is never
        // sent, and the error goes to the caller's callback unchanged. The callback is
        // dereferenced here, so it must not be null.
        MoipManager.validate(context, new InitCallback() {
            @Override
            public void onSuccess() {
                PaymentFlowHelper.execute(payment, device,  callback);
            }

            @Override
            public void onError(MposError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Sends the payment through the bluetooth peripheral
     * The implicit bluetooth pinpad usage is deprecated.
     * Use searchPairedPinpads and charge with the BluetoothDevice parameter instead.
     * @param context the application context
     * @param payment the MposPaymentRequest
     * @param callback the callback
     */
    @Deprecated
    public static void charge(final Context context,
                              final MposPaymentRequest payment,
                              final MposCallback callback){
        // Same validate-then-execute order as the device overload, but PaymentFlowHelper picks the
        // pinpad itself.
        MoipManager.validate(context, new InitCallback() {
            @Override
            public void onSuccess() {
                PaymentFlowHelper.execute(payment, callback);
            }

            @Override
            public void onError(MposError error) {
                callback.onError(error);
            }
        });
    }
}
