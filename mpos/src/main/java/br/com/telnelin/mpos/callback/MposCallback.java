/*
 * Extends progress and error reporting with the MposPaymentResponse of a completed charge.
 */
package br.com.telnelin.mpos.callback;

import br.com.telnelin.mpos.model.response.MposPaymentResponse;

public interface MposCallback extends MoipCallback {
    void onSuccess(MposPaymentResponse response);
}
