/*
 * Covers ESD6001BUdfActivity in two tests. In the first, a full send, a StandInSppUpdateHeadset is
 * served on the RFCOMM socket held inside the screen's otaUtil, and the test waits for both the
 * received firmware and the done view. In the second, storage permission is denied, and the click
 * must lead to a permission request.
 */
package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;

import com.draritra.n2.activity.ESD6001BUdfActivity;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.standin.StandInSppUpdateHeadset;
import com.draritra.n2.n2_ble.bluetooth.ble.ESD6001BUtil;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** ESD6001B: the router opens ESD6001BUdfActivity, which sends the checked image to the connected headset over RFCOMM. */
@RunWith(RobolectricTestRunner.class)
public class Esd6001bScreenTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        UpdateScreen.release();
    }

    /**
     * Reads a private field of the given class. The class must be the one that declares the field,
     * because getDeclaredField doesn't search superclasses.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void imageGoesToTheConnectedHeadset() throws Exception {
        UpdateScreen.connect(ProductType.ESD6001B.getType());
        UpdateScreen.playing();
        byte[] image = UpdateScreen.offer(server.server, ProductType.ESD6001B.getType(), 1000);
        Activity screen = UpdateScreen.open();
        assertEquals(ESD6001BUdfActivity.class, screen.getClass());

        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        // otaUtil stays null until the click has started the update. Reflection failures inside
        // the lambda become AssertionErrors.
        StandInServer.await(() -> {
            try {
                return field(ESD6001BUdfActivity.class, screen, "otaUtil") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Three seconds of main-looper time pass after otaUtil appears, and only then is its
        // mbsSocket read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BluetoothSocket socket = (BluetoothSocket) field(ESD6001BUtil.class, field(ESD6001BUdfActivity.class, screen, "otaUtil"), "mbsSocket");
        StandInSppUpdateHeadset stand = new StandInSppUpdateHeadset(4096);
        // The app's writes are read from the sink, and the headset's replies go in through the
        // feeder.
        stand.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        // Both conditions must hold: the headset has the firmware, and the done view is visible.
        StandInServer.await(() -> stand.getFirmware() != null
                && screen.findViewById(R.id.activity_ota_check_ota_update_ok_view).getVisibility() == View.VISIBLE);

        assertArrayEquals(image, stand.getFirmware());
        ((ESD6001BUtil) field(ESD6001BUdfActivity.class, screen, "otaUtil")).disconnect();
    }

    @Test
    public void firstUpdateAsksTheSystemForStorage() throws Exception {
        UpdateScreen.connect(ProductType.ESD6001B.getType());
        UpdateScreen.offer(server.server, ProductType.ESD6001B.getType(), 1000);
        // The permission is denied before the screen opens, so it is already missing when the
        // button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = UpdateScreen.open();

        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();

        // The last permission request must name WRITE_EXTERNAL_STORAGE and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }
}
