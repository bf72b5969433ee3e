package br.com.telnelin.mpos.helper;

/**
 * Tells a supported pinpad by its Bluetooth name.
 */
public class PinpadHelper {

    /**
     * Bluetooth name fragments of the supported pinpads (GERTEC and PAX); matched with contains,
     * so any name holding one counts.
     */
    private static final String GERTEC = "MP 5-";
    private static final String PAX = "PAX";

    public static boolean isValid(String name) {
        return name != null && (name.contains(GERTEC) || name.contains(PAX));
    }
}
