package br.com.telnelin.mpos.callback;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;

/**
 * Progress and errors of an SDK call.
 */
public interface MoipCallback {
    void onActionChanged(MposAction action);

    void onError(MposError error);
}
