/*
 * Builds a card transaction for the Stone SDK from a Payment and a request, runs it through a
 * TransactionProvider, and relays its progress and errors to an MposCallback. create calls init,
 * which fills stoneTransaction first and then builds the provider around it, so the provider
 * always wraps the transaction just built. The provider, the transaction and the two timestamps
 * are static, so a second create replaces the first one's state while the first one's callbacks
 * may still be arriving.
 */
package br.com.telnelin.mpos.api;

import android.content.Context;
import android.util.Log;

import br.com.telnelin.android.helper.MoipSharedPreferences;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.InstallmentHelper;
import br.com.telnelin.mpos.helper.StonePinpadHelper;
import br.com.telnelin.mpos.helper.TransactionTypeHelper;
import br.com.telnelin.mpos.mapper.StoneActionMapper;
import br.com.telnelin.mpos.mapper.StoneErroMapper;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.preferences.SdkSharedPreferences;
import br.com.telnelin.resource.Order;
import br.com.telnelin.resource.Payment;

import java.util.List;

import stone.application.enums.Action;
import stone.application.interfaces.StoneActionCallback;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.TransactionProvider;
import stone.utils.GlobalInformations;

public class StonePayment {


    /**
     * onError reads the error list from this field when it runs, so it uses whichever provider
     * init built last.
     */
    private static TransactionProvider transactionProvider;
    private static TransactionObject stoneTransaction;
    /**
     * Set when the SDK reports TRANSACTION_SENDING; endTransaction is set when it reports
     * TRANSACTION_REMOVE_CARD.
     */
    private static long beginTransaction;
    private static long endTransaction;

    /**
     * Order matters: buildTransactionProvider passes stoneTransaction to the provider, so the
     * transaction has to be built first.
     */
    public  static void init (Payment payment, MposPaymentRequest mposPaymentRequest, Context context){
        buildStoneTransaction(payment, mposPaymentRequest);
        buildTransactionProvider(context);
    }

    public static void create(Order order, Payment payment, MposPaymentRequest mposPaymentRequest, final MposCallback mposCallback, final Context context) {
        init(payment, mposPaymentRequest, context);
        // The callback is set before execute, so the run reports through it.
        transactionProvider.setConnectionCallback(new StoneActionCallback() {
            @Override
            public void onStatusChanged(Action action) {
                if (action == Action.TRANSACTION_SENDING)
                    beginTransaction = System.currentTimeMillis();
                if (action == Action.TRANSACTION_REMOVE_CARD)
                    endTransaction = System.currentTimeMillis();
                // Each status goes through a new StoneActionMapper; actions outside its table map
                // to null, and that null is passed on as is.
                mposCallback.onActionChanged(new StoneActionMapper().map(action));
            }
            @Override
            public void onSuccess() {
                Log.i("StonePayment", "success");
                // On success the counter kept by SdkSharedPreferences is increased.
                SdkSharedPreferences preferences = SdkSharedPreferences.getInstance(context);
                preferences.increase();
            }

            @Override
            public void onError() {
                Log.e("StonePayment", "error");
                Log.e("Errors = ", transactionProvider.getListOfErrors().toString());
                // StoneErroMapper turns the provider's whole error list into one MposError for the
                // caller.
                mposCallback.onError(new StoneErroMapper().map(transactionProvider.getListOfErrors()));
            }
        });

        transactionProvider.execute();
    }

    private static boolean sakIsInvalid(TransactionObject transactionObject){
        return transactionObject.getActionCode().equals("2003");
    }

    /**
     * Reads every stored transaction, newest id first, and returns the first one; an empty list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    private static TransactionObject saveTransactionToLocalBD(Context context) {
        TransactionDAO transactionDAO = new TransactionDAO(context);
        List<TransactionObject> txList = transactionDAO.getAllTransactionsOrderByIdDesc();
        TransactionObject transactionObject = txList.get(0);
        Log.i("moip.StonePayment", "Transação criada na Stone e salva no BD");
        Log.i("moip.StonePayment", transactionObject.toString());
        return transactionObject;
    }

    /**
     * The amount is the string form of the payment total and the payment id becomes the initiator
     * key; helpers derive the installment setting from the installment count and the transaction
     * type from the request.
     */
    private static void buildStoneTransaction(Payment payment, MposPaymentRequest mposPaymentRequest){
        stoneTransaction = new TransactionObject();
        stoneTransaction.setAmount(payment.getAmount().getTotal().toString());
        stoneTransaction.setInitiatorTransactionKey(payment.getId());
        stoneTransaction.setShortName(MoipSharedPreferences.getInstance().getSoftDescriptor());
        stoneTransaction.setInstalmentTransaction(InstallmentHelper.fromNumber(payment.getInstallmentCount()));
        stoneTransaction.setTypeOfTransaction(TransactionTypeHelper.getType(mposPaymentRequest));
    }

    /**
     * The pinpad is the first one in the SDK's list, or null when none is connected, and user
     * model index 0 is passed. Default SDK UI is turned off, so progress reaches the caller only
     * through the connection callback.
     */
    private static void buildTransactionProvider(Context context) {
        transactionProvider = new TransactionProvider(
                context,
                stoneTransaction,
                GlobalInformations.getUserModel(0),
                StonePinpadHelper.getPinpad()
        );
        transactionProvider.useDefaultUI(false);
    }

}
