/*
 * Runs one card payment on a pinpad and reports its progress and outcome to an MposCallback.
 * execute stores the order, request and callback in static fields, builds the PlugPag payment data
 * and starts a PinpadPaymentTask with this object as its handler. The task then calls back into
 * this class: event codes become MposAction updates, failing result codes become MposError values
 * that go to the callback and the log, and a transaction awaiting confirmation is passed to
 * PaymentFlowHelper. The handlers read the static fields, so execute must run before any of them,
 * and a later execute replaces the state of an earlier one.
 */
package br.com.telnelin.mpos.api;

import androidx.annotation.Nullable;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.model.order.response.MoipOrderResponse;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.helper.PlugPagErrorMappingHelper;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.task.PinpadPaymentTask;
import br.com.telnelin.mpos.task.PinpadPaymentTaskHandler;
import br.com.obnelia.pagseguro.plugpag.PlugPagEventData;
import br.com.obnelia.pagseguro.plugpag.PlugPagPaymentData;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpag.exception.PlugPagException;
import br.com.obnelia.pagseguro.plugpag.listener.PlugPagConfirmationListener;

public class PlugPagPaymentAPI implements PinpadPaymentTaskHandler {

    /**
     * The request, callback, payment data and order below are static as well, so every handler
     * sees whatever the latest execute call stored.
     */
    private static PlugPagPaymentAPI instance = null;
    private static MposPaymentRequest paymentRequest;
    private static MposCallback callback;
    private static PlugPagPaymentData paymentData;
    private static MoipOrderResponse orderResponse;

    /**
     * Result code that onTaskFinished treats as success, sending no error.
     */
    public static final int TRANSACTION_AUTHORIZED = 0;

    private PlugPagPaymentAPI() {
    }

