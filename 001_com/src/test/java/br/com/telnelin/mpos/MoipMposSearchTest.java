package br.com.telnelin.mpos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import br.com.telnelin.mpos.callback.PairedPinpadsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MoipMposSearchTest {

    @Test
    public void searchPairedPinpadsFindsOnlyPinpads() {
        BluetoothDevice pinpad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(pinpad).setName("PAX-D180-1234");
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(pinpad);
        bonded.add(headset);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);

        final List<Object> events = new ArrayList<>();
        MoipMpos.searchPairedPinpads(new PairedPinpadsCallback() {
            @Override
            public void onPinpadsFound(List<BluetoothDevice> pinpads) {
                events.add(pinpads);
            }

            @Override
            public void onActionChanged(MposAction action) {
                events.add(action);
            }

            @Override
            public void onError(MposError error) {
                events.add(error);
            }
        });

        List<BluetoothDevice> expected = new ArrayList<>();
        expected.add(pinpad);
        assertEquals(2, events.size());
        assertEquals(MposAction.SEARCHING_PINPAD, events.get(0));
        assertEquals(expected, events.get(1));
    }
}
