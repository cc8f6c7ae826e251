/*
 * Runs a whole EC302 update. The server holds a random image for the type, and OtaScreen makes the
 * headset the current device, runs the firmware check and opens the screen the router picks. After
 * the upgrade click, the SDK opens its link to OtaScreen.ADDRESS, and a StandInHeadset is attached
 * to it. The test waits for the commit, compares the flashed bytes and waits for the success view.
 * RealSleepClock makes the SDK's sleeps take real time, so the screen's watchdog is not pushed
 * past its deadline. The After step tears down the SDK, the Bluetooth control and the service.
 */
package com.draritra.n2.activity.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.Ec302Device;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.EC302OtaClass;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.StandInHeadset;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** EC302: its profile routes to EC302OtaClass, which updates through LorvevelSdk.getFotaControl() (own JVM: one SDK update per JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class Ec302UpdateTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
        OtaScreen.release();
    }

    @Test
    public void imageReachesTheHeadsetAndIsCommitted() throws Exception {
        int type = ProductType.EC302.getType();
        // The image is 2 * 4096 + 500 = 8692 bytes, so it does not end on a 0x1000 boundary.
        byte[] image = OtaScreen.serve(server.server, type, 2 * 0x1000 + 500);
        StandInHeadset headset = new StandInHeadset();
        // Set up as in SdkOtaScreensTest.headset(): an AB155x headset that answers the FOTA
        // commands with a response, not a notification.
        headset.nv.put(0x1002, "AB1552A".getBytes());
        headset.nv.put(0xF2B0, new byte[]{1});
        headset.notified.removeAll(Arrays.asList(0x1C01, 0x1C03, 0x1C04, 0x1C06, 0x1C0A));
        OtaScreen.connectAndCheck(type, new Ec302Device());
        BluetoothClientControl.prepare(RuntimeEnvironment.getApplication());
        BluetoothClientControl.setConnection(2);
        BluetoothClientControl.getDeviceState().leftBattery = 80;
        BluetoothClientControl.getDeviceState().rightBattery = 80;
        Activity screen = OtaScreen.open();
        // Confirms that the router chose EC302OtaClass for this type and profile.
        assertEquals(EC302OtaClass.class, screen.getClass());

        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        // The SDK opens its host for the address only after the click, so the headset is attached
        // once getHost stops returning null.
        OtaScreen.await(() -> LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(OtaScreen.ADDRESS) != null);
        BluetoothStandIn.serveSpp(LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(OtaScreen.ADDRESS), headset);
        OtaScreen.await(() -> headset.committed);

        // Only the first image.length bytes of flash are compared, because the flash array can be
        // longer than the image.
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        OtaScreen.await(() -> OtaScreen.shown(screen, R.id.ota_layout_success));
    }
}
