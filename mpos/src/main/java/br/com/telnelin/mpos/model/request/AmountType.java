/*
 * Tells whether an amount is a fixed value or a percentage.
 */
package br.com.telnelin.mpos.model.request;

public enum AmountType {
    FIXED,
    PERCENTUAL
}
