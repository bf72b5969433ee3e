/*
 * Runs the card transaction on the pinpad through the Stone SDK's TransactionProvider for a
 * payment already created remotely. init must run first: it builds the static StoneTransaction
 * from the payment, then a TransactionProvider that wraps it. create calls init, registers a
 * callback and calls execute. Status changes are mapped to MposActions. On success the newest
 * locally stored transaction is read back and returned as an MposPaymentResponse along with the
 * payment and order. On error, NEED_LOAD_TABLES starts a table update and any other error is
 * mapped for the caller.
 */
package br.com.telnelin.mpos.moip;

import android.content.Context;
import android.util.Log;

import br.com.telnelin.android.helper.MoipSharedPreferences;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.InstallmentHelper;
import br.com.telnelin.mpos.helper.PinpadHelper;
import br.com.telnelin.mpos.helper.StoneTableHelper;
import br.com.telnelin.mpos.helper.TransactionTypeHelper;
import br.com.telnelin.mpos.mapper.StoneActionMapper;
import br.com.telnelin.mpos.mapper.StoneErroMapper;
import br.com.telnelin.mpos.model.response.MposPaymentResponse;

import java.util.List;

import stone.application.enums.Action;
import stone.application.enums.ErrorsEnum;
import stone.application.interfaces.StoneActionCallback;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.TransactionProvider;
import stone.utils.GlobalInformations;
import stone.utils.StoneTransaction;

public class StonePayment {
    /**
     * Shared static state, rebuilt on every init; the provider is built from whatever transaction
     * this field holds.
     */
    private static StoneTransaction stoneTransaction;
    private static TransactionProvider transactionProvider;

    /**
     * The transaction must be built before the provider, because buildTransactionProvider reads
     * the stoneTransaction field; swapped, it would wrap the previous transaction or null.
     */
    public static void init(final br.com.telnelin.resource.Payment payment, Context context) {
        buildStoneTransaction(payment);
        buildTransactionProvider(context);
    }

    public static void create(final br.com.telnelin.resource.Order order,
                              final br.com.telnelin.resource.Payment payment,
                              final MposCallback mposCallback,
                              final Context context) {
        init(payment, context);

        // Set before execute() so the status, success and error events of this run reach the
        // caller's callback.
        transactionProvider.setConnectionCallback(new StoneActionCallback() {
            @Override
            public void onStatusChanged(final Action action) {
                mposCallback.onActionChanged(new StoneActionMapper().map(action));
            }

            @Override
            public void onSuccess() {
                Log.d("StonePayment", "success");
                // The returned response joins the remote payment and order with the Stone
                // transaction record.
                TransactionObject transactionObject = saveTransactionToLocalBD(context);
                mposCallback.onSuccess(new MposPaymentResponse(payment, order, transactionObject));
            }

            @Override
            public void onError() {
                Log.e("StonePayment", "error");
                Log.e("Errors = ", transactionProvider.getListOfErrors().toString());
                // NEED_LOAD_TABLES updates the tables with the same callback. Other errors are mapped
                // to a single MposError for the caller.
                if (transactionProvider.theListHasError(ErrorsEnum.NEED_LOAD_TABLES)) {
                    // This method starts no new transaction attempt; the retry decision is left to
                    // the table update and the callback it receives.
                    loadTables(context, mposCallback);
                } else {
                    mposCallback.onError(new StoneErroMapper().map(transactionProvider.getListOfErrors()));
                }
            }
        });

        transactionProvider.execute();
    }

    private static TransactionObject saveTransactionToLocalBD(Context context) {
        // Reads rather than writes: it takes the row with the highest id, which is the latest
        // transaction recorded by the SDK. An empty table makes get(0) throw
        // IndexOutOfBoundsException.
        TransactionDAO transactionDAO = new TransactionDAO(context);
        List<TransactionObject> txList = transactionDAO.getAllTransactionsOrderByIdDesc();
        TransactionObject transactionObject = txList.get(0);
        Log.i("moip.StonePayment", "Transação criada na Stone e salva no BD");
        Log.i("moip.StonePayment", transactionObject.toString());
        return transactionObject;
    }

    private static void loadTables(final Context context, final MposCallback mposCallback) {
        StoneTableHelper.update(context, mposCallback);
    }

    private static void buildStoneTransaction(final br.com.telnelin.resource.Payment payment) {
        // The amount is the payment amount's toString, the initiator key is the payment id, and
        // the short name is the soft descriptor. The installment enum and transaction type are
        // derived from the payment by the helper classes.
        stoneTransaction = new StoneTransaction(PinpadHelper.getPinpad());
        stoneTransaction.setAmount(payment.getAmount().toString());
        stoneTransaction.setInitiatorTransactionKey(payment.getId());
        stoneTransaction.setShortName(MoipSharedPreferences.getInstance().getSoftDescriptor());
        stoneTransaction.setEmailClient(null);
        stoneTransaction.setUserModel(GlobalInformations.getUserModel(0));
        stoneTransaction.setInstalmentTransactionEnum(InstallmentHelper.fromNumber(payment.getInstallmentCount()));
        stoneTransaction.setTypeOfTransaction(TransactionTypeHelper.getType(payment));
    }

    private static void buildTransactionProvider(Context context) {
        transactionProvider = new TransactionProvider(context, stoneTransaction, PinpadHelper.getPinpad());
        // The SDK's default UI is turned off; progress reaches the caller through onStatusChanged
        // in create.
        transactionProvider.useDefaultUI(false);
    }
}
