/*
 * Runs a payment as a sequence of named steps and keeps, in static fields, the data the steps hand
 * to each other. A caller starts with execute, which resets the step log, stores the request and
 * triggers SETUP_PINPAD. Each later step is started by the component that finished the one before,
 * and components pass their results in through the public setters. initialize has to run first,
 * because action calls each component's getInstance.
 */
package br.com.telnelin.mpos.helper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.api.MoipOrderAPI;
import br.com.telnelin.mpos.api.MoipPaymentAPI;
import br.com.telnelin.mpos.api.PlugPagPaymentAPI;
import br.com.telnelin.mpos.api.model.order.response.MoipOrderResponse;
import br.com.telnelin.mpos.api.model.payment.MoipDevice;
import br.com.telnelin.mpos.api.model.payment.MoipPayment;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.exception.InvalidPinpadException;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.setup.LocationManager;
import br.com.telnelin.mpos.setup.PinpadManager;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpag.listener.PlugPagConfirmationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the payment as a chain of steps. Each component calls action with the next step when it
 * is done; for example, PinpadManager calls action(SETUP_LOCATION). State is static, so one flow
 * runs at a time.
 */
public class PaymentFlowHelper {

    /**
     * Names of the steps started in the current flow, in order. Each execute recreates it, so it
     * is null until one runs, and calling action before that throws NullPointerException.
     */
    public static List<String> steps;

    private static MposPaymentRequest mposPaymentRequest;
    private static MoipDevice deviceRequest;
    private static MoipOrderResponse order;
    private static MoipPayment payment;
    private static PlugPagTransactionResult plugPagTransactionResult;
    private static PlugPagConfirmationListener.PlugPagConfirmationCallback plugPagConfirmationCallback;
    /**
     * Written and read only through setPlugPagTypeTransaction and getPlugPagTypeTransaction.
     */
    private static int plugPagTypeTransaction;

    /**
     * Sets up every component a step calls into.
     */
    public static void initialize(Context context) {
        PinpadManager.initialize();
        LocationManager.initialize(context);
        MoipOrderAPI.initialize(context);
        MoipPaymentAPI.initialize(context);
        PlugPagPaymentAPI.initialize();
    }

    public enum Step {
        SETUP_PINPAD,
        SETUP_LOCATION,
        CREATE_MOIP_ORDER,
        CREATE_MOIP_PAYMENT,
        CREATE_PLUG_PAG_PAYMENT
    }

    /**
     * An invalid pinpad is reported to the callback and logged, and the flow never starts, because
     * setPinpad throws before the inner execute is reached.
     */
    public static void execute(MposPaymentRequest mposPaymentRequest, BluetoothDevice pinpad, final MposCallback callback){

        try {
            PinpadManager.getInstance().setPinpad(pinpad);
            PaymentFlowHelper.execute(mposPaymentRequest, callback);
        } catch (InvalidPinpadException exception) {
            MposError error = ErrorHandler.handle(exception);
            callback.onError(error);
            SegmentLog.getInstance().logError(new LogError().withMposError(error));
        }
    }

    /**
     * Starts a full payment flow. The request is stored before SETUP_PINPAD because
     * CREATE_MOIP_ORDER and the later steps read it from the static field.
     */
    public static void execute(MposPaymentRequest mposPaymentRequest, final MposCallback callback){
        PaymentFlowHelper.clearSteps();
        PaymentFlowHelper.setMposPaymentRequest(mposPaymentRequest);
        PaymentFlowHelper.action(Step.SETUP_PINPAD, callback);
    }

    /**
     * Runs only the pinpad setup for a PinpadCallback and records the step itself, since action is
     * not called. The stored request and the step data from any earlier flow are left as they are.
     */
    public static void execute(PinpadCallback callback) {
        PaymentFlowHelper.clearSteps();
        PaymentFlowHelper.steps.add(Step.SETUP_PINPAD.name());
        PinpadManager.getInstance().setup(callback, true);
    }

    public static void action(Step step, final MposCallback callback) {

        // The step is logged before dispatch, so a step that fails still appears in the list.
        PaymentFlowHelper.steps.add(step.name());

        switch (step) {
            case SETUP_PINPAD:
                PinpadManager.getInstance().setup(callback);
                break;
            case SETUP_LOCATION:
                LocationManager.getInstance().getLastLocation(callback);
                break;
            case CREATE_MOIP_ORDER:
                MoipOrderAPI.getInstance().createOrder(mposPaymentRequest, callback);
                break;
            case CREATE_MOIP_PAYMENT:
                // order, deviceRequest and the reader's result come from the setters called by
                // earlier steps; they are null if those steps never set them.
                MoipPaymentAPI.getInstance().createPayment(order, deviceRequest, mposPaymentRequest,
                        plugPagTransactionResult, plugPagConfirmationCallback, callback);
                break;
            case CREATE_PLUG_PAG_PAYMENT:
                PlugPagPaymentAPI.getInstance().execute(order, mposPaymentRequest, callback);
                break;
        }
    }

    /**
     * Makes a new list instead of clearing the old one, so a reference taken from steps earlier
     * keeps the previous flow's names.
     */
    private static void clearSteps(){
        steps = new ArrayList<>();
    }

    private static void setMposPaymentRequest(MposPaymentRequest mposPaymentRequest) {
        PaymentFlowHelper.mposPaymentRequest = mposPaymentRequest;
    }

    /**
     * Step components call these setters to hand results forward. Each value stays until it is
     * replaced, even across flows, because clearSteps does not reset them.
     */
    public static void setDeviceRequest(MoipDevice deviceRequest) {
        PaymentFlowHelper.deviceRequest = deviceRequest;
    }

    public static void setOrderResponse(MoipOrderResponse order) {
        PaymentFlowHelper.order = order;
    }

    public static void setPaymentResponse(MoipPayment payment) {
        PaymentFlowHelper.payment = payment;
    }

    public static void setPlugPagTransactionResult(PlugPagTransactionResult plugPagTransactionResult) {
        PaymentFlowHelper.plugPagTransactionResult = plugPagTransactionResult;
    }

    public static void setPlugPagConfirmationCallback(PlugPagConfirmationListener.PlugPagConfirmationCallback plugPagConfirmationCallback) {
        PaymentFlowHelper.plugPagConfirmationCallback = plugPagConfirmationCallback;
    }

    public static void setPlugPagTypeTransaction(int plugPagTypeTransaction) {
        PaymentFlowHelper.plugPagTypeTransaction = plugPagTypeTransaction;
    }

    public static int getPlugPagTypeTransaction() {
        return plugPagTypeTransaction;
    }

}
