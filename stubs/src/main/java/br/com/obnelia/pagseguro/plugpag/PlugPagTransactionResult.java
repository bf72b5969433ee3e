/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/**
 * The reader's answer to a payment: a result code (0 when approved), a message and the
 * transaction's data.
 */
public class PlugPagTransactionResult {

    private final int result;
    private final String message;
    private final String transactionCode;
    private final String transactionId;
    private final String hostNsu;
    private final String userReference;
    private final String terminalSerialNumber;
    private final String date;
    private final String time;

    public PlugPagTransactionResult(int result, String message, String transactionCode, String transactionId,
                                    String hostNsu, String userReference, String terminalSerialNumber,
                                    String date, String time) {
        this.result = result;
        this.message = message;
        this.transactionCode = transactionCode;
        this.transactionId = transactionId;
        this.hostNsu = hostNsu;
        this.userReference = userReference;
        this.terminalSerialNumber = terminalSerialNumber;
        this.date = date;
        this.time = time;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getHostNsu() {
        return hostNsu;
    }

    public String getUserReference() {
        return userReference;
    }

    public String getTerminalSerialNumber() {
        return terminalSerialNumber;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    // The stand-in reads no real card, so it has no card data to give.

    /** Last digits of the card. */
    public String getHolder() {
        return null;
    }

    public String getHolderName() {
        return null;
    }

    /** First six digits of the card. */
    public String getBin() {
        return null;
    }

    public String getCardBrand() {
        return null;
    }
}
