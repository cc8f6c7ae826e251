/*
 * A Robolectric test of SystemBluetoothManager. One device is made connected on both the headset
 * and A2DP profiles, with a matching Bluetooth media route, and then the A2DP link drops. The
 * asserts show the manager treats the device as active while A2DP is up. After the drop it reports
 * no connected devices, even though the headset profile still lists the device.
 */
package com.bluetooth.util;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRouter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRouter;

import pl.tajchert.nammu.Nammu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemBluetoothManagerTest {

    @Test
    public void aHeadsetOnHfpAndA2dpIsTheActiveMediaDeviceUntilItsAudioDrops() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before anything reads device details, which need this permission on recent
        // Android versions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Nammu.init(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice buds = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Uses the same name as the Bluetooth route the shadow MediaRouter adds below, so the
        // route and the device agree.
        shadowOf(buds).setName(ShadowMediaRouter.BLUETOOTH_DEVICE_NAME);
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(buds);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(buds, BluetoothProfile.STATE_CONNECTED);
        // Installed before init(), so any proxy the manager asks the adapter for is already one of
        // these two.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf((MediaRouter) app.getSystemService(Context.MEDIA_ROUTER_SERVICE)).addBluetoothRoute();

        SystemBluetoothManager manager = SystemBluetoothManager.getInstance();
        manager.init(app);
        // Lets callbacks posted during init() run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("00:11:22:33:44:55", manager.getActiveDevice().getAddress());
        assertTrue(manager.isMediaAudioConnected());
        assertTrue(manager.hasConnectedDevices());

        // Updates the proxy first, so a query made while handling the broadcast also sees the
        // device as disconnected.
        shadowOf(a2dp).addDevice(buds, BluetoothProfile.STATE_DISCONNECTED);
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, buds)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isMediaAudioConnected());
        assertFalse(manager.hasConnectedDevices());
    }
}
