package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;

import com.draritra.n2.activity.ESS6001TSPPOtaActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.standin.StandInSppUpdateHeadset;
import com.draritra.n2.n2_ble.bluetooth.ble.SppESS6001TUtil;
import com.draritra.n2.services.N2Service;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** ESS6001T: linked over SPP, the routed screen sends the checked image over that link and shows it done once the headset is back. */
@RunWith(RobolectricTestRunner.class)
public class Ess6001tScreenTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        UpdateScreen.release();
    }

    @Test
    public void imageGoesOverTheSppLinkAndTheScreenEndsDone() throws Exception {
        N2Service service = UpdateScreen.connect(ProductType.ESS6001T.getType());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UpdateScreen.ADDRESS);
        N2Application.getInstance().getDeviceInfo().setBluetoothDevice(device);
        BluetoothClientControl.prepare(N2Application.getInstance());
        N2Application.getInstance().setDeviceStatus("80#80");
        byte[] image = UpdateScreen.offer(server.server, ProductType.ESS6001T.getType(), 1000);
        // the app links to the headset as it does for this family: over SPP
        StandInSppUpdateHeadset headset = new StandInSppUpdateHeadset(4096);
        service.connectDevice();
        // The socket field is private to SppESS6001TUtil, so it is reached by reflection, and
        // setAccessible must come before any get or the read throws IllegalAccessException.
        Field socketField = SppESS6001TUtil.class.getDeclaredField("mbsSocket");
        socketField.setAccessible(true);
        // The socket is polled with passUntil, which advances the main looper, rather than read
        // once, since right after connectDevice the helper may not have stored one yet.
        UpdateScreen.passUntil(() -> socket(socketField, service) != null);
        BluetoothSocket socket = socket(socketField, service);
        headset.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        // Connection state 2 is the same value FirmwareCheckTest sets for a connected headset, and
        // the screen is opened only after it is reached.
        UpdateScreen.passUntil(() -> BluetoothClientControl.getConnection() == 2);
        Activity screen = UpdateScreen.open();
        assertEquals(ESS6001TSPPOtaActivity.class, screen.getClass());

        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        // Waiting for both the received image and the visible wait layout means the comparison
        // below runs on the finished transfer, with the screen already waiting for the headset to
        // return.
        UpdateScreen.passUntil(() -> headset.getFirmware() != null
                && screen.findViewById(R.id.ota_layout_wait).getVisibility() == View.VISIBLE);
        assertArrayEquals(image, headset.getFirmware());
        // the headset restarts with the new image and the phone links it again
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Success shows only after the ACL_CONNECTED broadcast for the same device, and passUntil
        // fails the test if it has not shown within 1500 steps of 20 ms looper time, that is 30 s.
        UpdateScreen.passUntil(() -> screen.findViewById(R.id.ota_layout_success).getVisibility() == View.VISIBLE);
    }

    /**
     * This reads the socket from the service's current SPP helper and turns an access failure into
     * AssertionError, so it can run inside the BooleanSupplier lambdas, which cannot throw checked
     * exceptions.
     */
    private static BluetoothSocket socket(Field field, N2Service service) {
        try {
            return (BluetoothSocket) field.get(service.getSppUtil());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
