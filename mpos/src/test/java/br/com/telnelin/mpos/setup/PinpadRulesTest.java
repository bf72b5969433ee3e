/*
 * Robolectric tests of PinpadManager's choice of pinpad, and of PlugPagManager's authentication
 * and start-up checks. setUp resets the SDK, bonds two pinpads and runs a search so the manager
 * holds them. It also records their names in the adapter's order, which the assertions use instead
 * of a fixed order. The manager is a shared instance whose selection and index last between calls,
 * and the stepping test relies on that.
 */
package br.com.telnelin.mpos.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.exception.PlugPagConfigurationException;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.com.obnelia.pagseguro.plugpag.PlugPagAppIdentification;

/**
 * The rules that checking a pinpad rests on: choosing the pinpad, the reader's answers to
 * authentication and the permissions checked when the reader manager starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PinpadRulesTest {

    private final BluetoothDevice first = SdkTestSupport.device("00:11:22:33:44:55", "PAX-D180-1234");
    private final BluetoothDevice second = SdkTestSupport.device("00:11:22:33:44:77", "MP 5-0001");
    private List<String> found;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        SdkTestSupport.bond(first, second);
        // Fills the manager's pinpad list, which the stepping test walks.
        PinpadManager.getInstance().searchPinpads(new SdkTestSupport.PairedRecorder());
        found = new ArrayList<>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            found.add(device.getName());
        }
    }

    @Test
    public void pinpadNameFallsBackToTheFirstFoundAndNextStepsThenWraps() throws Exception {
        PinpadManager manager = PinpadManager.getInstance();
        // With nothing chosen, the first found pinpad is returned, and reading it twice does not
        // advance.
        assertEquals(found.get(0), manager.getPinpadName());
        assertEquals(found.get(0), manager.getPinpadName());

        // Stepping moves to the second pinpad and makes it the chosen one.
        assertEquals(found.get(1), manager.getNextPinpadName());
        assertEquals(found.get(1), manager.getPinpadName());
        assertThrows(PinpadNotFoundException.class, manager::getNextPinpadName);
        // The selection was cleared and the index wrapped, so the first is chosen again.
        assertEquals(found.get(0), manager.getPinpadName());
        assertEquals(found.get(1), manager.getNextPinpadName());
    }

    @Test
    public void authenticateByTheReadersResultCodes() throws Exception {
        PlugPagManager.initialize(SdkTestSupport.app(), SdkTestSupport.ACTIVATION_DATA, new Recorder());
        PlugPagManager manager = PlugPagManager.getInstance();
        // A bonded name authenticates without throwing.
        manager.authenticate(first.getName());

        // Only this failure becomes PinpadNotFoundException, and the other failures below become
        // PlugPagConfigurationException.
        assertThrows("not bonded: -1025", PinpadNotFoundException.class, () -> manager.authenticate("PAX-OTHER"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertThrows("Bluetooth off: another code", PlugPagConfigurationException.class, () -> manager.authenticate(first.getName()));
        Recorder callback = new Recorder();
        // The callback form rethrows at once and reports nothing to the callback.
        assertThrows("another code leaves the retry loop", PlugPagConfigurationException.class, () -> manager.authenticate(callback));
        assertTrue(callback.events.isEmpty());

        SdkTestSupport.resetSdk();
        // Reinitialized after a reset with empty activation data, and the bond is made again after
        // resetSdk, so only the activation data differs.
        PlugPagManager.initialize(SdkTestSupport.app(), "", new Recorder());
        SdkTestSupport.bond(first);
        assertThrows("no activation data: 0 but not authenticated", PlugPagConfigurationException.class,
                () -> PlugPagManager.getInstance().authenticate(first.getName()));
    }

    @Test
    public void initializeReportsEachMissingPermissionAndIdentifiesTheSdk() {
        Recorder missing = new Recorder();
        // With no permissions and the adapter off, one error per missing item is reported in a
        // fixed order, and initialization still completes.
        PlugPagManager.initialize(SdkTestSupport.app(), SdkTestSupport.ACTIVATION_DATA, missing);
        assertEquals(Arrays.asList(MposErrorList.BLUETOOTH_NOT_ENABLED, MposErrorList.APP_GEOLOCATION_PERMISSION_NOT_GRANTED,
                MposErrorList.ACCESS_NETWORK_PERMISSION_NOT_GRANTED, MposErrorList.NO_INTERNET_CONNECTION), missing.events);

        PlugPagAppIdentification identification = PlugPagManager.getInstance().getPlugPag().getAppIdentification();
        // The reader is identified by the SDK's package name and version.
        assertEquals("br.com.telnelin.mpos", identification.getName());
        assertEquals("7.0.1", identification.getVersion());

        SdkTestSupport.grantAllPermissions();
        Recorder granted = new Recorder();
        PlugPagManager.initialize(SdkTestSupport.app(), SdkTestSupport.ACTIVATION_DATA, granted);
        // After grantAllPermissions, no error is reported.
        assertEquals(Collections.emptyList(), granted.events);
    }
}
