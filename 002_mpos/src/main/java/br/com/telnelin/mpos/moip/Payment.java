/*
 * Creates the payment for an order that already exists, then hands the flow on to the card-reader
 * step. create builds a PaymentRequest from the order id, a funding instrument taken from the
 * connected pinpad, the installment count and the geolocation, and sends it with
 * Moip.createPayment. With no pinpad connected, the caller gets POS_CONNECTION_NOT_FOUND and
 * nothing is sent. On success the payment is stored in PaymentFlowHelper and the flow moves to
 * CREATE_STONE_PAYMENT; errors go through ErrorHandler to the callback.
 */
package br.com.telnelin.mpos.moip;

import android.util.Log;

import br.com.telnelin.android.Moip;
import br.com.telnelin.android.callback.MoipCallback;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.helper.PinpadHelper;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.request.FundingInstrumentRequest;
import br.com.telnelin.request.GeolocationRequest;
import br.com.telnelin.request.MposRequest;
import br.com.telnelin.request.PaymentRequest;

import java.util.List;

public class Payment {

    /**
     * Holds the request built by the latest create call and is replaced on each call.
     */
    private static PaymentRequest paymentRequest;

    public static void create(final br.com.telnelin.resource.Order order,
                              final GeolocationRequest geolocationRequest,
                              final MposPaymentRequest mposPaymentRequest,
                              final MposCallback mposCallback) {
        try {
            // The pinpad check inside buildPayment runs before any network call, so a missing
            // pinpad is caught here.
            paymentRequest = buildPayment(order, geolocationRequest, mposPaymentRequest);
        } catch(final PinpadNotFoundException e) {
            mposCallback.onError(MposErrorList.POS_CONNECTION_NOT_FOUND);
            // Returning here keeps Moip.createPayment from running without a funding instrument.
            return;
        }

        Moip.createPayment(paymentRequest, new MoipCallback<br.com.telnelin.resource.Payment>() {
            @Override
            public void success(final br.com.telnelin.resource.Payment payment) {
                Log.i("paymentCreated", payment.toString());
                // The payment is stored before the flow advances to the card transaction step.
                PaymentFlowHelper.setPaymentResponse(payment);
                PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_STONE_PAYMENT);
            }

            @Override
            public void validationError(final List<br.com.telnelin.resource.Error> errors) {
                Log.e("validationError", errors.toString());
                mposCallback.onError(ErrorHandler.handle(errors));
            }

            @Override
            public void unexpectedError(Exception e) {
                Log.e("unexpectedError", e.toString());
                mposCallback.onError(ErrorHandler.handle(e));
            }
        });
    }

    /**
     * The order id comes from the created order's getId, and the installment count is copied
     * unchanged from the caller's request.
     */
    private static PaymentRequest buildPayment(final br.com.telnelin.resource.Order order,
                                               final GeolocationRequest geolocationRequest,
                                               final MposPaymentRequest mposRequest) throws PinpadNotFoundException {
        final PaymentRequest paymentRequest = new PaymentRequest();

        paymentRequest.orderId(order.getId())
                .fundingInstrument(setupFundingInstrument(mposRequest))
                .installmentCount(mposRequest.getInstallment())
                .geolocation(geolocationRequest);
        return paymentRequest;
    }

    public static FundingInstrumentRequest setupFundingInstrument(final MposPaymentRequest mposPaymentRequest) throws PinpadNotFoundException {
        // Checked first so that getPinpad is only read while a pinpad is connected.
        if(!PinpadHelper.isPinpadConnected()) {
            throw new PinpadNotFoundException();
        } else if(mposPaymentRequest.isCreditCard()){
            // The pinpad id is the first 10 characters of the pinpad name, so "ABCDEFGHIJKL" gives
            // "ABCDEFGHIJ". A shorter name is taken whole.
            return new FundingInstrumentRequest()
                .mposCreditCard(new MposRequest().PinpadId(PinpadHelper.getPinpad().getName().substring(0, Math.min(10, PinpadHelper.getPinpad().getName().length()))));
        }

        // Reached for DEBIT and also for a null type, since only CREDIT is tested above.
        return new FundingInstrumentRequest()
            .mposDebitCard(new MposRequest().PinpadId(PinpadHelper.getPinpad().getName().substring(0, Math.min(10, PinpadHelper.getPinpad().getName().length()))));
    }
}
