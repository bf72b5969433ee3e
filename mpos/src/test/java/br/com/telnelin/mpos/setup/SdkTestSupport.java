/*
 * Test helpers that prepare the SDK under Robolectric. resetSdk clears static singletons by
 * reflection, grantAllPermissions and bond set up the shadow app and Bluetooth adapter, and
 * startServer runs a local payment API server that MoipClient is pointed at through a system
 * property. openSession chains these in a fixed order and ends with initBehindGate. await pumps
 * the main looper while polling a condition, and Recorder gathers every callback into one list
 * that tests inspect.
 */
package br.com.telnelin.mpos.setup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import br.com.telnelin.mpos.MoipMpos;
import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.api.MoipOrderAPI;
import br.com.telnelin.mpos.api.MoipPaymentAPI;
import br.com.telnelin.mpos.api.PlugPagPaymentAPI;
import br.com.telnelin.mpos.api.PlugPagPinpadConfigureAPI;
import br.com.telnelin.mpos.api.client.MoipClient;
import br.com.telnelin.mpos.authentication.OAuth;
import br.com.telnelin.mpos.callback.InitCallback;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.callback.PairedPinpadsCallback;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.callback.PinpadPairingCallback;
import br.com.telnelin.mpos.callback.PinpadSearchCallback;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.response.MposPaymentResponse;
import br.com.telnelin.mpos.preferences.MoipLocalRepository;
import br.com.telnelin.mpos.preferences.SdkSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

import paymentapi.PaymentApiServer;

/**
 * Shared set-up of the SDK tests: a fresh SDK state, bonded pinpads, the payment API stand-in and
 * a callback that records what it hears.
 */
public final class SdkTestSupport {

    /**
     * Passed to OAuth in initBehindGate and also set as the server's accessToken, so the SDK and
     * the server agree on it.
     */
    public static final String ACCESS_TOKEN = "access-token";
    /**
     * Non-empty activation data for PlugPagManager.initialize.
     */
    public static final String ACTIVATION_DATA = "activation-data";

