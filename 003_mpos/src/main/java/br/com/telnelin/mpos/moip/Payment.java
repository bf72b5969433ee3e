/*
 * Creates the Moip payment for an order that already exists, using credit or debit mpos funding
 * tied to the connected pinpad. On success it stores the payment in PaymentFlowHelper and advances
 * to the CREATE_STONE_PAYMENT step. create builds the request first; if no pinpad is connected,
 * the caller gets POS_CONNECTION_NOT_FOUND and no Moip call is made. The built request is kept in
 * a static field, which the asynchronous callbacks attach to their error logs.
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
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.request.FundingInstrumentRequest;
import br.com.telnelin.request.GeolocationRequest;
import br.com.telnelin.request.MposRequest;
import br.com.telnelin.request.PaymentRequest;

import java.util.List;

public class Payment {

    /**
     * Shared by all calls: each create overwrites it before sending, and the callbacks read it
     * when they log.
     */
    private static PaymentRequest paymentRequest;

    public static void create(br.com.telnelin.resource.Order order, GeolocationRequest geolocationRequest, final MposPaymentRequest mposPaymentRequest, final MposCallback mposCallback) {

        try {

            paymentRequest = buildPayment(order, geolocationRequest, mposPaymentRequest);

        } catch (PinpadNotFoundException e) {
            mposCallback.onError(MposErrorList.POS_CONNECTION_NOT_FOUND);
            return;
        }

        Moip.createPayment(paymentRequest, new MoipCallback<br.com.telnelin.resource.Payment>() {
            @Override
            public void success(br.com.telnelin.resource.Payment payment) {
                Log.i("paymentCreated", payment.toString());
                // The payment is stored before the flow advances, so it is set when the
                // CREATE_STONE_PAYMENT step runs.
                PaymentFlowHelper.setPaymentResponse(payment);
                PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_STONE_PAYMENT);
            }

            @Override
            public void validationError(List<br.com.telnelin.resource.Error> error) {

                Log.e("validationError", error.toString());
                SegmentLog segmentLog = SegmentLog.getInstance();
                // The log entry gets the mapped validation error and the failed request, and the
                // caller then gets the same mapping.
                segmentLog.logError(new LogError()
                        .withMposError(ErrorHandler.handle(error))
                        .withPaymentRequest(paymentRequest));
                mposCallback.onError(ErrorHandler.handle(error));
            }

            @Override
            public void unexpectedError(Exception e) {
                Log.e("unexpectedError", e.toString());
                SegmentLog segmentLog = SegmentLog.getInstance();
                // The log gets the fixed MOIP_UNEXPECTED_ERROR with the exception, but the caller
                // gets ErrorHandler's mapping of the exception.
                segmentLog.logError(new LogError()
                        .withMposError(MposErrorList.MOIP_UNEXPECTED_ERROR)
                        .withPaymentRequest(paymentRequest)
                        .withException(e));
                mposCallback.onError(ErrorHandler.handle(e));
            }
        });
    }

    /**
     * Links the payment to the order by its id and takes the installment count from the mpos
     * request. setupFundingInstrument runs inside the chain, so a missing pinpad aborts
     * construction before any request is returned.
     */
    private static PaymentRequest buildPayment(br.com.telnelin.resource.Order order, GeolocationRequest geolocationRequest, MposPaymentRequest mposRequest) throws PinpadNotFoundException {
        final PaymentRequest paymentRequest = new PaymentRequest();

        paymentRequest
                .orderId(order.getId())
                .fundingInstrument(setupFundingInstrument(mposRequest))
                .installmentCount(mposRequest.getInstallment())
                .geolocation(geolocationRequest);

        return paymentRequest;
    }

    /**
     * Throws PinpadNotFoundException when no pinpad is connected. The pinpad id is the first 10
     * characters of the device name, or the whole name when it is shorter. Any request that is not
     * credit is sent as debit.
     */
    public static FundingInstrumentRequest setupFundingInstrument(MposPaymentRequest mposPaymentRequest) throws PinpadNotFoundException {
        // The check must come first, since both branches below call getPinpad().getName()
        // directly.
        if (!PinpadHelper.isPinpadConnected()) {
            throw new PinpadNotFoundException();
        }

        if (mposPaymentRequest.isCreditCard()) {
            // Example: a pinpad named "PAX-D180-12345" (14 characters) gives the id "PAX-D180-1",
            // while "D150" is kept whole.
            return new FundingInstrumentRequest()
                    .mposCreditCard(new MposRequest().PinpadId(PinpadHelper.getPinpad().getName().substring(0, Math.min(10, PinpadHelper.getPinpad().getName().length()))));
        } else {
            return new FundingInstrumentRequest()
                    .mposDebitCard(new MposRequest().PinpadId(PinpadHelper.getPinpad().getName().substring(0, Math.min(10, PinpadHelper.getPinpad().getName().length()))));
        }
    }


}
