package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** E1020 settings over BLE: the LED mode and game sound the headset reports, then set by the user. */
@RunWith(RobolectricTestRunner.class)
public class E1020SettingTest {
    private HeadsetOnGatt link;

    @Before
    public void connect() throws Exception {
        link = new HeadsetOnGatt(ProductType.E1020_PRODUCT.getType());
    }

    @After
    public void close() throws Exception {
        link.close();
    }

    @Test
    public void ledModeAndGameSoundReachTheHeadset() throws Exception {
        E1020SettingActivity screen = Robolectric.buildActivity(E1020SettingActivity.class).setup().get();
        CheckBox off = screen.findViewById(R.id.light_mode_close_cb);
        CheckBox breath = screen.findViewById(R.id.breath_cb);
        ToggleButton gameSound = screen.findViewById(R.id.game_sound_toggle);
        // The headset holds no setting yet: it answers LED off and game sound off.
        HeadsetOnSpp.await(() -> off.isChecked() && !gameSound.isChecked());

        screen.findViewById(R.id.breath_btn).performClick();
        // The breathing button is expected to write 3 to UART key 90, and the game sound toggle to
        // write 1 to key 92.
        HeadsetOnSpp.await(() -> Integer.valueOf(3).equals(link.headset.uartValue(90)));
        gameSound.performClick();
        HeadsetOnSpp.await(() -> Integer.valueOf(1).equals(link.headset.uartValue(92)));
        // Idling lets any replies to these writes reach the screen before the boxes are checked.
        HeadsetOnSpp.idle(200);

        assertTrue(breath.isChecked());
        assertFalse(off.isChecked());
        assertTrue(gameSound.isChecked());
        // The value 0 is View.VISIBLE.
        assertEquals(0, screen.findViewById(R.id.breath_btn).getVisibility());
    }

    @Test
    public void headsetRepliesReachTheSettingsWhileOtherScreensClose() throws Exception {
        // The menu is paused before the settings screen starts, as when the settings screen is
        // opened on top of it.
        ActivityController<OneMoreFunctionActivity> menu = Robolectric.buildActivity(OneMoreFunctionActivity.class).setup();
        menu.pause();
        ActivityController<E1020SettingActivity> settings = Robolectric.buildActivity(E1020SettingActivity.class).setup();
        CheckBox off = settings.get().findViewById(R.id.light_mode_close_cb);
        HeadsetOnSpp.await(off::isChecked);
        // The menu below is reclaimed; then a screen opened on top of the settings closes with Back.
        menu.stop().destroy();
        settings.pause();
        ActivityController<FAQActivity> top = Robolectric.buildActivity(FAQActivity.class).setup();
        settings.stop();
        top.pause();
        settings.restart().resume();
        top.stop().destroy();

        Intent reply = new Intent("com.priderio.app.n2.bluetooth.onresponse");
        // Command 91 with the single data byte 2 is the reply the assert expects to tick the
        // heartbeat box.
        reply.putExtra("CMD", 91L);
        reply.putExtra("DATA", new byte[]{2});
        N2Application.getInstance().sendLocalBroadcast(reply);
        // Idling the main looper runs the queued broadcast delivery before the box is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) settings.get().findViewById(R.id.heartbeat_cb)).isChecked());
    }
}
