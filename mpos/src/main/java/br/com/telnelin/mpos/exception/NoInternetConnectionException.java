/*
 * Checked exception with no message or fields; its type is the whole signal.
 */
package br.com.telnelin.mpos.exception;

public class NoInternetConnectionException extends Exception {
}
