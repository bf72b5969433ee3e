package br.com.telnelin.mpos.logging;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.telnelin.mpos.BuildConfig;
import br.com.telnelin.mpos.MoipService;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.model.response.MposPaymentResponse;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;

import c.d.d.searchPairedPinpads;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

/**
 * Segment logging
 */

public class SegmentLog {

    private static final String SANDBOX = "sandbox";

    private final Context appContext;

    private static SegmentLog instance = null;

    /**
     * Stays true unless building or identifying throws in initSegmentLog; every log method below
     * checks it and does nothing once it is false.
     */
    private static boolean analyticsReady = true;
    /**
     * Static, so a second SegmentLog built through the public constructor skips installing the
     * Segment singleton again.
     */
    private static boolean sdkInitialized = false;

    public static void initialize(@NonNull final Context context) {
        getInstance(context);
    }

    /**
     * Get an instance of SegmentLog using the current application context. It will always return the instance created with the first non-null context. The instance is not bound to any activity.
     *
     * @return an instance of SegmentLog, or null if none was created yet
     */
    public static SegmentLog getInstance(@Nullable final Context context) {
        // Only the first non-null context creates the instance. A null context before that returns
        // null, so callers of getInstance() must handle null.
        if (instance == null && context != null) {
            instance = new SegmentLog(context);
        }
        return instance;
    }

    /**
     * Get the existing instance of SegmentLog without creating a new one.
     *
     * @return the existing instance of SegmentLog, or null if none was created yet
     */
    public static SegmentLog getInstance() {
        return getInstance(null);
    }

    public SegmentLog(Context context) {
        // Holds the application context so the long-lived instance never keeps an activity alive.
        appContext = context.getApplicationContext();
        initSegmentLog();
    }

    protected void initSegmentLog() {
        try {
            if (!sdkInitialized) {
                Analytics.setSingletonInstance(new Analytics.Builder(appContext, getKey()).build());
                identifyPerson();
                // Set only after identify succeeds. If either step throws, this stays false and
                // analyticsReady goes false.
                sdkInitialized = true;
            }
        } catch (Exception e) {
            Log.e("SegmentException=", e.toString());
            analyticsReady = false;
        }
    }

    private String getKey() {
        // Any environment other than sandbox takes the default branch.
        switch (getEnvironment().equals(SANDBOX) ? 1 : 2) {
            case 1:
                // Sixteen ints give 16 << 1 = 32 chars, so len 32 keeps the whole decoded output.
                return decrypt(new int[]{-1932611858, -1291462804, 1313213449, 499827917, 2070750234,
                                471333153, -326930079, 1791209185, -1872676128, -2044460914, -1577251786, -1163630638,
                                1981273239, 57810572, -1381347844, -1356508823},
                        32).intern();
            default:
                return decrypt(new int[]{-137322619, 1851239272, -1724122676, 389317735, -1202543158,
                                1821933971, 334794122, 1640725401, 529983349, -467257645, 170989502, 390214336,
                                1014030196, 1848514485, -1577347676, 1292272376},
                        32).intern();
        }
    }

    /**
     * Identify a user in Segment
     */
    public void identifyPerson() {
        Traits traits = new Traits();
        traits.putUsername(appContext.getPackageName());
        traits.putValue("packageName", appContext.getPackageName());
        traits.put("environment", getEnvironment());
        traits.put("version", BuildConfig.VERSION_NAME);
        Analytics.with(appContext).identify(MoipService.getExternalId(), traits, null);
    }

