/*
 * Checked exception without state, identified only by its type.
 */
package br.com.telnelin.mpos.exception;

public class PinpadNotFoundException extends Exception {
}
