/*
 * Runs the card transaction on the pinpad through the Stone SDK for a payment that already exists
 * in Moip, and reports progress, success or failure to the MposCallback. create calls init, which
 * builds the Stone TransactionObject from the payment and then the TransactionProvider around it.
 * That order matters because the provider is constructed with the transaction object. create then
 * registers the status callback and starts the provider with execute. All state sits in static
 * fields, so each call replaces the transaction, provider and timing values of the previous one.
 */
package br.com.telnelin.mpos.moip;

import android.content.Context;
import android.util.Log;

import br.com.telnelin.android.helper.MoipSharedPreferences;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.InstallmentHelper;
import br.com.telnelin.mpos.helper.PinpadHelper;
import br.com.telnelin.mpos.helper.TransactionTypeHelper;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.mapper.StoneActionMapper;
import br.com.telnelin.mpos.mapper.StoneErroMapper;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.model.response.MposPaymentResponse;
import br.com.telnelin.mpos.preferences.SdkSharedPreferences;

import java.util.List;

import stone.application.enums.Action;
import stone.application.interfaces.StoneActionCallback;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.TransactionProvider;
import stone.utils.GlobalInformations;

public class StonePayment {


    private static TransactionProvider transactionProvider;
    private static TransactionObject stoneTransaction;
    /**
     * Timestamps in milliseconds, set when the SDK reports TRANSACTION_SENDING and
     * TRANSACTION_REMOVE_CARD; their difference is logged as the transaction duration.
     */
    private static long beginTransaction;
    private static long endTransaction;

    public static void init(br.com.telnelin.resource.Payment payment, MposPaymentRequest mposPaymentRequest, Context context) {
        buildStoneTransaction(payment, mposPaymentRequest);
        buildTransactionProvider(context);
    }

    public static void create(final br.com.telnelin.resource.Order order,
                              final br.com.telnelin.resource.Payment payment,
                              final MposPaymentRequest mposPaymentRequest,
                              final MposCallback mposCallback,
                              final Context context) {
        init(payment, mposPaymentRequest, context);


        // The callback is set on the provider before execute() is called, so it is in place for
        // the events of this run.
        transactionProvider.setConnectionCallback(new StoneActionCallback() {

            @Override
            public void onStatusChanged(Action action) {
                // Neither timestamp is reset per run. If an action is not reported, the value from
                // an earlier run is used in the duration, or 0 on the first run.
                if (action == Action.TRANSACTION_SENDING) {
                    beginTransaction = System.currentTimeMillis();
                }
                if (action == Action.TRANSACTION_REMOVE_CARD) {
                    endTransaction = System.currentTimeMillis();
                }
                mposCallback.onActionChanged(new StoneActionMapper().map(action));
            }

            @Override
            public void onSuccess() {
                Log.i("StonePayment", "success");

                SdkSharedPreferences sdkSharedPreferences = SdkSharedPreferences.getInstance(context);
                // increase() runs on every successful transaction, before the response is built.
                sdkSharedPreferences.increase();

                // The newest stored transaction is taken as this run's result and combined with
                // the Moip payment and order into the response.
                TransactionObject transactionObject = saveTransactionToLocalBD(context);
                MposPaymentResponse mposPaymentResponse = new MposPaymentResponse(payment, order, transactionObject);

                // Example: sending at 1,000 ms and remove-card at 4,500 ms logs a duration of
                // 3,500 ms.
                SegmentLog.logSuccess(mposPaymentResponse, transactionObject, endTransaction - beginTransaction);

                mposCallback.onSuccess(mposPaymentResponse);

                // Checked after the caller is notified. An action code of "2003" only flags the
                // next transaction to reset the SDK; it does not turn this success into an error.
                if (sakIsInvalid(transactionObject)) {
                    sdkSharedPreferences.nextTransactionNeedResetSDK();
                }
            }

            @Override
            public void onError() {
                Log.e("StonePayment", "error");
                // getListOfErrors() is read three times: for this log line, for the SegmentLog
                // entry, and for the StoneErroMapper result sent to the caller.
                Log.e("Errors = ", transactionProvider.getListOfErrors().toString());

                SegmentLog segmentLog = SegmentLog.getInstance();
                segmentLog.logError(new LogError()
                        .withStoneErrorsEnum(transactionProvider.getListOfErrors())
                        .withMposPaymentRequest(mposPaymentRequest));
                mposCallback.onError(new StoneErroMapper().map(transactionProvider.getListOfErrors()));
            }
        });

        transactionProvider.execute();
    }

    private static boolean sakIsInvalid(TransactionObject transactionObject) {
        // True only when the action code string equals "2003" exactly.
        return transactionObject.getActionCode().equals("2003");
    }

    /**
     * Reads all transactions ordered by id descending and returns the first, which is the most
     * recently stored one. It writes nothing itself, and an empty table makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private static TransactionObject saveTransactionToLocalBD(Context context) {
        TransactionDAO transactionDAO = new TransactionDAO(context);
        List<TransactionObject> txList = transactionDAO.getAllTransactionsOrderByIdDesc();
        TransactionObject transactionObject = txList.get(0);
        Log.i("moip.StonePayment", "Transação criada na Stone e salva no BD");
        Log.i("moip.StonePayment", transactionObject.toString());
        return transactionObject;
    }

    private static void buildStoneTransaction(br.com.telnelin.resource.Payment payment, MposPaymentRequest mposPaymentRequest) {
        stoneTransaction = new TransactionObject();
        // The amount is the payment total as text, and the Moip payment id becomes the initiator
        // transaction key, which ties the Stone transaction to that payment.
        stoneTransaction.setAmount(payment.getAmount().getTotal().toString());
        stoneTransaction.setInitiatorTransactionKey(payment.getId());
        stoneTransaction.setShortName(MoipSharedPreferences.getInstance().getSoftDescriptor());
        stoneTransaction.setInstalmentTransaction(InstallmentHelper.fromNumber(payment.getInstallmentCount()));
        stoneTransaction.setTypeOfTransaction(TransactionTypeHelper.getType(mposPaymentRequest));
    }

    private static void buildTransactionProvider(Context context) {
        // Uses the user model at index 0 and the current pinpad. useDefaultUI(false) turns off the
        // SDK's own screens, so progress reaches the app through the callback.
        transactionProvider = new TransactionProvider(context, stoneTransaction, GlobalInformations.getUserModel(0), PinpadHelper.getPinpad());
        transactionProvider.useDefaultUI(false);
    }

}