    /**
     * Logs a transaction sent to PagSeguro on segment
     *
     * @param paymentResponse            returned after payment
     * @param plugPagTransactionResponse returned after payment
     */
    public void logSuccess(final MposPaymentResponse paymentResponse, final PlugPagTransactionResult plugPagTransactionResponse) {
        // Skips tracking entirely when SDK setup failed. Both arguments must be non-null when it
        // runs.
        if (analyticsReady) {
            Analytics.with(appContext).track(EventType.TRANSACTION_PAGSEGURO_SUCCESS, new Properties()
                    .putValue("steps", PaymentFlowHelper.steps)
                    .putValue("mpa", MoipService.getExternalId())
                    .putValue("environment", getEnvironment())
                    .putValue("paymentId", paymentResponse.getPaymentId())
                    .putValue("orderId", paymentResponse.getOrderId())
                    .putValue("ownId", paymentResponse.getOwnId())
                    .putValue("amount", paymentResponse.getAmount())
                    .putValue("status", paymentResponse.getStatus())
                    .putValue("holderName", paymentResponse.getHolder())
                    .putValue("holderNumber", plugPagTransactionResponse.getHolder())
                    .putValue("last4", paymentResponse.getLast4())
                    .putValue("first6", paymentResponse.getFirst6())
                    .putValue("installment", paymentResponse.getInstallment())
                    .putValue("cardBrand", paymentResponse.getBrand())
                    .putValue("transactionType", paymentResponse.getType())
                    .putValue("createdAt", paymentResponse.getCreatedAt())
                    .putValue("terminalSerialNumber", plugPagTransactionResponse.getTerminalSerialNumber())
                    .putValue("dateTimeTransaction", plugPagTransactionResponse.getTime() + ' ' + plugPagTransactionResponse.getDate())
                    .putValue("plugPagUserReference", plugPagTransactionResponse.getUserReference())
                    .putValue("plugPagTransactionCode", plugPagTransactionResponse.getTransactionCode())
                    .putValue("plugPagTransactionId", plugPagTransactionResponse.getTransactionId())
                    .putValue("plugPagHostNsu", plugPagTransactionResponse.getHostNsu())
            );
        }
    }

    /**
     * LogError on segment
     *
     * @param error error that occurred during the process
     */
    public void logError(final LogError error) {
        if (analyticsReady) {
            Analytics.with(appContext).track(EventType.TRANSACTION_ERROR, error.getLogProperties(PaymentFlowHelper.steps));
        }
    }

    /**
     * Logs an event on segment
     *
     * @param eventName  name of the tracked event
     * @param statusCode status code of the response
     * @param message    message of the response
     */
    public void eventLog(String eventName, int statusCode, String message) {
        if (analyticsReady) {
            Analytics.with(appContext).track(eventName, new Properties()
                    .putValue("statusCode", statusCode)
                    .putValue("message", message));
        }
    }

    /**
     * Logs an error event on segment
     *
     * @param eventName name of the tracked event
     * @param error     error that occurred during the process
     */
    public void eventLog(String eventName, LogError error) {
        if (analyticsReady) {
            Analytics.with(appContext).track(eventName, new Properties()
                    .putValue("mpa", MoipService.getExternalId())
                    .putValue("code", error.getMposError().getCode())
                    .putValue("message", error.getMposError().getDescription())
                    .putValue("pinPadId", error.getPinPadId())
            );
        }
    }

    private String getEnvironment() {
        return MoipService.isSandbox() ? SANDBOX : "production";
    }

    /* Decodes an obfuscated string, four chars per pair of ints, and keeps the first len chars */
    private static String decrypt(int[] data, final int len) {
        char[] k = new char[4];
        // Each int yields two chars, its high and low 16 bits. data.length must be even because
        // data[i + 1] is read, and len may not exceed twice data.length.
        char[] out = new char[data.length << 1];
        // Works on a copy so whatever init does to its key array never reaches the shared table.
        int[] key = keyTable.clone();
        for (int i = 0; i < data.length; i += 2) {
            // The char cast keeps the low 16 bits. For example, 0x00410042 splits into 0x0041 here
            // and 0x0042 below.
            k[0] = (char) (data[i] >> 16);
            k[1] = (char) data[i];
            k[2] = (char) (data[i + 1] >> 16);
            k[3] = (char) data[i + 1];
            searchPairedPinpads.init(k, key, false);
            // i counts ints, two per step, so output starts at i * 2. The pair at i = 2 fills
            // out[4] to out[7].
            out[i * 2] = k[0];
            out[i * 2 + 1] = k[1];
            out[i * 2 + 2] = k[2];
            out[i * 2 + 3] = k[3];
        }

        // Throws IndexOutOfBoundsException when len is larger than out.length.
        return new String(out, 0, len);
    }

    private static int[] keyTable;

    static void initKeys() {
        // key table of the string cipher
        keyTable = new int[18];
    }

    static {
        // Runs at class load, before any getKey call, so keyTable is never null inside decrypt.
        initKeys();
    }
}
