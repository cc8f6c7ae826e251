package com.draritra.n2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A headset the phone has connected appears on the home tab: its link, name and batteries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeDashboardTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;

    @After
    public void release() {
        if (rig != null) rig.release(main);
    }

    @Test
    public void connectedHeadsetShowsItsNameAndBatteries() throws Exception {
        rig = new HeadsetRig(ProductType.EC302.getType());
        rig.headset.leftBattery = 80;
        rig.headset.rightBattery = 60;
        main = rig.openHome();
        // the user comes back to the app: the home tab asks the headset for its batteries
        main.pause().resume();
        HeadsetRig.await(() -> BluetoothClientControl.getDeviceState().getRightBattery() == 60);
        HeadsetRig.idle(500);
        assertEquals(rig.headset.name + " - 334455", text(R.id.headset_name));
        assertEquals("80%", text(R.id.l_battery));
        assertEquals("60%", text(R.id.tws_r_battery));
    }

    @Test
    public void hc905InAColourWithoutABoxedPictureShowsItsDefaultPicture() throws Exception {
        rig = new HeadsetRig(ProductType.HC905.getType());
        main = rig.openHome();
        // the user picked a colour that has no boxed picture for this model, then comes back
        DeviceConfigStore.Companion.getInstance().saveDeviceColor(N2Application.getInstance().getDeviceInfo(), "purple");
        main.pause().resume();
        HeadsetRig.idle(500);
        assertNotNull(((ImageView) main.get().findViewById(R.id.onemore_headset_img)).getDrawable());
    }

    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }
}
