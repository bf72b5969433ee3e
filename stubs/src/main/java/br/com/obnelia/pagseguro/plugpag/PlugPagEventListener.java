/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/** Told each reader event during a payment, on the payment's thread. */
public interface PlugPagEventListener {
    int onEvent(PlugPagEventData eventData);
}
