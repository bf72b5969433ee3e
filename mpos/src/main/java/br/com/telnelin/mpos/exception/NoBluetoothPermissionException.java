/*
 * Checked exception carrying nothing but its type, which names the condition.
 */
package br.com.telnelin.mpos.exception;

public class NoBluetoothPermissionException extends Exception {
}
