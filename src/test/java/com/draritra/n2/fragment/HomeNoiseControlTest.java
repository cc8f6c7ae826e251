/*
 * Drives the home tab's noise control row against a HeadsetRig for product EC302. Each tap waits
 * for the row's button to become enabled, clicks it, waits for its icon to switch to the lit
 * drawable, and then reads the mode the headset recorded under SET_REDUCTION. The rig and the
 * activity controller are fields shared by the test and its helpers, and the @After method hands
 * both back to the rig.
 */
package com.draritra.n2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The noise control row of the home tab sets the headset's mode and shows the mode it confirms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeNoiseControlTest {
    /**
     * Key passed to sppValue to read the reduction mode the headset last received.
     */
    private static final int SET_REDUCTION = 0x5E;
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;

    @After
    public void release() {
        // rig stays null if the test failed before building it, so release is only attempted once
        // a rig exists.
        if (rig != null) rig.release(main);
    }

    @Test
    public void passthroughThenWindModeReachTheHeadsetAndLightTheirIcons() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        main = rig.openHome();
        tap(R.id.reduction_passthrough, 3, R.drawable.es901_onemore_noise_four_no_icon);
        tap(R.id.reduction_wnr, 4, R.drawable.es901_onemore_noise_five_no_icon);
        // Once wind mode is chosen, passthrough's icon must fall back to its off drawable, so only
        // one mode is shown lit.
        assertEquals(R.drawable.es901_onemore_noise_four_off_icon, icon(R.id.reduction_passthrough));
    }

    private void tap(int id, int mode, int lit) throws Exception {
        HeadsetRig.await(() -> main.get().findViewById(id).isEnabled()); // once the headset has told its mode
        main.get().findViewById(id).performClick();
        // Waiting on the icon rather than on the click means the mode is checked only after the
        // screen has shown the change.
        HeadsetRig.await(() -> icon(id) == lit);
        assertEquals(Integer.valueOf(mode), rig.headset.sppValue(SET_REDUCTION));
    }

    private int icon(int id) {
        // Robolectric's shadow records which resource id created the drawable, so icons are
        // compared as ids rather than as images.
        return shadowOf(((ImageView) main.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
