package com.draritra.n2.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Connect popup: a headset connecting while the app is in the background pops up its name and batteries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = PlainGifFrames.class)
public class ConnectPopupTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;

    @After
    public void release() {
        if (rig != null) rig.release(main);
    }

    @Test
    public void headsetConnectingInTheBackgroundPopsUp() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType(), "Acme PistonBuds Pro");
        rig.headset.leftBattery = 80;
        rig.headset.rightBattery = 60;
        // the lab's popup switch is on (as the lab screen stores it) and the app may draw over others; the user
        // opens the app, which knows no headset yet (the empty device resetDeviceInfo leaves), and leaves it
        SharedPrefs.getInstance().put(RuntimeEnvironment.getApplication(), "experiment_popup_switch", "true");
        ShadowSettings.setCanDrawOverlays(true);
        N2Application.getInstance().setDeviceInfo(new ScanDeviceInfo());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();

        rig.connectHeadset().holdLink();
        rig.serveSpp();
        HeadsetRig.await(HeadsetRig::linked);
        // the headset greets the app; the home tab, still alive behind, asks for its batteries
        rig.headset.handshake();
        HeadsetRig.await(() -> popup() != null && "60%".equals(text(R.id.right_bt_value)));
        assertEquals("Acme PistonBuds Pro", text(R.id.dialog_popup_name));
        assertEquals("80%", text(R.id.left_bt_value));

        popup().findViewById(R.id.dialog_popup_set_more).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("popup", next.getStringExtra("from"));
    }

    /** The popup's view among those added to the window manager, or null. */
    private View popup() {
        ShadowWindowManagerImpl windows = Shadow.extract(rig.service.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window.findViewById(R.id.dialog_popup_name) != null) return window;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) popup().findViewById(id)).getText().toString();
    }
}
