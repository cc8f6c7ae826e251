package com.draritra.n2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.standin.StandInSppUpdateHeadset;
import com.draritra.n2.n2_ble.bluetooth.ble.E1026OtaUtil;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * The E1022 update screen: the headset reports both buds over GATT, the routed screen downloads
 * and checks the offered image, then sends it to each bud over its own RFCOMM link.
 */
@RunWith(RobolectricTestRunner.class)
public class E1022UdfTest {
    @Rule
    public StandInServer server = new StandInServer();
    private HeadsetOnGatt rig;

    @After
    public void release() throws Exception {
        if (rig != null) rig.close();
    }

    @Test
    public void bothBudsGetTheImage() throws Exception {
        int type = ProductType.E1022_EN.getType();
        rig = new HeadsetOnGatt(type);
        deferDisconnects();
        rig.headset.buds = new byte[][]{{0, 0x11, 0x22, 0x33, 0x44, 0x01}, {0, 0x11, 0x22, 0x33, 0x44, 0x02}};
        byte[] image = new byte[900];
        new Random(type).nextBytes(image);
        server.server.putFirmware(type, 20000, 0, image, "fixes", false);
        N2Application.getInstance().getStateStore().setBatLevel(90);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        rig.service.checkFirmwareUpdate(10000);
        HeadsetOnSpp.await(() -> N2Application.getInstance().getFirmwareInfo() != null);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass = (Class<? extends Activity>) DeviceActivityRouter.getOtaActivityClass();
        assertEquals(E1022UdfActivity.class, screenClass);
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        StandInSppUpdateHeadset main = new StandInSppUpdateHeadset(4096);
        StandInSppUpdateHeadset sub = new StandInSppUpdateHeadset(4096);
        serve(screen, "mainOtaUtil", main);
        serve(screen, "subOtaUtil", sub);
        pass(() -> main.getFirmware() != null && sub.getFirmware() != null);

        assertArrayEquals(image, main.getFirmware());
        assertArrayEquals(image, sub.getFirmware());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.activity_ota_update_pro)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_ota_check_ota_update_ok_view).getVisibility());
    }

    /**
     * A device reports a dropped link later, not inside gatt.disconnect() as the shadow does (the
     * app's close() on that report calls disconnect() again, which would recurse without end).
     */
    private static void deferDisconnects() {
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HeadsetOnGatt.ADDRESS))
                .getBluetoothGatts().get(0);
        BluetoothGattCallback rig = shadowOf(gatt).getGattCallback();
        Handler later = new Handler(Looper.getMainLooper());
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                later.post(() -> rig.onConnectionStateChange(g, status, newState));
            }

            public void onServicesDiscovered(BluetoothGatt g, int status) {
                rig.onServicesDiscovered(g, status);
            }

            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                rig.onMtuChanged(g, mtu, status);
            }

            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                rig.onDescriptorWrite(g, d, status);
            }

            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                rig.onCharacteristicChanged(g, c);
            }

            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                rig.onCharacteristicWrite(g, c, status);
            }
        });
    }

    /** Moves the main looper as the rig does, a quarter as fast as real time, until the condition holds (at most 75 s). */
    private static void pass(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            HeadsetOnSpp.idle(5);
        }
        assertTrue(condition.call());
    }

    /**
     * The bud behind the RFCOMM socket the screen's link for one side opens, 3 s (main) or 5 s (sub)
     * after the buds' report. Until then no bud owes the app an answer, so the clock may run ahead.
     */
    private static void serve(Activity screen, String side, StandInSppUpdateHeadset bud) throws Exception {
        Field util = E1022UdfActivity.class.getDeclaredField(side);
        util.setAccessible(true);
        Field socket = E1026OtaUtil.class.getDeclaredField("mbsSocket");
        socket.setAccessible(true);
        pass(() -> util.get(screen) != null);
        for (int i = 0; i < 100 && socket.get(util.get(screen)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        BluetoothSocket link = (BluetoothSocket) socket.get(util.get(screen));
        bud.serve(shadowOf(link).getOutputStreamSink(), shadowOf(link).getInputStreamFeeder());
        // Robolectric hands every device one shared RFCOMM socket; the next bud gets its own, as on a phone
        ShadowBluetoothDevice.reset();
    }
}
