package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draritra.n2.activity.burn.MyBurnDescripeActivity;
import com.draritra.n2.activity.burn.MyBurnMainActivity;
import com.draritra.n2.device.ProductType;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Burn-in's menu: while fewer than two headsets are burning in, it opens the description page. */
@RunWith(RobolectricTestRunner.class)
public class BurnPagesTest {
    private HeadsetOnGatt link;
    private ActivityController<MyBurnMainActivity> screen;

    @After
    public void release() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (link != null) link.close();
    }

    @Test
    public void menuShowsTheDescription() throws Exception {
        link = new HeadsetOnGatt(ProductType.N2_PRODUCT.getType());
        ConnectedHeadset.connect(ProductType.N2_PRODUCT.getType(), HeadsetOnGatt.ADDRESS);
        screen = Robolectric.buildActivity(MyBurnMainActivity.class).setup();
        // Lets the screen's start work settle before the menu is clicked.
        HeadsetOnSpp.idle(100);
        screen.get().findViewById(R.id.my_burn_menu_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBurnDescripeActivity.class.getName(), next.getComponent().getClassName());
        MyBurnDescripeActivity page = Robolectric.buildActivity(MyBurnDescripeActivity.class, next).setup().get();
        page.findViewById(R.id.my_burn_descripe_back_btn).performClick();
        // isFinishing shows the back button called finish; the test does not destroy the page
        // itself.
        assertTrue(page.isFinishing());
    }
}
