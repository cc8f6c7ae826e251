/*
 * Updates an ES602 through the vendor upgrade SDK. StandInUpgradeHeadset is reset, OtaScreen
 * serves a 5000-byte image and runs the check, and Bluetooth control is given a connection and 80%
 * battery on each side. The routed screen then opens and its upgrade starts. The test waits for
 * the success view and compares the firmware StandInUpgradeHeadset received with the served image.
 */
package com.draritra.n2.activity.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.ES602OtaClass;
import com.priderio.life.R;
import com.priderio.network.StandInServer;
import com.vendor.ota.sdk.core.StandInUpgradeHeadset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ES602: the router opens ES602OtaClass, which downloads and checks the image and uploads it through the vendor upgrade SDK. */
@RunWith(RobolectricTestRunner.class)
public class Es602ScreenTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
        OtaScreen.release();
    }

    @Test
    public void imageIsDownloadedCheckedAndUploaded() {
        // Reset first so that firmware from an earlier test is not what gets compared.
        StandInUpgradeHeadset.reset();
        int type = ProductType.ES602.getType();
        byte[] image = OtaScreen.serve(server.server, type, 5000);
        OtaScreen.connectAndCheck(type, null);
        BluetoothClientControl.prepare(RuntimeEnvironment.getApplication());
        BluetoothClientControl.setConnection(2);
        BluetoothClientControl.getDeviceState().leftBattery = 80;
        BluetoothClientControl.getDeviceState().rightBattery = 80;
        Activity screen = OtaScreen.open();
        // Confirms that the router chose ES602OtaClass for this type.
        assertEquals(ES602OtaClass.class, screen.getClass());

        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        OtaScreen.await(() -> OtaScreen.shown(screen, R.id.ota_layout_success));

        // The whole image must arrive unchanged, not just some of it.
        assertArrayEquals(image, StandInUpgradeHeadset.get().getFirmware());
    }
}
