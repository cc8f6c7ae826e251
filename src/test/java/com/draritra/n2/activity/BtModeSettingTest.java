/*
 * Follows the same path as the auto-pause test, here for the Bluetooth mode screen. An EC302 rig
 * opens home, and the bt mode entry opens BtModeSetting. After mode 1 is clicked, the headset's
 * value 0x6B must be 1, mode 1's image must show the selected drawable and mode 2's image the
 * unchecked one.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Bluetooth mode screen, opened from the home tab, sets the headset's game mode and ticks it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BtModeSettingTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private ActivityController<BtModeSetting> screen;

    @After
    public void release() {
        if (rig != null) rig.release(screen, main);
    }

    @Test
    public void gameModeReachesTheHeadsetAndIsTicked() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        main = rig.openHome();
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_bt_mode_setting);
        screen.get().bind.btMode1.performClick();
        // Waits until mode 1's image becomes the selected drawable, which shows the click has gone
        // through before the headset value is checked.
        HeadsetRig.await(() -> tick(screen.get().bind.btLevel1Img) == R.drawable.delete_song_list_select);
        assertEquals(Integer.valueOf(1), rig.headset.sppValue(0x6B));
        assertEquals(R.drawable.bt_mode_setting_unchecked, tick(screen.get().bind.btLevel2Img));
    }

    /**
     * Robolectric's drawable shadow records the resource each drawable was created from, so ticks
     * are compared by resource id rather than by pixels.
     */
    private static int tick(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
