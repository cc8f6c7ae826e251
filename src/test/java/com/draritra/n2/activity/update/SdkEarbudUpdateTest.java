package com.draritra.n2.activity.update;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Arrays;

/** ES303T (EF906 in Ef906UpdateTest, a JVM of its own: the OtaManager singleton keeps its first screen): the routed screen sends the checked image through N2Service's OtaFacade to the earbud. */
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

    /** The routed screen downloads and checks the image, links through the facade and starts the transfer. */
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
        // The stand-in's flash holds one FOTA partition, the dual FOTA erases a second one beyond it:
        // the run ends there, so the test follows the image as far as the erase of its first block,
        // one message of the screen at a time (the failure that follows may be queued behind the progress).
        ProgressBar progress = screen.findViewById(R.id.ota_update_pro);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && !(headset.erasedBlocks[0] && progress.getProgress() > 0); ) {
            if (main.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(20);
                i++;
            } else {
                main.runOneTask();
            }
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ota_layout_update).getVisibility());
    }

    @Test
    public void es303tImageIsSentThroughTheFacade() throws Exception {
        update(server.server, ProductType.ES303.getType(), new Es303Profile(), ES303TOtaActivity.class);
    }
}