    private SdkTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Drops the singletons that an earlier test in this sandbox left behind. */
    public static void resetSdk() throws Exception {
        // Each pair is a class and the name of one of its static fields. If a name is missing,
        // getDeclaredField throws NoSuchFieldException and the reset fails. The setup-package
        // LocationManager is fully qualified because the imported name refers to
        // android.location.LocationManager.
        Object[][] singletons = {
                {PinpadManager.class, "sInstance"}, {PlugPagManager.class, "instance"},
                {MoipLocalRepository.class, "instance"}, {SdkSharedPreferences.class, "instance"},
                {SegmentLog.class, "instance"}, {br.com.telnelin.mpos.setup.LocationManager.class, "instance"},
                {MoipOrderAPI.class, "instance"}, {MoipPaymentAPI.class, "instance"},
                {PlugPagPaymentAPI.class, "instance"}, {PlugPagPinpadConfigureAPI.class, "instance"}};
        for (Object[] singleton : singletons) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            // The receiver is null because the fields are static.
            field.set(null, null);
        }
        // MoipClient's state is cleared through its own method, not through the field table.
        MoipClient.clear();
    }

    public static void grantAllPermissions() {
        shadowOf(app()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET");
    }

    public static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothDevice device(String address, String name) {
        // The device is built from its address alone, and its name is set on the shadow.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Turns the adapter on and bonds the devices. */
    public static void bond(BluetoothDevice... devices) {
        // The adapter is switched on even when no devices are given.
        shadowOf(adapter()).setEnabled(true);
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (BluetoothDevice device : devices) {
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
        }
        // This replaces the adapter's bonded set with exactly these devices, so a later call drops
        // devices bonded by an earlier one.
        shadowOf(adapter()).setBondedDevices(bonded);
    }

    /** Starts the payment API stand-in and points the SDK at it. */
    public static PaymentApiServer startServer() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("accessToken", ACCESS_TOKEN);
        settings.setProperty("basicToken", "basic-token");
        settings.setProperty("basicKey", "basic-key");
        settings.setProperty("pinpadToken", "cGlucGFkLXRva2Vu");
        settings.setProperty("accountId", "MPA-123456789012");
        settings.setProperty("softDescriptor", "Loja Teste");
        // Port 0 lets the system choose a free port, and url() then reports the port actually
        // used.
        PaymentApiServer server = new PaymentApiServer(0, settings);
        server.start();
        System.setProperty(MoipClient.BASE_URL_PROPERTY, server.url());
        return server;
    }

    /**
     * A fresh SDK with all permissions, the bonded devices and the API stand-in, initialized past
     * the token gate; the caller stops the returned server.
     */
    public static PaymentApiServer openSession(BluetoothDevice... bonded) throws Exception {
        // Reset comes first so that init builds new singletons. Devices are bonded before
        // initBehindGate so the pinpad steps inside it can see them.
        resetSdk();
        grantAllPermissions();
        PaymentApiServer server = startServer();
        bond(bonded);
        initBehindGate();
        return server;
    }

    /**
     * MoipMpos.init against the stand-in, which stops at the closed token gate, then the steps that
     * it would run next: PlugPagManager.initialize with activation data and loadAccount.
     */
    public static void initBehindGate() {
        Recorder init = new Recorder();
        MoipMpos.init(app(), MoipMpos.Environment.SANDBOX, new OAuth(ACCESS_TOKEN), init);
        // This waits for any first event from init without checking which one it is.
        awaitEvents(init, 1);
        Recorder next = new Recorder();
        PlugPagManager.initialize(app(), ACTIVATION_DATA, next);
        // Both steps report to one Recorder, and the wait ends at its first event. SUCCESS must
        // already be among the events then, and on failure the assertion message shows the whole
        // list.
        MoipManager.loadAccount(app(), next);
        awaitEvents(next, 1);
        assertTrue(next.events.toString(), next.events.contains(Recorder.SUCCESS));
    }

    public static void enableLocation(double latitude, double longitude) {
        // Without a qualifier, LocationManager here means android.location.LocationManager,
        // because the import takes precedence over the same-package class.
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current time makes this the newest fix when a caller compares last known locations
        // by time.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static void disableLocation() {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off so no source of location is left enabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    public static void awaitEvents(Recorder recorder, int count) {
        // Using >= means events beyond count do not make the wait hang.
        await(() -> recorder.events.size() >= count);
    }

    /** Runs the main looper until the condition holds; background threads post to it. */
    public static void await(BooleanSupplier condition) {
        // The deadline is ten seconds. Past it, the assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs the tasks that background threads posted to the main looper, and the short
            // sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling continues until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle drains the tasks that were posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every callback in order: actions, errors, SUCCESS, responses, devices, states. */
    public static class Recorder implements MposCallback, PinpadCallback, InitCallback,
            PinpadSearchCallback, PinpadPairingCallback {
        public static final String SUCCESS = "SUCCESS";
        /**
         * The list is synchronized because callbacks can arrive on background threads while the
         * test thread reads it.
         */
        public final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onActionChanged(MposAction action) {
            events.add(action);
        }

        @Override
        public void onError(MposError error) {
            events.add(error);
        }

        @Override
        public void onSuccess() {
            // The no-argument success is recorded as the SUCCESS string, so it differs from a
            // payment response.
            events.add(SUCCESS);
        }

        @Override
        public void onSuccess(MposPaymentResponse response) {
            events.add(response);
        }

        @Override
        public void onPinpadFound(BluetoothDevice pinpad) {
            events.add(pinpad);
        }

        @Override
        public void onStateChange(DevicePairingManager.State state) {
            events.add(state);
        }
    }

    /** A Recorder that is also told the paired pinpads found. */
    public static class PairedRecorder extends Recorder implements PairedPinpadsCallback {
        @Override
        public void onPinpadsFound(List<BluetoothDevice> pinpads) {
            // The whole list of pinpads is recorded as one event.
            events.add(pinpads);
        }
    }
}
