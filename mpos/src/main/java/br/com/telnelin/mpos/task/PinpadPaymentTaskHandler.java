/*
 * Receives the course of a reader payment on the main thread: its start, progress events, and a
 * confirmation step that hands over the result together with a callback for the answer. It ends
 * with either the final result or a PlugPagException.
 */
package br.com.telnelin.mpos.task;

import br.com.obnelia.pagseguro.plugpag.PlugPagEventData;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpag.exception.PlugPagException;
import br.com.obnelia.pagseguro.plugpag.listener.PlugPagConfirmationListener;

/**
 * Called on the main thread by PinpadPaymentTask; the result may be null.
 */
public interface PinpadPaymentTaskHandler {
    void onTaskStart();
    void onProgressPublished(PlugPagEventData progress);
    void onTaskFinished(PlugPagTransactionResult result);
    void onTransactionConfirm(PlugPagTransactionResult result, PlugPagConfirmationListener.PlugPagConfirmationCallback confirmationCallback);
    void onError(PlugPagException exception);
}
