/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag.exception;

/** The reader failed before it had a result. */
public class PlugPagException extends Exception {

    public PlugPagException(String message) {
        super(message);
    }
}
