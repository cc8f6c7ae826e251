package com.draritra.n2.activity.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.device.Es605Profile;
import com.draritra.n2.device.ProductType;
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

/** The update screens that run through the vendor SDK's FOTA control, each opened from its device profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class SdkOtaScreensTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
        OtaScreen.release();
    }

    /** An AB155x headset (it answers the FOTA commands with a response, not a notification). */
    private static StandInHeadset headset() {
        StandInHeadset headset = new StandInHeadset();
        headset.nv.put(0x1002, "AB1552A".getBytes());
        headset.nv.put(0xF2B0, new byte[]{1});
        headset.notified.removeAll(Arrays.asList(0x1C01, 0x1C03, 0x1C04, 0x1C06, 0x1C0A));
        return headset;
    }

    /** The connected headset reports its battery; the screen of its profile opens. */
    private static Activity open(int type, DeviceProfile profile) {
        OtaScreen.connectAndCheck(type, profile);
        BluetoothClientControl.prepare(RuntimeEnvironment.getApplication());
        BluetoothClientControl.setConnection(2);
        BluetoothClientControl.getDeviceState().battery = 80;
        BluetoothClientControl.getDeviceState().leftBattery = 80;
        BluetoothClientControl.getDeviceState().rightBattery = 80;
        return OtaScreen.open();
    }

    /** Serves the headset once the SDK opens its link to it. */
    private static void serve(StandInHeadset headset) throws Exception {
        OtaScreen.await(() -> LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(OtaScreen.ADDRESS) != null);
        BluetoothStandIn.serveSpp(LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(OtaScreen.ADDRESS), headset);
    }

    /** The image goes from the server through the profile's screen to the headset, which runs it. */
    private void update(int type, DeviceProfile profile) throws Exception {
        byte[] image = OtaScreen.serve(server.server, type, 2 * 0x1000 + 500);
        StandInHeadset headset = headset();
        Activity screen = open(type, profile);

        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        serve(headset);
        OtaScreen.await(() -> headset.committed);

        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        OtaScreen.await(() -> OtaScreen.shown(screen, R.id.ota_layout_success));
    }

    @Test
    public void es605ImageReachesTheHeadsetAndIsCommitted() throws Exception {
        update(ProductType.ES605.getType(), new Es605Profile());
    }
}
