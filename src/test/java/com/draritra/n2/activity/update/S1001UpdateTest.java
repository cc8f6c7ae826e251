package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.actions.ibluz.manager.StandInBluzHeadset;
import com.actions.ibluz.ota.updater.part.FirmwarePart;
import com.draritra.n2.activity.S1001OtaActivity;
import com.draritra.n2.device.ProductType;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S1001: the router opens S1001OtaActivity, which sends the checked image to the headset through the Actions OTA. */
@RunWith(RobolectricTestRunner.class)
public class S1001UpdateTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        UpdateScreen.release();
    }

    @Test
    public void imageIsDownloadedCheckedAndFlashed() {
        StandInBluzHeadset.reset();
        UpdateScreen.connect(ProductType.S1001_PRODUCT.getType());
        byte[] image = UpdateScreen.offer(server.server, ProductType.S1001_PRODUCT.getType(), 1000);
        Activity screen = UpdateScreen.open();
        assertEquals(S1001OtaActivity.class, screen.getClass());

        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        // The check that the image arrived relies on this wait, which polls until the OK view is
        // visible.
        StandInServer.await(() -> screen.findViewById(R.id.activity_ota_check_ota_update_ok_view).getVisibility() == View.VISIBLE);

        assertArrayEquals(image, StandInBluzHeadset.get().getPart(FirmwarePart.FIRMWARE_PART_ID));
        // Pending main-looper tasks are drained here, before release runs in @After.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
