/*
 * Creates a payment order through the Moip SDK from an mpos payment request. On success it hands
 * the created order to PaymentFlowHelper and moves the flow on to the CREATE_PAYMENT step. create
 * reports CREATING_ORDER and builds the request with buildOrder; the asynchronous callback then
 * reports ORDER_CREATED or an error through the same MposCallback. buildOrder fills in defaults
 * where the request lacks data: a fixed fallback e-mail, generated own ids and a generated
 * customer name. Failures go to the SegmentLog singleton, together with the order request, before
 * the caller is told.
 */
package br.com.telnelin.mpos.moip;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import br.com.telnelin.android.Moip;
import br.com.telnelin.android.callback.MoipCallback;
import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.request.CustomerRequest;
import br.com.telnelin.request.ItemRequest;
import br.com.telnelin.request.OrderRequest;
import br.com.telnelin.request.ReceiverRequest;

import java.util.List;
import java.util.UUID;

public class Order {
    /**
     * Used as the customer e-mail whenever the request's e-mail is null or empty.
     */
    private static final String EMPTY_EMAIL = "payment@shop.example";

    public static void create(final MposPaymentRequest mposPaymentRequest, final MposCallback mposCallback) {
        mposCallback.onActionChanged(MposAction.CREATING_ORDER);
        final OrderRequest orderRequest = buildOrder(mposPaymentRequest);
        Moip.createOrder(orderRequest, new MoipCallback<br.com.telnelin.resource.Order>() {
            @Override
            public void success(br.com.telnelin.resource.Order order) {
                Log.i("OrderCreated", order.toString());
                mposCallback.onActionChanged(MposAction.ORDER_CREATED);
                // The order is stored in PaymentFlowHelper before the flow advances, so it is
                // already set when the CREATE_PAYMENT step runs.
                PaymentFlowHelper.setOrderResponse(order);
                PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_PAYMENT);
            }

            @Override
            public void validationError(List<br.com.telnelin.resource.Error> error) {
                Log.e("validationError", error.toString());
                SegmentLog segmentLog = SegmentLog.getInstance();
                // The failed request is attached to the log entry, and the same mapped error is
                // then passed to the caller.
                segmentLog.logError(new LogError()
                        .withMposError(ErrorHandler.handle(error))
                        .withOrderRequest(orderRequest));
                mposCallback.onError(ErrorHandler.handle(error));
            }

            @Override
            public void unexpectedError(Exception e) {
                Log.e("unexpectedError", e.toString());
                SegmentLog segmentLog = SegmentLog.getInstance();
                // The log records the fixed MOIP_UNEXPECTED_ERROR plus the exception, while the
                // caller receives whatever ErrorHandler maps the exception to.
                segmentLog.logError(new LogError()
                        .withMposError(MposErrorList.MOIP_UNEXPECTED_ERROR)
                        .withOrderRequest(orderRequest)
                        .withException(e));
                mposCallback.onError(ErrorHandler.handle(e));
            }
        });
    }

    /**
     * Copies each item field by field and each receiver as is, in the request's order. Both lists
     * are iterated directly, so they must be non-null; an empty list adds nothing.
     */
    private static OrderRequest buildOrder(MposPaymentRequest mposPaymentRequest) {
        final OrderRequest orderRequest = new OrderRequest()
                .ownId(buildOwnId(mposPaymentRequest.getOwnId()))
                .customer(buildCustomer(mposPaymentRequest));

        for(ItemRequest item : mposPaymentRequest.getItems()) {
            orderRequest
                    .addItem(item.getProduct(), item.getQuantity(), item.getDetail(), item.getPrice());
        }

        for(ReceiverRequest receiver : mposPaymentRequest.getReceivers()) {
            orderRequest.addReceiver(receiver);
        }

        return orderRequest;
    }

    private static CustomerRequest buildCustomer(MposPaymentRequest mposPaymentRequest) {
        return new CustomerRequest()
                .email(getEmail(mposPaymentRequest))
                .ownId(buildOwnId(null))
                .fullname(buildCustomerName(mposPaymentRequest));
    }

    private static String getEmail(MposPaymentRequest mposPaymentRequest) {
        if (mposPaymentRequest.getEmail() != null && !mposPaymentRequest.getEmail().isEmpty()) {
            return mposPaymentRequest.getEmail();
        } else {
            return EMPTY_EMAIL;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private static String buildOwnId(String ownId) {
        if (ownId != null && !ownId.isEmpty()) {
            return ownId;
        }

        final StringBuilder mposClientId = new StringBuilder();
        mposClientId.append("Id_");
        mposClientId.append(UUID.randomUUID());
        return String.valueOf(mposClientId.toString());
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private static String buildCustomerName(MposPaymentRequest mposPaymentRequest) {
        // A null or empty name falls back to "Cliente_Mpos_" plus a random UUID, so every fallback
        // customer gets a distinct name.
        if (
                (mposPaymentRequest.getName() != null && !mposPaymentRequest.getName().isEmpty())

        ) {
            return mposPaymentRequest.getName();
        }

        final StringBuilder mposClientName = new StringBuilder();
        mposClientName.append("Cliente_Mpos_");
        mposClientName.append(UUID.randomUUID());
        return String.valueOf(mposClientName.toString());
    }
}
