package br.com.telnelin.mpos.task;

import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;

/**
 * Called on the main thread by PinpadPaymentTask; the result may be null.
 */
public interface TaskHandler {
    void onTaskStart();
    void onProgressPublished(Integer progress);
    void onTaskFinished(PlugPagTransactionResult result);
}
