/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import br.com.obnelia.pagseguro.plugpag.exception.PlugPagException;
import br.com.obnelia.pagseguro.plugpag.listener.PlugPagConfirmationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A reader is reachable when a bonded Bluetooth device (bond state BONDED) carries the name given to
 * initBTConnection.
 * It is authenticated when configured with activation data. A payment emits the reader's events,
 * asks the confirmation listener and waits for its answer.
 */
public class PlugPag {

    public static final int RET_OK = 0;
    public static final int BLUETOOTH_OFF = -1004;
    public static final int NO_CONNECTION = -1025;
    public static final int TRANSACTION_CANCELLED = -1028;

    private static final long CONFIRMATION_TIMEOUT_SECONDS = 120;

    private final PlugPagAppIdentification appIdentification;
    private PlugPagDevice device;
    private boolean authenticated;
    private PlugPagEventListener eventListener;
    private PlugPagConfirmationListener confirmationListener;

    public PlugPag(Context context, PlugPagAppIdentification appIdentification) {
        this.appIdentification = appIdentification;
    }

    public PlugPagAppIdentification getAppIdentification() {
        return appIdentification;
    }

    public void initBTConnection(PlugPagDevice device) {
        this.device = device;
        this.authenticated = false;
    }

    public PlugPagInitializationResult configure(PlugPagConfigurationData configurationData) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return new PlugPagInitializationResult(BLUETOOTH_OFF);
        }
        if (!isBonded(adapter)) {
            return new PlugPagInitializationResult(NO_CONNECTION);
        }
        String activationData = configurationData.getActivationData();
        authenticated = activationData != null && !activationData.isEmpty();
        return new PlugPagInitializationResult(RET_OK);
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setEventListener(PlugPagEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setConfirmationListener(PlugPagConfirmationListener confirmationListener) {
        this.confirmationListener = confirmationListener;
    }

    /**
     * Runs on the caller's thread and blocks until the confirmation listener answers. Without a
     * listener the transaction is confirmed at once.
     */
    public PlugPagTransactionResult doPayment(PlugPagPaymentData paymentData) throws PlugPagException {
        if (!authenticated) {
            return result(NO_CONNECTION, "No connection to the pinpad", paymentData);
        }
        emit(0, 1, 2, 3, 5);
        PlugPagTransactionResult pending = result(RET_OK, "Approved", paymentData);
        boolean confirmed = true;
        if (confirmationListener != null) {
            CompletableFuture<Boolean> answer = new CompletableFuture<>();
            confirmationListener.onConfirmationRequest(pending, answer::complete);
            try {
                confirmed = answer.get(CONFIRMATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (TimeoutException | ExecutionException e) {
                throw new PlugPagException("The transaction was not confirmed");
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new PlugPagException("The payment was interrupted");
            }
        }
        if (!confirmed) {
            emit(7, 8);
            return result(TRANSACTION_CANCELLED, "Transaction cancelled", paymentData);
        }
        emit(4, 7, 8);
        return pending;
    }

    private boolean isBonded(BluetoothAdapter adapter) {
        String name = device != null ? device.getIdentification() : null;
        for (BluetoothDevice bonded : adapter.getBondedDevices()) {
            if (name != null && name.equals(bonded.getName()) && bonded.getBondState() == BluetoothDevice.BOND_BONDED) {
                return true;
            }
        }
        return false;
    }

    private void emit(int... eventCodes) {
        for (int eventCode : eventCodes) {
            if (eventListener != null) {
                eventListener.onEvent(new PlugPagEventData(eventCode));
            }
        }
    }

    /**
     * A result for the payment data, stamped with a new transaction code and the current time.
     */
    private PlugPagTransactionResult result(int code, String message, PlugPagPaymentData paymentData) {
        Date now = new Date();
        String id = UUID.randomUUID().toString().replace("-", "");
        return new PlugPagTransactionResult(code, message, id, id.substring(0, 16),
                String.valueOf(Math.abs(id.hashCode())), paymentData.getUserReference(),
                device != null ? device.getIdentification() : null,
                new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(now),
                new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now));
    }
}
