/*
 * Checked exception with no message or fields; its type alone carries the meaning.
 */
package br.com.telnelin.mpos.exception;

public class InvalidPinpadException extends Exception {
}
