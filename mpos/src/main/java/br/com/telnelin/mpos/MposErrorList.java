/*
 * Holds one shared MposError constant per failure the SDK reports. Each carries a code, a short
 * path naming the area at fault and an English description. PlugPagErrorMappingHelper picks among
 * the pinpad and payment constants when a reader message has to be read, and the charge tests
 * compare the reported error against these same constants.
 */
package br.com.telnelin.mpos;

/**
 * Errors the SDK reports through its callbacks: a code, the part of the flow (path) and a
 * description.
 */
public class MposErrorList {

    /**
     * 0xx codes are general: an unclassified failure, and the API refusing the order, as the
     * charge test shows when an item has zero quantity.
     */
    public static final MposError MOIP_UNEXPECTED_ERROR = new MposError("MPOS-000", "sdk", "Unexpected error");
    public static final MposError MOIP_API_ORDER_ERROR = new MposError("MPOS-001", "order", "The payment API refused the order");

    /**
     * 1xx codes cover the phone's environment: Bluetooth, network access and location, whether the
     * permission is missing or the service is off or unreadable.
     */
    public static final MposError BLUETOOTH_NOT_ENABLED = new MposError("MPOS-100", "bluetooth", "Bluetooth is not enabled or its permission is not granted");
    public static final MposError NO_INTERNET_CONNECTION = new MposError("MPOS-101", "network", "No internet connection");
    public static final MposError ACCESS_NETWORK_PERMISSION_NOT_GRANTED = new MposError("MPOS-102", "network", "Network state permission not granted");
    public static final MposError APP_GEOLOCATION_PERMISSION_NOT_GRANTED = new MposError("MPOS-103", "location", "Fine location permission not granted");
    public static final MposError APP_GEOLOCATION_NOT_FOUND = new MposError("MPOS-104", "location", "Location services are off");
    public static final MposError APP_GEOLOCATION_CONNECTION_FAILED = new MposError("MPOS-105", "location", "The location could not be read");

    /**
     * 2xx codes cover loading the merchant settings and finding, connecting and talking to the
     * pinpad; the charge test gets POS_DEVICE_NOT_COMPATIBLE for a device named "Headset".
     */
    public static final MposError POS_GET_SETTINGS = new MposError("MPOS-200", "settings", "The merchant settings could not be loaded");
    public static final MposError POS_CONNECTION_NOT_FOUND = new MposError("MPOS-201", "pinpad", "No pinpad connected");
    public static final MposError POS_PINPAD_CONNECTION_NOT_FOUND = new MposError("MPOS-202", "pinpad", "No paired pinpad found");
    public static final MposError POS_PINPAD_CONNECTION_FAILURE = new MposError("MPOS-203", "pinpad", "The pinpad could not be connected");
    public static final MposError POS_DEVICE_NOT_COMPATIBLE = new MposError("MPOS-204", "pinpad", "The device is not a compatible pinpad");
    public static final MposError POS_ERROR_PINPAD = new MposError("MPOS-205", "pinpad", "Pinpad error");
    public static final MposError POS_TIMEOUT = new MposError("MPOS-206", "pinpad", "The pinpad did not answer in time");

    /**
     * 3xx codes cover the payment itself. The first three are amount checks made before the reader
     * is used; the charge test reaches them with a 99-cent sale and with 1499 split into 3
     * installments. The rest are card and transaction outcomes.
     */
    public static final MposError POS_MIN_AMOUNT = new MposError("MPOS-300", "payment", "The amount is under the minimum");
    public static final MposError POS_MIN_INSTALLMENT_AMOUNT = new MposError("MPOS-301", "payment", "The installment amount is under the minimum");
    public static final MposError POS_INVALID_AMOUNT = new MposError("MPOS-302", "payment", "Invalid amount");
    public static final MposError POS_ERROR_INVALID_CARD = new MposError("MPOS-303", "payment", "Invalid card");
    public static final MposError POS_INVALID_MODE = new MposError("MPOS-304", "payment", "Invalid payment mode for this card");
    public static final MposError POS_UNAUTHORIZED_CONTACTLESS_OPERATION = new MposError("MPOS-305", "payment", "Contactless operation not authorized");
    public static final MposError POS_ERROR_TRANSACTION_CANCELED = new MposError("MPOS-306", "payment", "Transaction cancelled");
    public static final MposError POS_ERROR_TRANSACTION_PAYMENT = new MposError("MPOS-307", "payment", "The payment could not be made");
}
