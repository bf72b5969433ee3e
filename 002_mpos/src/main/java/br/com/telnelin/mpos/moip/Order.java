/*
 * Builds a remote order from an MposPaymentRequest and sends it with Moip.createOrder, as the
 * first step of the payment flow. create reports CREATING_ORDER, then buildOrder copies items and
 * receivers and fills in the customer. Missing own ids and customer names are replaced with random
 * UUID-based values, and a missing email gets a fixed fallback. On success the returned order is
 * stored in PaymentFlowHelper and the flow moves to CREATE_PAYMENT; validation and unexpected
 * errors go through ErrorHandler to mposCallback.onError.
 */
package br.com.telnelin.mpos.moip;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import br.com.telnelin.android.Moip;
import br.com.telnelin.android.callback.MoipCallback;
import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.request.CustomerRequest;
import br.com.telnelin.request.ItemRequest;
import br.com.telnelin.request.OrderRequest;
import br.com.telnelin.request.ReceiverRequest;

import java.util.List;
import java.util.UUID;

public class Order {
    /**
     * Fallback customer email, used by getEmail when the request's email is null or empty.
     */
    private static final String EMPTY_EMAIL = "checkout@store.example";

    public static void create(final MposPaymentRequest mposPaymentRequest,
                              final MposCallback mposCallback) {
        // Reported before the request is sent, so the caller sees this action even when the order
        // then fails.
        mposCallback.onActionChanged(MposAction.CREATING_ORDER);

        Moip.createOrder(buildOrder(mposPaymentRequest), new MoipCallback<br.com.telnelin.resource.Order>() {
            @Override
            public void success(final br.com.telnelin.resource.Order order) {
                Log.i("OrderCreated", order.toString());
                mposCallback.onActionChanged(MposAction.ORDER_CREATED);
                // Only the success path stores the order and advances PaymentFlowHelper; both
                // error paths below just report to the callback.
                PaymentFlowHelper.setOrderResponse(order);
                PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_PAYMENT);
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
     * Each item is re-added field by field (product, quantity, detail, price), while receivers are
     * passed through as given; empty lists add nothing, and the order's ownId falls back to a
     * random value when the request has none.
     */
    private static OrderRequest buildOrder(MposPaymentRequest mposPaymentRequest) {
        OrderRequest orderRequest = new OrderRequest()
                .ownId(buildOwnId(mposPaymentRequest.getOwnId()))
                .customer(buildCustomer(mposPaymentRequest));

        for (ItemRequest itemRequest : mposPaymentRequest.getItems()) {
            orderRequest.addItem(itemRequest.getProduct(), itemRequest.getQuantity(), itemRequest.getDetail(), itemRequest.getPrice());
        }

        for (ReceiverRequest receiverRequest : mposPaymentRequest.getReceivers()) {
            orderRequest.addReceiver(receiverRequest);
        }

        return orderRequest;
    }

    private static CustomerRequest buildCustomer(final MposPaymentRequest mposPaymentRequest) {
        // buildOwnId(null) always takes the random branch, so each order gets a fresh customer own
        // id such as "Id_" plus a 36-character UUID.
        return new CustomerRequest()
                .email(getEmail(mposPaymentRequest))
                .ownId(buildOwnId(null))
                .fullname(buildCustomerName(mposPaymentRequest));
    }

    private static String getEmail(final MposPaymentRequest mposPaymentRequest) {
        // isEmpty only checks length, so an email of " " is kept and sent as is.
        if(mposPaymentRequest.getEmail() == null || mposPaymentRequest.getEmail().isEmpty()) {
            return EMPTY_EMAIL;
        }

        return (mposPaymentRequest.getEmail());
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private static String buildOwnId(final String ownId) {
        // A non-empty id such as "ABC" is returned unchanged; null or "" gives "Id_" followed by a
        // new random UUID.
        if(ownId != null && !ownId.isEmpty()) {
            return ownId;
        }

        return ("Id_").concat(String.valueOf(UUID.randomUUID()));
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private static String buildCustomerName(final MposPaymentRequest mposPaymentRequest) {
        // A null or empty name becomes "Cliente_Mpos_" plus a random UUID, so the customer always
        // has a full name.
        if(mposPaymentRequest.getName() == null || mposPaymentRequest.getName().isEmpty()) {
            return ("Cliente_Mpos_").concat(String.valueOf(UUID.randomUUID()));
        }

        return mposPaymentRequest.getName();
    }
}
