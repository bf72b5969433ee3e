/*
 * Creates a payment in the Moip service for a card transaction already run through PlugPag, then
 * reports the outcome both to the pinpad confirmation callback and to the caller's MposCallback. A
 * lazily created shared instance holds the application context. createPayment builds the request
 * with buildPaymentRequest, using the pinpad name from PinpadManager, and sends it as an
 * asynchronous Retrofit call. A successful response with a body confirms the pinpad transaction,
 * stores the payment in PaymentFlowHelper and passes a combined response to onSuccess. HTTP errors
 * and network failures reject the pinpad transaction and log an event, while exceptions raised
 * before the call is queued become MposCallback errors.
 */
package br.com.telnelin.mpos.api;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.client.MoipClient;
import br.com.telnelin.mpos.api.model.order.response.MoipOrderResponse;
import br.com.telnelin.mpos.api.model.payment.MoipDevice;
import br.com.telnelin.mpos.api.model.payment.MoipFundingInstrument;
import br.com.telnelin.mpos.api.model.payment.MoipMposInfo;
import br.com.telnelin.mpos.api.model.payment.MoipPayment;
import br.com.telnelin.mpos.api.model.payment.MoipPaymentRequest;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.logging.EventType;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.model.response.MposPaymentResponse;
import br.com.telnelin.mpos.setup.PinpadManager;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpag.listener.PlugPagConfirmationListener;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoipPaymentAPI {

    /**
     * Keeps the application context instead of the one passed in, so the static instance does not
     * hold a short-lived context such as an activity.
     */
    private final Context appContext;

    /**
     * Stays null until getInstance receives a non-null context.
     */
    private static MoipPaymentAPI instance = null;

    public MoipPaymentAPI(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Call this before the no-argument getInstance, which returns null until an instance exists.
     */
    public static void initialize(@NonNull Context context) {
        getInstance(context);
    }


    public static MoipPaymentAPI getInstance() {
        return getInstance(null);
    }

    /**
     * The context is used only when no instance exists yet; later contexts are ignored. A null
     * context with no instance returns null.
     */
    public static MoipPaymentAPI getInstance(@Nullable Context context) {
        if (MoipPaymentAPI.instance == null && context != null) {
            MoipPaymentAPI.instance = new MoipPaymentAPI(context);
        }
        return MoipPaymentAPI.instance;
    }

    public void createPayment(final MoipOrderResponse orderResponse,
                         final MoipDevice moipDevice,
                         final MposPaymentRequest paymentRequest,
                         final PlugPagTransactionResult plugPagTransactionResult,
                         final PlugPagConfirmationListener.PlugPagConfirmationCallback plugPagConfirmationCallback,
                         final MposCallback mposCallback) {
        try {
            // If a PinpadNotFoundException escapes this block, the caller gets
            // POS_CONNECTION_NOT_FOUND instead of the generic payment error.
            MoipPaymentRequest request = buildPaymentRequest(orderResponse, moipDevice,
                    PinpadManager.getInstance().getPinpadName(), paymentRequest, plugPagTransactionResult);

            mposCallback.onActionChanged(MposAction.CREATING_PAYMENT);
            // The order id goes both in the request path and inside the request body.
            Call<MoipPayment> call = MoipClient.getInstance().getMoipService().sendPayment(request.getOrderId(), request);
            // enqueue returns at once and the callbacks run later, so exceptions thrown inside
            // them are not caught by the surrounding try.
            call.enqueue(new Callback<MoipPayment>() {
                @Override
                public void onResponse(Call<MoipPayment> call, Response<MoipPayment> response) {
                    if (response.isSuccessful()) {
                        MoipPayment moipPayment = response.body();
                        // A successful response with an empty body neither confirms nor rejects
                        // the pinpad transaction and sends no callback to the caller.
                        if (moipPayment != null) {
                            Log.i("paymentCreated", moipPayment.toString());
                            // The pinpad transaction is confirmed before the response is stored
                            // and the caller is notified.
                            plugPagConfirmationCallback.confirm(true);
                            mposCallback.onActionChanged(MposAction.PAYMENT_CREATED);
                            PaymentFlowHelper.setPaymentResponse(response.body());
                            MposPaymentResponse mposPaymentResponse = new MposPaymentResponse(moipPayment,
                                    orderResponse,
                                    plugPagTransactionResult,
                                    PaymentFlowHelper.getPlugPagTypeTransaction());
                            mposCallback.onSuccess(mposPaymentResponse);
                            SegmentLog.getInstance().logSuccess(mposPaymentResponse, plugPagTransactionResult);
                        }
                        return;
                    }
                    plugPagConfirmationCallback.confirm(false);
                    // Logs the HTTP status message first, then logs a second event below with the
                    // raw error body.
                    SegmentLog.getInstance().eventLog(EventType.MOIP_PAYMENT_ERROR, response.code(), response.message());
                    try {
                        // If reading the error body fails, the stack trace is only printed,
                        // because the first event is already logged.
                        SegmentLog.getInstance().eventLog(EventType.MOIP_PAYMENT_ERROR, response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MoipPayment> call, Throwable t) {
                    Log.e("unexpectedError", t.toString());
                    plugPagConfirmationCallback.confirm(false);
                    // No HTTP response exists on a network failure, so 500 is logged as the code.
                    SegmentLog.getInstance().eventLog(EventType.MOIP_PAYMENT_ERROR, 500, t.getMessage());
                }
            });
        } catch(PinpadNotFoundException e) {
            mposCallback.onError(MposErrorList.POS_CONNECTION_NOT_FOUND);
        } catch (Exception e) {
            // Any other exception, including one from buildPaymentRequest, reports a payment error
            // and is logged with its exception.
            mposCallback.onError(MposErrorList.POS_ERROR_TRANSACTION_PAYMENT);
            SegmentLog.getInstance().logError(new LogError()
                    .withMposError(MposErrorList.POS_ERROR_TRANSACTION_PAYMENT)
                    .withException(e));
        }
    }

    private static MoipPaymentRequest buildPaymentRequest(MoipOrderResponse orderResponse,
                                                          MoipDevice moipDevice,
                                                          String pinpadName,
                                                          MposPaymentRequest paymentRequest,
                                                          PlugPagTransactionResult plugPagTransactionResult) {
        //Mpos info
        MoipMposInfo mposInfo = new MoipMposInfo();
        mposInfo.setPinpadId(pinpadName);
        // Links the Moip payment to the PlugPag transaction through that transaction's code.
        mposInfo.setTransactionCode(plugPagTransactionResult.getTransactionCode());

        //Funding Instrument
        MoipFundingInstrument fundingInstrument = new MoipFundingInstrument();
        fundingInstrument.setMposInfo(mposInfo);
        // Any request that is not credit is sent as debit; for example, isCreditCard returning
        // false gives DEBIT_CARD.
        if(paymentRequest.isCreditCard()){
            fundingInstrument.setMethod(MoipFundingInstrument.Method.CREDIT_CARD);
        } else {
            fundingInstrument.setMethod(MoipFundingInstrument.Method.DEBIT_CARD);
        }

        //moip payment request
        MoipPaymentRequest request = new MoipPaymentRequest();
        request.setOrderId(orderResponse.getId());
        request.setFundingInstrument(fundingInstrument);
        // The installment count is copied unchanged from the caller's request.
        request.setInstallmentCount(paymentRequest.getInstallment());
        request.setDevice(moipDevice);
        return request;
    }
}
