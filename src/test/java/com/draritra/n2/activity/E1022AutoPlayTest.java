package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Auto-pause on wear of the E1022 earbuds (BLE UART): the chosen level reaches the headset and is ticked. */
@RunWith(RobolectricTestRunner.class)
public class E1022AutoPlayTest {
    private HeadsetOnGatt link;
    private ActivityController<E1022AutoPlayActivity> screen;

    /**
     * The screen is torn down before the link closes, and each step is guarded because a test that
     * fails early may leave either one null.
     */
    @After
    public void release() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (link != null) link.close();
    }

    @Test
    public void wearPauseLevelReachesTheHeadsetAndIsTicked() throws Exception {
        link = new HeadsetOnGatt(ProductType.E1022_EHD9001TA.getType());
        // after the headset's handshake the service asks for its device info (version 1.2.10)
        link.service.getBleManager().sendGetQueryDevInfoCmd();
        // The screen opens only after a version code above 0 is stored, so it is built with the
        // headset's version already known.
        HeadsetRig.await(() -> N2Application.getInstance().getStateStore().getVersionCode() > 0);
        screen = Robolectric.buildActivity(E1022AutoPlayActivity.class).setup();
        E1022AutoPlayActivity auto = screen.get();
        auto.findViewById(R.id.auto_level_1).performClick();
        // The test first waits for any write to key 99, then idles so later writes can land, and
        // only then asserts the settled value of 1.
        HeadsetRig.await(() -> link.headset.uartValue(99) != null);
        HeadsetOnSpp.idle(300);
        assertEquals(Integer.valueOf(1), link.headset.uartValue(99));
        assertEquals(View.VISIBLE, auto.findViewById(R.id.auto_level_1_img).getVisibility());
        assertEquals(View.GONE, auto.findViewById(R.id.auto_level_0_img).getVisibility());
    }
}
