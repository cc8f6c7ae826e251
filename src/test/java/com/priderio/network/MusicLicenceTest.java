/*
 * Asks DeviceEffectiveness for a headset's music licence over a forced Bluetooth connection and
 * checks that the answer is not granted. The headset is set on N2Application and
 * BluetoothClientControl is prepared before the query; both are released after each test so the
 * next test prepares them anew.
 */
package com.priderio.network;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api2.DeviceEffectiveness;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The music licence of a headset type (1160 with a device type): the stand-in grants none. */
@RunWith(RobolectricTestRunner.class)
public class MusicLicenceTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @After
    public void release() {
        BluetoothClientControl.release(N2Application.getInstance());
    }

    @Test
    public void theLicenceIsNotGranted() {
        ScanDeviceInfo headset = new ScanDeviceInfo();
        headset.setAddress("AA:BB:CC:DD:EE:03");
        headset.setProductType(7);
        N2Application.getInstance().setDeviceInfo(headset);
        BluetoothClientControl.prepare(N2Application.getInstance());
        // Forced connected, so the query is made without a real Bluetooth link.
        BluetoothClientControl.setForceConnected(true);

        AtomicReference<Boolean> granted = new AtomicReference<>();
        DeviceEffectiveness.INSTANCE.queryState(headset, new DeviceEffectiveness.EffectiveCallback() {
            @Override
            public void onResult(boolean effective) {
                granted.set(effective);
            }

            @Override
            public void onErrorCode(int code) {
                // An error code here means the music account was asked instead of the licence
                // being answered, so the test fails and reports that code.
                throw new AssertionError("the music account was asked: " + code);
            }
        });
        // The reference stays null until the callback runs; await spins the main looper until
        // then.
        await(() -> granted.get() != null);
        assertEquals(false, granted.get());
    }
}