    public static void initialize() {
        getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PlugPagPaymentAPI getInstance() {
        if (instance == null) {
            instance = new PlugPagPaymentAPI();
        }
        return instance;
    }

    public void execute(MoipOrderResponse order, MposPaymentRequest request, MposCallback posCallback) {
        orderResponse = order;
        paymentRequest = request;
        callback = posCallback;
        // Stored before the task starts because onTransactionConfirm later reads its type.
        paymentData = buildPaymentData(paymentRequest, orderResponse);

        // A new task is made for each payment, and its progress, result, confirmation and error
        // callbacks arrive in the handler methods below.
        new PinpadPaymentTask(this).execute(paymentData);
    }

    @Nullable
    private PlugPagPaymentData buildPaymentData(MposPaymentRequest posPaymentRequest, MoipOrderResponse orderResponse) {
        // Amount and user reference come from the order, while type and installment fields come
        // from the request. For example, a credit request with 3 installments yields type 1,
        // installment type 2 and 3 installments.
        return new PlugPagPaymentData.Builder()
                .setType(resolveType(posPaymentRequest))
                .setAmount(orderResponse.getAmount().getTotal())
                .setUserReference(orderResponse.getId())
                .setInstallmentType(resolveInstallmentType(posPaymentRequest))
                .setInstallments(posPaymentRequest.getInstallment())
                .build();
    }

    // 2 = debit, 1 = credit
    private int resolveType(MposPaymentRequest paymentPosRequest) {
        return paymentPosRequest.getType() == MposPaymentRequest.Type.DEBIT ? 2 : 1;
    }

    // 1 = single payment, 2 = installments
    private int resolveInstallmentType(MposPaymentRequest request) {
        // Any count other than exactly 1, including 0, yields 2.
        return request.getInstallment() == 1 ? 1 : 2;
    }

    @Override
    public void onTaskStart() {
        callback.onActionChanged(MposAction.PROCESSING);
    }

    @Override
    public void onProgressPublished(PlugPagEventData plugPagEventData) {
        // Each listed event code maps to one MposAction, and codes without a case, such as 6,
        // produce no callback at all.
        switch (plugPagEventData.getEventCode()) {
            case 0:
                callback.onActionChanged(MposAction.WAITING_CARD);
                break;
            case 1:
                callback.onActionChanged(MposAction.INSERTED_CARD);
                break;
            case 2:
                callback.onActionChanged(MposAction.WAITING_PASSWORD);
                break;
            case 3:
                callback.onActionChanged(MposAction.PASSWORD_VALID);
                break;
            case 4:
                callback.onActionChanged(MposAction.COMPLETED_SALE);
                break;
            case 5:
            case -1:
                callback.onActionChanged(MposAction.PROCESSING);
                break;
            case 7:
                callback.onActionChanged(MposAction.WAITING_CARD_REMOVAL);
                break;
            case 8:
                callback.onActionChanged(MposAction.REMOVED_CARD);
                break;
        }
    }

    @Override
    public void onTaskFinished(PlugPagTransactionResult plugPagTransactionResult) {
        if (plugPagTransactionResult != null) {
            // Each code other than 0 reports exactly one error. For -1001, -1004 and -1025,
            // PlugPagErrorMappingHelper picks the error from the result message rather than from
            // the code.
            switch (plugPagTransactionResult.getResult()) {
                case TRANSACTION_AUTHORIZED:
                    break;
                case -1001:
                case -1004:
                case -1025:
                    notifyError(callback, new PlugPagErrorMappingHelper(plugPagTransactionResult.getMessage()).errorHandler(), plugPagTransactionResult);
                    break;
                case -1031:
                    notifyError(callback, MposErrorList.POS_INVALID_AMOUNT, plugPagTransactionResult);
                    break;
                case -1022:
                case 68:
                    notifyError(callback, MposErrorList.POS_ERROR_INVALID_CARD, plugPagTransactionResult);
                    break;
                case -1028:
                    notifyError(callback, MposErrorList.POS_ERROR_TRANSACTION_CANCELED, plugPagTransactionResult);
                    break;
                case 70:
                    notifyError(callback, MposErrorList.POS_INVALID_MODE, plugPagTransactionResult);
                    break;
                case 42:
                    notifyError(callback, MposErrorList.POS_ERROR_PINPAD, plugPagTransactionResult);
                    break;
                case 87:
                    notifyError(callback, MposErrorList.POS_UNAUTHORIZED_CONTACTLESS_OPERATION, plugPagTransactionResult);
                    break;
                // Any unlisted code, positive or negative, falls back to the generic payment
                // error.
                default:
                    notifyError(callback, MposErrorList.POS_ERROR_TRANSACTION_PAYMENT, plugPagTransactionResult);
            }
        }
    }

    /**
     * The callback is told first. The log entry, which carries the stored payment request and the
     * PlugPag message, is written only when a result is given.
     */
    private void notifyError(MposCallback callback, MposError mposError, @Nullable PlugPagTransactionResult plugPagTransactionResult) {
        callback.onError(mposError);
        if (plugPagTransactionResult != null) {
            SegmentLog.getInstance().logError(new LogError()
                    .withMposError(mposError)
                    .withMposPaymentRequest(paymentRequest)
                    .withPlugPagErrorMessage(plugPagTransactionResult));
        }
    }

    @Override
    public void onTransactionConfirm(PlugPagTransactionResult transactionResult, PlugPagConfirmationListener.PlugPagConfirmationCallback confirmationCallback) {
        PaymentFlowHelper.setPlugPagTransactionResult(transactionResult);
        PaymentFlowHelper.setPlugPagConfirmationCallback(confirmationCallback);
        // Passes the type stored by execute, 1 or 2, so the next step has the card type chosen.
        PaymentFlowHelper.setPlugPagTypeTransaction(paymentData.getType());
        // Runs PaymentFlowHelper's CREATE_MOIP_PAYMENT step with the same callback, using the
        // result and confirmation callback set just above.
        PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_MOIP_PAYMENT, callback);
    }

    @Override
    public void onError(PlugPagException e) {
        // Any exception from the task is reported as a timeout, and because no transaction result
        // is passed, nothing is logged.
        notifyError(callback, MposErrorList.POS_TIMEOUT, null);
    }

}
