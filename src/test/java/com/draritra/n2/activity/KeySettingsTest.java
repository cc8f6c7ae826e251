/*
 * Opens the key settings screen from the home tab of MainActivity with an EC302 headset linked
 * through HeadsetRig, and checks the double-tap action both ways: the answer the headset gives is
 * shown, and a choice made on the screen is stored on the headset. rig, main and screen are
 * released together after each test.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The key screen (double/triple tap), opened from the home tab: it shows the action the headset answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeySettingsTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private ActivityController<? extends Activity> screen;

    @After
    public void release() throws Exception {
        // rig stays null if its constructor threw, and then nothing is released.
        if (rig != null) rig.release(screen, main);
    }

    @Test
    public void doubleTapActionIsReadFromTheHeadset() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        main = rig.openHome();
        // Queued before the screen opens, so the screen's query gets this answer.
        rig.headset.answerSpp(CommandBuilder.setDoubleClick((byte) 3)); // the headset holds "volume" on double tap
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_operate_set);
        Activity keys = screen.get();
        HeadsetRig.await(() -> text(keys, R.id.operation_d_click_choose_l_tv).equals("Volume up"));
    }

    @Test
    public void chosenDoubleTapActionReachesTheHeadset() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        main = rig.openHome();
        main.pause().resume(); // the home tab asks for the batteries: the buds take settings with both in
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_operate_set);
        Activity keys = screen.get();
        keys.findViewById(R.id.operation_double_click).performClick(); // the choice list opens
        RecyclerView list = keys.findViewById(R.id.operation_d_click_rv);
        // Clicks only once row 2 has been laid out and DeviceUtils reports a valid config.
        HeadsetRig.await(() -> list.findViewHolderForAdapterPosition(2) != null && DeviceUtils.hasValidConfig());
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Volume up / down"
        HeadsetRig.await(() -> text(keys, R.id.operation_d_click_choose_l_tv).equals("Volume up"));
        // The headset now holds 3 under SPP key 0x64, the same value setDoubleClick carries in the
        // first test.
        assertEquals(Integer.valueOf(3), rig.headset.sppValue(0x64));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
