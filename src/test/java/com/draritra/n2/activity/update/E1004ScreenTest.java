package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.widget.ProgressBar;

import com.draritra.n2.activity.E1004UdfActivity;
import com.draritra.n2.device.ProductType;
import com.priderio.android.lib.transport.LorvevelLink;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.StandInHeadset;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothHeadset;

import java.lang.reflect.Field;
import java.util.Arrays;

/** E1004 (EHD9001BA): the router opens E1004UdfActivity, which writes the checked image through the vendor SDK, shows its progress, commits it and, once the headset is back from its reboot, shows it done. */
@RunWith(RobolectricTestRunner.class)
public class E1004ScreenTest {
    @Rule
    public StandInServer server = new StandInServer();
    private LorvevelLink link;

    @After
    public void release() {
        if (link != null) {
            // stops the host's receive thread, whose polling would move the clock of later tests
            link.getLinkManager().releaseAllResources();
        }
        UpdateScreen.release();
    }

    @Test
    public void imageIsWrittenCommittedAndDoneAfterTheReboot() throws Exception {
        UpdateScreen.connect(ProductType.EHD9001BA.getType());
        UpdateScreen.playing();
        byte[] image = UpdateScreen.offer(server.server, ProductType.EHD9001BA.getType(), 3 * 0x1000 + 700);
        Activity screen = UpdateScreen.open();
        assertEquals(E1004UdfActivity.class, screen.getClass());
        Field field = E1004UdfActivity.class.getDeclaredField("link");
        field.setAccessible(true);
        link = (LorvevelLink) field.get(screen);
        StandInHeadset headset = new StandInHeadset();

        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        StandInServer.await(() -> link.getLinkManager().getHost(UpdateScreen.ADDRESS) != null);
        BluetoothStandIn.serveSpp(link.getLinkManager().getHost(UpdateScreen.ADDRESS), headset);
        UpdateScreen.passUntil(() -> headset.committed);
        // the image's transfer is shown up to 99 %; 100 % and the done page wait for the headset's reboot
        assertEquals(99, ((ProgressBar) screen.findViewById(R.id.activity_ota_check_ota_update_pro)).getProgress());
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));

        // the headset reboots into the new image: the link drops (the app's read fails), the SDK links again
        UpdateScreen.passUntil(() -> screen.findViewById(R.id.activity_ota_check_ota_update_ok_view).getVisibility() == View.VISIBLE);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.activity_ota_check_ota_update_pro)).getProgress());
    }

    @Test
    public void headsetLinkedForCallsOnlyIsLinkedForTheUpdate() throws Exception {
        UpdateScreen.connect(ProductType.EHD9001BA.getType());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        BluetoothHeadset calls = Shadow.newInstanceOf(BluetoothHeadset.class);
        ((ShadowBluetoothHeadset) Shadow.extract(calls)).addConnectedDevice(adapter.getRemoteDevice(UpdateScreen.ADDRESS));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, calls);
        UpdateScreen.offer(server.server, ProductType.EHD9001BA.getType(), 3 * 0x1000 + 700);
        Activity screen = UpdateScreen.open();
        Field field = E1004UdfActivity.class.getDeclaredField("link");
        field.setAccessible(true);
        link = (LorvevelLink) field.get(screen);

        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        // the headset is found through the profile it is linked on, and the update links to it
        StandInServer.await(() -> link.getLinkManager().getHost(UpdateScreen.ADDRESS) != null);
    }
}
