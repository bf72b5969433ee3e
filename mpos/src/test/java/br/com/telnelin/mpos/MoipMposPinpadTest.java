/*
 * Robolectric tests for listing bonded pinpads and checking a pinpad's connection, after a session
 * is opened with pax and headset bonded. The headset is always rejected as no pinpad, and gertec
 * is a pinpad that is not bonded at setup. Calls report progress as MposAction values and end with
 * Recorder.SUCCESS or an MposErrorList error. The implicit check also moves PinpadManager's
 * selection, which the third test reads back.
 */
package br.com.telnelin.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.setup.PinpadManager;
import br.com.telnelin.mpos.setup.SdkTestSupport;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import paymentapi.PaymentApiServer;

/**
 * Listing paired pinpads and checking a chosen or the implicit pinpad, after init.
 */
@RunWith(RobolectricTestRunner.class)
public class MoipMposPinpadTest {

    /**
     * Three fake devices. Only pax and headset are bonded in setUp, so gertec stands for a pinpad
     * that cannot be reached.
     */
    private final BluetoothDevice pax = SdkTestSupport.device("00:11:22:33:44:55", "PAX-D180-1234");
    private final BluetoothDevice gertec = SdkTestSupport.device("00:11:22:33:44:77", "MP 5-0001");
    private final BluetoothDevice headset = SdkTestSupport.device("00:11:22:33:44:66", "Headset");
    private PaymentApiServer server;

    @Before
    public void setUp() throws Exception {
        // Opens a session with pax and headset as the bonded devices. Later bond calls replace
        // that set, as the second search in the first test shows.
        server = SdkTestSupport.openSession(pax, headset);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchPairedPinpadsFindsOnlyPinpads() {
        SdkTestSupport.PairedRecorder callback = new SdkTestSupport.PairedRecorder();
        // The search reports synchronously, so no wait is needed before reading events, and the
        // headset is filtered out of the list.
        MoipMpos.searchPairedPinpads(callback);
        assertEquals(Arrays.asList(MposAction.SEARCHING_PINPAD, Collections.singletonList(pax)), callback.events);

        // Once only the headset is bonded, no pinpad is left, and the search ends with
        // POS_PINPAD_CONNECTION_NOT_FOUND instead of an empty list.
        SdkTestSupport.bond(headset);
        SdkTestSupport.PairedRecorder none = new SdkTestSupport.PairedRecorder();
        MoipMpos.searchPairedPinpads(none);
        assertEquals(Arrays.asList(MposAction.SEARCHING_PINPAD, MposErrorList.POS_PINPAD_CONNECTION_NOT_FOUND), none.events);
    }

    @Test
    public void isPinpadConnectedChecksTheChosenDevice() {
        Recorder callback = new Recorder();
        MoipMpos.isPinpadConnected(pax, callback);
        // The connection check answers on another thread, hence the wait for two events.
        SdkTestSupport.awaitEvents(callback, 2);
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, Recorder.SUCCESS), callback.events);

        Recorder notAPinpad = new Recorder();
        // A device that is no pinpad is refused at once with one error and no progress event, so
        // no wait is needed.
        MoipMpos.isPinpadConnected(headset, notAPinpad);
        assertEquals(Collections.singletonList(MposErrorList.POS_DEVICE_NOT_COMPATIBLE), notAPinpad.events);

        Recorder unreachable = new Recorder();
        // gertec is a pinpad but is not bonded, so the progress event is followed by a connection
        // failure.
        MoipMpos.isPinpadConnected(gertec, unreachable);
        SdkTestSupport.awaitEvents(unreachable, 2);
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposErrorList.POS_PINPAD_CONNECTION_FAILURE), unreachable.events);
    }

    @Test
    public void implicitPinpadMovesPastAnUnreachableOne() throws Exception {
        SdkTestSupport.bond(pax, gertec, headset);
        List<BluetoothDevice> pinpads = new ArrayList<>();
        // The test does not fix the order of the bonded set, so it reads that order back to learn
        // which pinpad comes first.
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (device != headset) {
                pinpads.add(device);
            }
        }
        // Unbonding the first pinpad makes it unreachable and forces the implicit check to step on
        // to the second.
        shadowOf(pinpads.get(0)).setBondState(BluetoothDevice.BOND_NONE);

        Recorder callback = new Recorder();
        MoipMpos.isPinpadConnected(callback);

        // SEARCHING_PINPAD appears once, even though two pinpads were tried.
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposAction.SEARCHING_PINPAD, Recorder.SUCCESS), callback.events);
        assertEquals(pinpads.get(1).getName(), PinpadManager.getInstance().getPinpadName());
        // The second pinpad was reached by stepping, so no further one is left.
        assertThrows(PinpadNotFoundException.class, () -> PinpadManager.getInstance().getNextPinpadName());
    }

    @Test
    public void implicitPinpadWithNoPinpadReportsOneError() {
        // With only the headset bonded, the implicit check searches, finds no pinpad and reports a
        // single error.
        SdkTestSupport.bond(headset);
        Recorder callback = new Recorder();
        MoipMpos.isPinpadConnected(callback);
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposAction.SEARCHING_PINPAD,
                MposErrorList.POS_PINPAD_CONNECTION_NOT_FOUND), callback.events);
    }
}
