package br.com.telnelin.mpos.task;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import br.com.telnelin.mpos.setup.PlugPagManager;
import br.com.obnelia.pagseguro.plugpag.PlugPag;
import br.com.obnelia.pagseguro.plugpag.PlugPagEventData;
import br.com.obnelia.pagseguro.plugpag.PlugPagEventListener;
import br.com.obnelia.pagseguro.plugpag.PlugPagPaymentData;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;

/**
 * Runs a PlugPag payment off the main thread, passing reader events on as progress and the
 * transaction result on to the TaskHandler.
 */
public class PinpadPaymentTask extends AsyncTask<PlugPagPaymentData, Integer, PlugPagTransactionResult> implements PlugPagEventListener {

    private TaskHandler mHandler;
    private PlugPagPaymentData mPaymentData = null;

    public PinpadPaymentTask(@NonNull TaskHandler handler) {
        super();
        mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mHandler.onTaskStart();
    }

    @Override
    protected PlugPagTransactionResult doInBackground(PlugPagPaymentData... plugPagPaymentData) {
        // Only the first payment data is used; missing or null data gives a null result to
        // onTaskFinished.
        if(plugPagPaymentData != null && plugPagPaymentData.length > 0 && plugPagPaymentData[0] != null) {
            PlugPag plugpag = PlugPagManager.getInstance().getPlugPag();
            // Set before doPayment so events raised during the payment reach onEvent.
            plugpag.setEventListener(this);
            mPaymentData = plugPagPaymentData[0];
            return plugpag.doPayment(mPaymentData);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if(values != null && values.length > 0 && values[0] != null && mHandler != null) {
            mHandler.onProgressPublished(values[0]);
        }
    }

    @Override
    protected void onPostExecute(PlugPagTransactionResult plugPagTransactionResult) {
        super.onPostExecute(plugPagTransactionResult);
        if (mHandler != null) {
            mHandler.onTaskFinished(plugPagTransactionResult);
        }
        mPaymentData = null;
        // Cleared after finishing so the task keeps no handler; later progress updates are skipped
        // by the null check.
        mHandler = null;
    }

    @Override
    public int onEvent(PlugPagEventData plugPagEventData) {
        publishProgress(plugPagEventData.getEventCode());
        return 0;
    }
}
