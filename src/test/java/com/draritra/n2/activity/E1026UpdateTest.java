package com.draritra.n2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

/**
 * The E1026 update screen: the headset reports its version over the update characteristic, the
 * server offers a newer image, and the routed screen downloads it, checks it and sends it in the
 * chunks the headset asks for, showing progress and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class E1026UpdateTest {
    @Rule
    public StandInServer server = new StandInServer();
    private HeadsetOnGatt rig;

    @After
    public void release() throws Exception {
        if (rig != null) rig.close();
    }

    @Test
    public void imageGoesToTheHeadsetInTheChunksItAsks() throws Exception {
        int type = ProductType.E1026_PRODUCT.getType();
        rig = new HeadsetOnGatt(type);
        // one earbud is linked: the other reports no version
        rig.headset.rightVersion = new byte[]{0, 0, 0};
        // Seeding Random with the product type makes the 1000-byte image the same on every run, so
        // a mismatch can be reproduced.
        byte[] image = new byte[1000];
        new Random(type).nextBytes(image);
        server.server.putFirmware(type, 20000, 0, image, "fixes", false);
        // The state store gets a battery level before the update starts.
        N2Application.getInstance().getStateStore().setBatLevel(90);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        rig.service.checkE1026Version();
        // The screen can only be routed once the firmware info from the server's offer is stored.
        HeadsetOnSpp.await(() -> N2Application.getInstance().getFirmwareInfo() != null);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass = (Class<? extends Activity>) DeviceActivityRouter.getOtaActivityClass();
        assertEquals(BleE1026OtaActivity.class, screenClass);
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        for (int i = 0; i < 300 && rig.headset.firmware == null; i++) HeadsetOnSpp.idle(20);
        // Extra idle time lets the last progress update and the done view reach the screen after
        // the image is complete.
        HeadsetOnSpp.idle(300);

        assertArrayEquals(image, rig.headset.firmware);
        assertEquals("100%", ((TextView) screen.findViewById(R.id.activity_ota_update_pro)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_ota_check_ota_update_ok_view).getVisibility());
    }
}
