/*
 * Holds string constants that name logged events: account, order and payment errors, a sent
 * transaction, a transaction error and a pinpad connection error.
 */
package br.com.telnelin.mpos.logging;

public class EventType {

    public static final String MOIP_ACCOUNT_ERROR = "MOIP_ACCOUNT_ERROR";
    public static final String MOIP_ORDER_ERROR = "MOIP_ORDER_ERROR";
    public static final String MOIP_PAYMENT_ERROR = "MOIP_PAYMENT_ERROR";
    /**
     * Logs carry the value string, which differs from this constant's name, so log searches must
     * use the value.
     */
    public static final String TRANSACTION_PAGSEGURO_SUCCESS = "TRANSACTION_SENT_TO_PAGSEGURO";
    public static final String TRANSACTION_ERROR = "TRANSACTION_ERROR";
    public static final String PINPAD_CONNECTION_ERROR = "PINPAD_CONNECTION_ERROR";
}
