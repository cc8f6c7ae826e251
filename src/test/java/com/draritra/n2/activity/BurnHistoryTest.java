package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.activity.burn.MyBurnListActivity;
import com.draritra.n2.activity.burn.MyBurnMainActivity;
import com.draritra.n2.activity.burn.audio.BurnSchedule;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.LeoBurnUtils;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRouter;

/** Burn-in history: once two headsets are partway through burn-in, the menu opens the list of both. */
@RunWith(RobolectricTestRunner.class)
public class BurnHistoryTest {
    private HeadsetOnGatt link;
    /**
     * Holds the latest session's burn screen; burnAWhile replaces it and release destroys it.
     */
    private ActivityController<MyBurnMainActivity> screen;

    @After
    public void release() throws Exception {
        // LeoBurnUtils is reached through getInstance, so any burn it holds outlives the screen;
        // it is stopped here first, even when an assertion failed mid-session.
        LeoBurnUtils.getInstance(N2Application.getInstance()).stopBurning();
        if (screen != null) screen.pause().stop().destroy();
        if (link != null) link.close();
    }

    @Test
    public void menuListsBothHeadsets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        link = new HeadsetOnGatt(ProductType.N2_PRODUCT.getType());
        // the server's device list knows the name the phone reports for the headsets
        DeviceConfigStore.Companion.getInstance().saveDeviceTypeMsg(app, DeviceTypeMsgProto.DeviceTypeMsg.newBuilder()
                .setDeviceType(ProductType.N2_PRODUCT.getType()).setDeviceName("Buds")
                .setDeviceDesc(ShadowMediaRouter.BLUETOOTH_DEVICE_NAME).build());
        // Two product types at two addresses give two distinct headsets in the history, which the
        // row count of 2 relies on.
        burnAWhile(ProductType.N2_PRODUCT.getType(), "00:11:22:33:44:A1");
        burnAWhile(ProductType.E1020_PRODUCT.getType(), "00:11:22:33:44:B2");

        screen.get().findViewById(R.id.my_burn_menu_btn).performClick();
        // The menu opens a popup rather than a screen. Its history entry is clicked, and the
        // intent it starts is then built into the list screen by hand.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.my_burn_pop_burn_history).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyBurnListActivity.class.getName(), next.getComponent().getClassName());
        MyBurnListActivity list = Robolectric.buildActivity(MyBurnListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_burn_list_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, rows.getChildCount()); // both rows on screen, each as tall as its content
    }

    /** The headset connects, the burn screen starts its burn-in, and the user stops it a second later. */
    private void burnAWhile(int productType, String address) throws Exception {
        // Destroys the previous session's screen before the next one is built, so only one burn
        // screen is alive at a time.
        if (screen != null) screen.pause().stop().destroy();
        ConnectedHeadset.connect(productType, address);
        screen = Robolectric.buildActivity(MyBurnMainActivity.class).setup();
        HeadsetOnSpp.idle(100);
        screen.get().findViewById(R.id.my_burn_start_btn).performClick();
        LeoBurnUtils burn = LeoBurnUtils.getInstance(N2Application.getInstance());
        // The wait ends only once the remaining seconds fall below the fourth threshold, so each
        // headset has burned a while before stop is clicked.
        HeadsetOnSpp.await(() -> burn.getRemainingSeconds() < BurnSchedule.fourthThreshold);
        screen.get().findViewById(R.id.my_burn_stop_btn).performClick();
        // Lets the stop settle before the next connect or the menu click.
        HeadsetOnSpp.idle(100);
    }
}
