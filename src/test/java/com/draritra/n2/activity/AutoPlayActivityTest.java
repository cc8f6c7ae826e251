/*
 * Opens MainActivity on a HeadsetRig for an EC302 and taps the home tab's auto entry to open
 * AutoPlayActivity. It then picks level 1 and checks that the headset's value 0x62 became 1 and
 * that only the level 1 tick shows. The qualifiers fix a 360 by 640 dp screen for the layout.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The auto-pause screen, opened from the home tab, shows the headset's wear setting and changes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AutoPlayActivityTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private ActivityController<AutoPlayActivity> screen;

    @After
    public void release() {
        // The rig is null if the test failed before creating it; otherwise release closes both
        // screens along with the headset.
        if (rig != null) rig.release(screen, main);
    }

    @Test
    public void wearPauseLevelReachesTheHeadsetAndIsTicked() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        main = rig.openHome();
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_auto);
        screen.get().bind.autoLevel1.performClick();
        // The click's round trip to the headset is asynchronous, so the test waits on the tick
        // first and reads the headset value only after it.
        HeadsetRig.await(() -> shown(screen.get().bind.autoLevel1Img));
        assertEquals(Integer.valueOf(1), rig.headset.sppValue(0x62));
        assertEquals(false, shown(screen.get().bind.autoLevel0Img));
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
