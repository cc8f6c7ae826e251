package com.draritra.n2.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draritra.n2.activity.ES303TOtaActivity;
import com.draritra.n2.activity.ota.RealSleepClock;
import com.draritra.n2.activity.ota.OtaScreen;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.device.Es303Profile;
import com.draritra.n2.device.ProductType;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.StandInHeadset;
import com.priderio.life.R;
import com.priderio.network.StandInServer;
import com.priderio.server.AppServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** ES303T (EF906 in Ef906UpdateTest, a JVM of its own: the OtaManager singleton keeps its first screen): the routed screen sends the checked image through N2Service's OtaFacade to the earbud's two FOTA partitions and shows it done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class SdkEarbudUpdateTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
        UpdateScreen.release();
    }

    /** An AB155x bud (it answers the FOTA commands with a response, not a notification). */
    private static StandInHeadset bud() {
        StandInHeadset bud = new StandInHeadset();
        bud.nv.put(0x1002, "AB1552A".getBytes());
        bud.nv.put(0xF2B0, new byte[]{1});
        bud.notified.removeAll(Arrays.asList(0x1C01, 0x1C03, 0x1C04, 0x1C06, 0x1C0A));
        return bud;
    }

    /** The routed screen downloads and checks the image, links through the facade and sends it to the bud: the success page. */
    static void update(AppServer server, int type, DeviceProfile profile, Class<?> expected) throws Exception {
        StandInHeadset headset = bud();
        headset.partner = bud();
        UpdateScreen.connect(type);
        N2Application.getInstance().getDeviceInfo().setProductInfo(profile);
        BluetoothClientControl.prepare(N2Application.getInstance());
        BluetoothClientControl.setConnection(2);
        BluetoothClientControl.getDeviceState().leftBattery = 80;
        BluetoothClientControl.getDeviceState().rightBattery = 80;
        N2Application.getInstance().setDeviceStatus("80#80");
        UpdateScreen.offer(server, type, 2 * 0x1000 + 500);
        Activity screen = UpdateScreen.open();
        assertEquals(expected, screen.getClass());

        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        OtaScreen.await(() -> LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(UpdateScreen.ADDRESS) != null);
        BluetoothStandIn.serveSpp(LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(UpdateScreen.ADDRESS), headset, 50);
        // the image goes to both FOTA partitions of the bud (the second at 0x280000), then the screen shows it done
        OtaScreen.await(() -> OtaScreen.shown(screen, R.id.ota_layout_success));
        assertTrue(headset.erasedBlocks[StandInHeadset.FOTA_SIZE / StandInHeadset.BLOCK]);
        OtaScreen.await(() -> headset.committed);
    }

    @Test
    public void es303tImageIsSentThroughTheFacade() throws Exception {
        update(server.server, ProductType.ES303.getType(), new Es303Profile(), ES303TOtaActivity.class);
    }
}
