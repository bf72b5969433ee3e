/*
 * Names the steps of a pinpad charge in the order a successful flow passes them, from reaching the
 * reader through order, card and password to payment creation.
 */
package br.com.telnelin.mpos;

/**
 * Steps of the SDK's work reported through MoipCallback.onActionChanged.
 */
public enum MposAction {
    SEARCHING_PINPAD,
    GETTING_PINPAD_CONNECTION,
    GETTING_USER_LOCATION,
    LOCATION_RETURNED,
    CREATING_ORDER,
    ORDER_CREATED,
    PROCESSING,
    WAITING_CARD,
    INSERTED_CARD,
    WAITING_PASSWORD,
    PASSWORD_VALID,
    COMPLETED_SALE,
    WAITING_CARD_REMOVAL,
    REMOVED_CARD,
    CREATING_PAYMENT,
    PAYMENT_CREATED
}
