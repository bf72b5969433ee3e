/*
 * Checked exception with no state; callers tell it apart by type alone.
 */
package br.com.telnelin.mpos.exception;

public class NoAccessNetworkException extends Exception {
}
