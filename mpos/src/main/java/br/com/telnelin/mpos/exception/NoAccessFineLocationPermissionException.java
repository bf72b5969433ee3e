/*
 * Checked exception without message or fields; only its type signals the condition.
 */
package br.com.telnelin.mpos.exception;

public class NoAccessFineLocationPermissionException extends Exception {
}
