/*
 * Reports the end of SDK initialization: either success or an MposError naming the failure.
 */
package br.com.telnelin.mpos.callback;

import br.com.telnelin.mpos.MposError;

public interface InitCallback {
    void onSuccess();

    void onError(MposError error);
}
