/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag.listener;

import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;

/**
 * Asked, on the payment's thread, whether the approved transaction goes through; the reader waits
 * for the callback's answer.
 */
public interface PlugPagConfirmationListener {

    void onConfirmationRequest(PlugPagTransactionResult result, PlugPagConfirmationCallback callback);

    interface PlugPagConfirmationCallback {
        void confirm(boolean confirmed);
    }
}
