/*
 * Robolectric tests for DevicePairingManager, which discovers and pairs Bluetooth pinpads for an
 * Activity through broadcast receivers. The tests send Bluetooth broadcasts, idle the main looper,
 * and count the application's registered receivers. That count shows a receiver is removed once
 * pairing ends, and never added when a call is refused. Found devices and bond states reach a
 * Recorder.
 */
package br.com.telnelin.mpos.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Discovering and pairing pinpads from an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePairingManagerTest {

    private final BluetoothDevice pinpad = SdkTestSupport.device("00:11:22:33:44:55", "PAX-D180-1234");
    private final BluetoothDevice headset = SdkTestSupport.device("00:11:22:33:44:66", "Headset");
    private Activity activity;

    @Before
    public void setUp() {
        // Permissions are granted first, so the checks under test are the adapter state and the
        // kind of device, not missing permissions.
        SdkTestSupport.grantAllPermissions();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends a Bluetooth intent carrying the device, then idles the main looper, where the
     * receivers run. Without idling, the callback would not have seen the broadcast yet.
     */
    private void broadcast(String action, BluetoothDevice device) {
        activity.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts receivers registered on the application, so pairing can be seen to add one and remove
     * it again.
     */
    private int receivers() {
        return shadowOf(SdkTestSupport.app()).getRegisteredReceivers().size();
    }

    @Test
    public void searchDevicesAnnouncesEachPinpadOnceUntilStopped() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Recorder callback = new Recorder();
        DevicePairingManager.searchDevices(activity, callback);
        // The search starts discovery on the adapter.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        broadcast(BluetoothDevice.ACTION_FOUND, pinpad);
        broadcast(BluetoothDevice.ACTION_FOUND, headset);
        // The repeated pinpad and the headset are not reported, so one event remains.
        broadcast(BluetoothDevice.ACTION_FOUND, pinpad);
        assertEquals(Collections.singletonList(pinpad), callback.events);

        // After stopSearch, a newly found pinpad is no longer reported.
        DevicePairingManager.stopSearch(activity);
        broadcast(BluetoothDevice.ACTION_FOUND, SdkTestSupport.device("00:11:22:33:44:77", "MP 5-0001"));
        assertEquals(1, callback.events.size());
    }

    @Test
    public void searchDevicesWithTheAdapterOffAsksToEnableIt() {
        // With the adapter off, the search reports BLUETOOTH_NOT_ENABLED, turns the adapter on and
        // registers no receiver.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        int before = receivers();
        Recorder callback = new Recorder();
        DevicePairingManager.searchDevices(activity, callback);
        assertEquals(Collections.singletonList(MposErrorList.BLUETOOTH_NOT_ENABLED), callback.events);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(before, receivers());
    }

    @Test
    public void pairDeviceReportsEachBondStateUntilBondedOrNone() {
        int before = receivers();
        Recorder callback = new Recorder();
        // Makes the shadow's createBond succeed so that pairing starts.
        shadowOf(pinpad).setCreatedBond(true);
        DevicePairingManager.pairDevice(activity, pinpad, callback);
        // Pairing registers one receiver for bond-state changes.
        assertEquals(before + 1, receivers());

        shadowOf(pinpad).setBondState(BluetoothDevice.BOND_BONDING);
        // BONDING is reported as PAIRING and the receiver stays. BONDED then ends pairing and
        // removes the receiver.
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, pinpad);
        assertEquals(before + 1, receivers());
        shadowOf(pinpad).setBondState(BluetoothDevice.BOND_BONDED);
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, pinpad);
        assertEquals(Arrays.asList(DevicePairingManager.State.PAIRING, DevicePairingManager.State.PAIRED), callback.events);
        assertEquals(before, receivers());

        BluetoothDevice refused = SdkTestSupport.device("00:11:22:33:44:77", "MP 5-0001");
        Recorder refusal = new Recorder();
        shadowOf(refused).setCreatedBond(true);
        DevicePairingManager.pairDevice(activity, refused, refusal);
        // Going straight to BOND_NONE reports NOT_PAIRED and also removes the receiver.
        shadowOf(refused).setBondState(BluetoothDevice.BOND_NONE);
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, refused);
        assertEquals(Collections.singletonList(DevicePairingManager.State.NOT_PAIRED), refusal.events);
        assertEquals(before, receivers());
    }

    @Test
    public void pairDeviceRefusesADeviceThatIsNoPinpad() {
        int before = receivers();
        Recorder callback = new Recorder();
        // The headset is refused before any bond starts, and no receiver is registered.
        DevicePairingManager.pairDevice(activity, headset, callback);
        assertEquals(Collections.singletonList(MposErrorList.POS_DEVICE_NOT_COMPATIBLE), callback.events);
        assertEquals(before, receivers());
    }
}
