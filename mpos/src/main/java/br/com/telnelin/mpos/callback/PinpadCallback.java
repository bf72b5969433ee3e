/*
 * Extends progress and error reporting with a success signal that carries no data.
 */
package br.com.telnelin.mpos.callback;

public interface PinpadCallback extends MoipCallback {
    void onSuccess();
}
