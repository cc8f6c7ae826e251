package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.draritra.n2.activity.burn.MyBurnMainActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.LeoBurnUtils;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Burn-in: with the headset's BLE link up and its audio on the phone, the start button starts the burn-in sound; Back then only toasts. */
@RunWith(RobolectricTestRunner.class)
public class BurnInTest {
    private HeadsetOnGatt link;
    private ActivityController<MyBurnMainActivity> screen;

    @After
    public void release() throws Exception {
        LeoBurnUtils.getInstance(N2Application.getInstance()).stopBurning();
        if (screen != null) screen.pause().stop().destroy();
        if (link != null) link.close();
    }

    @Test
    public void startButtonStartsTheBurnIn() throws Exception {
        link = new HeadsetOnGatt(ProductType.N2_PRODUCT.getType());
        ConnectedHeadset.connect(ProductType.N2_PRODUCT.getType(), HeadsetOnGatt.ADDRESS);
        screen = Robolectric.buildActivity(MyBurnMainActivity.class).setup();
        HeadsetOnSpp.idle(100);
        screen.get().findViewById(R.id.my_burn_start_btn).performClick();
        // The start is handled by posted work; the 100 ms of idling lets isPlaying be set before
        // it is read.
        HeadsetOnSpp.idle(100);
        assertTrue(LeoBurnUtils.getInstance(N2Application.getInstance()).isPlaying);
        assertEquals(screen.get().getString(R.string.my_burn_ing),
                ((TextView) screen.get().findViewById(R.id.my_burn_title)).getText().toString());

        // Back while burning only toasts; the screen closed before the toast has gone keeps the app alive.
        screen.get().onBackPressed();
        // The toast is posted, so the main looper is idled before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.get().getString(R.string.burn_now), Screens.toast(screen.get()));
        screen.pause().stop().destroy();
        // Set to null so release does not destroy the screen a second time.
        screen = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
