package com.draritra.n2.activity;

import android.app.Activity;
import android.widget.TextView;


import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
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
        if (screen != null) screen.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
        if (rig != null) rig.release();
    }

    @Test
    public void doubleTapActionIsReadFromTheHeadset() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        main = rig.openHome();
        rig.headset.answerSpp(CommandBuilder.setEqPreset((byte) 3)); // the headset holds "volume" on double tap
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_operate_set);
        Activity keys = screen.get();
        HeadsetRig.await(() -> text(keys, R.id.operation_d_click_choose_l_tv).equals("Volume up"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
