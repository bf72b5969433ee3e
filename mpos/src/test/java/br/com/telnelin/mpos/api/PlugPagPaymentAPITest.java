/*
 * Tests the reader callbacks of PlugPagPaymentAPI directly, without a reader. Results, errors and
 * progress events are fed into its listener methods, and the recorder placed in its static
 * callback field collects what they report. Authorized and null results report nothing, each
 * failing result becomes one MposError, and progress codes become MposAction values. Two private
 * helpers are called by reflection to check how a request's type and installment count map to the
 * reader's numeric values.
 */
package br.com.telnelin.mpos.api;

import static org.junit.Assert.assertEquals;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.setup.SdkTestSupport;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import br.com.obnelia.pagseguro.plugpag.PlugPagEventData;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpag.exception.PlugPagException;

/**
 * How the reader's results and events reach the charge's callback, and how a request becomes the
 * reader's payment data.
 */
@RunWith(RobolectricTestRunner.class)
public class PlugPagPaymentAPITest {

    /**
     * One shared instance. The static callback field is replaced before every test, so events from
     * another test cannot reach this recorder.
     */
    private final PlugPagPaymentAPI api = PlugPagPaymentAPI.getInstance();
    private Recorder callback;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        SegmentLog.initialize(SdkTestSupport.app());
        callback = new Recorder();
        // The callback field is private and static, so reflection writes it with a null receiver.
        Field field = PlugPagPaymentAPI.class.getDeclaredField("callback");
        field.setAccessible(true);
        field.set(null, callback);
    }

    /**
     * Feeds one result with the given code and message and returns the single error it produced.
     * Clearing first keeps earlier events out of the count.
     */
    private MposError errorFor(int code, String message) {
        callback.events.clear();
        api.onTaskFinished(new PlugPagTransactionResult(code, message, "code", "id", "nsu", "ref", "serial", "17/12/2026", "10:00:00"));
        assertEquals(1, callback.events.size());
        return (MposError) callback.events.get(0);
    }

    @Test
    public void resultCodesMapToErrors() {
        api.onTaskFinished(new PlugPagTransactionResult(PlugPagPaymentAPI.TRANSACTION_AUTHORIZED, "Approved",
                "code", "id", "nsu", "ref", "serial", "17/12/2026", "10:00:00"));
        // Neither an authorized result nor a null result reaches the callback.
        api.onTaskFinished(null);
        assertEquals(Collections.emptyList(), callback.events);

        assertEquals(MposErrorList.POS_ERROR_TRANSACTION_CANCELED, errorFor(-1001, "Operação CANCELADA pelo usuário"));
        assertEquals(MposErrorList.POS_PINPAD_CONNECTION_FAILURE, errorFor(-1004, "Falha na conexão bluetooth"));
        assertEquals(MposErrorList.POS_TIMEOUT, errorFor(-1025, "Tempo esgotado"));
        // Code -1025 maps to POS_TIMEOUT with its message but to the generic payment error with a
        // null message, so the mapping reads the message as well as the code.
        assertEquals(MposErrorList.POS_ERROR_TRANSACTION_PAYMENT, errorFor(-1025, null));
        // These codes map by code alone, as the empty messages show.
        assertEquals(MposErrorList.POS_INVALID_AMOUNT, errorFor(-1031, ""));
        assertEquals(MposErrorList.POS_ERROR_INVALID_CARD, errorFor(-1022, ""));
        assertEquals(MposErrorList.POS_ERROR_INVALID_CARD, errorFor(68, ""));
        assertEquals(MposErrorList.POS_ERROR_TRANSACTION_CANCELED, errorFor(-1028, ""));
        assertEquals(MposErrorList.POS_INVALID_MODE, errorFor(70, ""));
        assertEquals(MposErrorList.POS_ERROR_PINPAD, errorFor(42, ""));
        assertEquals(MposErrorList.POS_UNAUTHORIZED_CONTACTLESS_OPERATION, errorFor(87, ""));
        // An unlisted code such as 99 falls to the generic payment error.
        assertEquals(MposErrorList.POS_ERROR_TRANSACTION_PAYMENT, errorFor(99, ""));

        callback.events.clear();
        // An exception from the reader is reported as a timeout.
        api.onError(new PlugPagException("reader lost"));
        assertEquals(Collections.singletonList(MposErrorList.POS_TIMEOUT), callback.events);
    }

    @Test
    public void readerEventsMapToActions() {
        // Ten codes yield nine actions, so one code in this range reports nothing.
        for (int code : new int[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8}) {
            api.onProgressPublished(new PlugPagEventData(code));
        }
        assertEquals(Arrays.asList(MposAction.PROCESSING, MposAction.WAITING_CARD, MposAction.INSERTED_CARD,
                MposAction.WAITING_PASSWORD, MposAction.PASSWORD_VALID, MposAction.COMPLETED_SALE, MposAction.PROCESSING,
                MposAction.WAITING_CARD_REMOVAL, MposAction.REMOVED_CARD), callback.events);
    }

    @Test
    public void typeAndInstallmentTypeRules() throws Exception {
        // The helpers are private, so they are looked up and opened by reflection.
        Method type = PlugPagPaymentAPI.class.getDeclaredMethod("resolveType", MposPaymentRequest.class);
        Method installmentType = PlugPagPaymentAPI.class.getDeclaredMethod("resolveInstallmentType", MposPaymentRequest.class);
        type.setAccessible(true);
        installmentType.setAccessible(true);

        // DEBIT maps to 2 and CREDIT to 1, and a request without a type is treated like credit.
        assertEquals(2, type.invoke(api, new MposPaymentRequest().type(MposPaymentRequest.Type.DEBIT)));
        assertEquals(1, type.invoke(api, new MposPaymentRequest().type(MposPaymentRequest.Type.CREDIT)));
        assertEquals(1, type.invoke(api, new MposPaymentRequest()));

        // One installment maps to 1, while three installments or none set map to 2.
        assertEquals(1, installmentType.invoke(api, new MposPaymentRequest().installment(1)));
        assertEquals(2, installmentType.invoke(api, new MposPaymentRequest().installment(3)));
        assertEquals(2, installmentType.invoke(api, new MposPaymentRequest()));
    }
}
