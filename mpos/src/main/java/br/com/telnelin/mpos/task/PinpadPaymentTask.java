/*
 * Runs one payment through the PlugPag instance shared by PlugPagManager and reports each stage to
 * a single handler. onPreExecute announces the start, doInBackground registers the task as that
 * instance's event and confirmation listener and calls doPayment, and each event code crosses to
 * the main thread through publishProgress. onPostExecute reports a stored PlugPagException in
 * preference to the result, then drops the handler and payment data. mException is the state
 * shared between the background step and onPostExecute.
 */
package br.com.telnelin.mpos.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import br.com.telnelin.mpos.setup.PlugPagManager;
import br.com.obnelia.pagseguro.plugpag.PlugPag;
import br.com.obnelia.pagseguro.plugpag.PlugPagEventData;
import br.com.obnelia.pagseguro.plugpag.PlugPagEventListener;
import br.com.obnelia.pagseguro.plugpag.PlugPagPaymentData;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpag.exception.PlugPagException;
import br.com.obnelia.pagseguro.plugpag.listener.PlugPagConfirmationListener;

/**
 * Runs a PlugPag payment off the main thread, passing reader events on as progress and the
 * reader's confirmation request, the transaction result and a reader failure on to the
 * PinpadPaymentTaskHandler.
 */
public class PinpadPaymentTask extends AsyncTask<PlugPagPaymentData, Integer, PlugPagTransactionResult> implements PlugPagEventListener, PlugPagConfirmationListener {

    /**
     * Set to null after onPostExecute, so later progress updates are dropped by the null check.
     */
    private PinpadPaymentTaskHandler mHandler;
    private PlugPagPaymentData mPaymentData = null;
    private PlugPagException mException = null;

    public PinpadPaymentTask(@NonNull PinpadPaymentTaskHandler handler) {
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
        // With no data or a null first element, no payment runs and onTaskFinished receives null;
        // only the first element is used.
        if(plugPagPaymentData != null && plugPagPaymentData.length > 0 && plugPagPaymentData[0] != null) {
            PlugPag plugpag = PlugPagManager.getInstance().getPlugPag();
            // Listeners are set on the shared instance, so its events come to this task while the
            // payment runs.
            plugpag.setEventListener(this);
            plugpag.setConfirmationListener(this);
            mPaymentData = plugPagPaymentData[0];
            try {
                return plugpag.doPayment(mPaymentData);
            } catch (PlugPagException e) {
                // Handed to onError in onPostExecute, on the main thread.
                mException = e;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Missing or null values are skipped instead of being turned into event data.
        if(values != null && values.length > 0 && values[0] != null && mHandler != null) {
            mHandler.onProgressPublished(new PlugPagEventData(values[0]));
        }
    }

    @Override
    protected void onPostExecute(PlugPagTransactionResult plugPagTransactionResult) {
        super.onPostExecute(plugPagTransactionResult);
        // When an exception was stored, the result is null and only onError is called.
        if (mHandler != null && mException != null) {
            mHandler.onError(mException);
        } else if (mHandler != null) {
            mHandler.onTaskFinished(plugPagTransactionResult);
        }
        // Releases the data and handler, since an AsyncTask runs only once.
        mPaymentData = null;
        mHandler = null;
    }

    @Override
    public int onEvent(PlugPagEventData plugPagEventData) {
        // The code crosses threads as an Integer and is rebuilt as PlugPagEventData in
        // onProgressUpdate; the reader always gets 0 back.
        publishProgress(plugPagEventData.getEventCode());
        return 0;
    }

    /**
     * The reader asks on its own thread and waits for the answer; the handler hears of it on the
     * main thread.
     */
    @Override
    public void onConfirmationRequest(final PlugPagTransactionResult result, final PlugPagConfirmationCallback callback) {
        // The handler receives the result and the reader's callback unchanged and answers through
        // that callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mHandler.onTransactionConfirm(result, callback);
            }
        });
    }
}
