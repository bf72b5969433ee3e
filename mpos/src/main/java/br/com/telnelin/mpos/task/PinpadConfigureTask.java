/*
 * Runs pinpad authentication off the UI thread. onPreExecute notifies the handler, doInBackground
 * passes the first argument to PlugPagManager.authenticate, and onPostExecute hands the resulting
 * code to the handler and then drops it.
 */
package br.com.telnelin.mpos.task;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.logging.EventType;
import br.com.telnelin.mpos.logging.LogError;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.setup.PlugPagManager;

/**
 * Task assíncrona que realiza a conexão e autenticação de um device bluetooth.
 * Todo o processo ocorre assincronamente para não bloquear a UI, uma vez que a conexão pode demorar.
 */
public class PinpadConfigureTask extends AsyncTask<String, Integer, Integer> {

    private PinpadConfigureTaskHandler handler;

    public PinpadConfigureTask(@NonNull PinpadConfigureTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        handler.onTaskStart();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // With no arguments or a null first argument, authentication is skipped and 0 is returned,
        // the same code as a success.
        if (params != null && params.length > 0 && params[0] != null) {
            String pinpadId = params[0];
            try {
                PlugPagManager.getInstance().authenticate(pinpadId);
            } catch (Exception e) {
                MposError error = ErrorHandler.handle(e);
                // The error is logged only when a SegmentLog instance exists.
                if (SegmentLog.getInstance() != null) {
                    SegmentLog.getInstance().eventLog(EventType.PINPAD_CONNECTION_ERROR, new LogError().withMposError(error).withPinPadId(pinpadId));
                }
                // Every failure is reported as -1025, whatever exception was thrown.
                return -1025;
            }
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        handler.onTaskFinished(integer);
        // Clearing the handler releases it once its single callback has run.
        this.handler = null;
    }
}
