package br.com.telnelin.mpos.helper;

import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;

import java.util.Locale;

/**
 * Chooses an MposError from the message of a reader result whose code alone does not tell the
 * cause. The reader writes its messages in Portuguese; English words are matched too.
 */
public class PlugPagErrorMappingHelper {

    private static final String[] KEYWORDS = {
            "cancel", "tempo", "timeout", "valor", "amount", "cart", "card", "bluetooth", "conex", "connect", "pinpad"
    };
    private static final MposError[] ERRORS = {
            MposErrorList.POS_ERROR_TRANSACTION_CANCELED,
            MposErrorList.POS_TIMEOUT,
            MposErrorList.POS_TIMEOUT,
            MposErrorList.POS_INVALID_AMOUNT,
            MposErrorList.POS_INVALID_AMOUNT,
            MposErrorList.POS_ERROR_INVALID_CARD,
            MposErrorList.POS_ERROR_INVALID_CARD,
            MposErrorList.POS_PINPAD_CONNECTION_FAILURE,
            MposErrorList.POS_PINPAD_CONNECTION_FAILURE,
            MposErrorList.POS_PINPAD_CONNECTION_FAILURE,
            MposErrorList.POS_ERROR_PINPAD
    };

    private final String message;

    public PlugPagErrorMappingHelper(String message) {
        this.message = message;
    }

    /**
     * The first keyword found in the message decides; without a match, or without a message, the
     * payment error is given.
     */
    public MposError errorHandler() {
        if (message != null) {
            String text = message.toLowerCase(Locale.ROOT);
            for (int i = 0; i < KEYWORDS.length; i++) {
                if (text.contains(KEYWORDS[i])) {
                    return ERRORS[i];
                }
            }
        }
        return MposErrorList.POS_ERROR_TRANSACTION_PAYMENT;
    }
}
