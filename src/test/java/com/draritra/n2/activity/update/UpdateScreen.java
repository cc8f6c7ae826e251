package com.draritra.n2.activity.update;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.network.ApiRequests;
import com.priderio.network.StandInServer;
import com.priderio.network.UrlCallback;
import com.priderio.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothA2dp;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the firmware update screens: the headset of a type is the app's device (with the
 * permissions the user grants), the server holds an image for it, the firmware check runs as the
 * home tab runs it, and the screen DeviceActivityRouter picks opens as the app opens it.
 */
final class UpdateScreen {
    static final String ADDRESS = "00:11:22:33:44:55";
    private static N2Service service;

    private UpdateScreen() {
    }

    static N2Service connect(int type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setAddress(ADDRESS);
        info.setProductType(type);
        N2Application.getInstance().setDeviceInfo(info);
        N2Application.getInstance().getStateStore().setBatLevel(90);
        service = ServiceHost.bindN2Service();
        return service;
    }

    /** Stops the service and the link control as Android would (their receivers outlive a test otherwise). */
    static void release() {
        if (service != null) {
            service.onDestroy();
            service = null;
        }
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
    }

    /** The headset is the phone's connected A2DP device (the screens that link to it ask the profile proxy). */
    static BluetoothDevice playing() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice headset = adapter.getRemoteDevice(ADDRESS);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        ((ShadowBluetoothA2dp) Shadow.extract(a2dp)).addDevice(headset, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        return headset;
    }

    /** A random image the server holds as firmware 2.0.0 of the type; the check has run. */
    static byte[] offer(AppServer server, int type, int length) {
        byte[] image = new byte[length];
        new Random(type).nextBytes(image);
        return offer(server, type, image);
    }

    /** As above, with the image given (a package of several images, say). */
    static byte[] offer(AppServer server, int type, byte[] image) {
        server.putFirmware(type, 20000, 0, image, "fixes", false);
        final boolean[] done = new boolean[1];
        ApiRequests.checkDeviceVersion(10000, new UrlCallback() {
            public void onSuccess(String data) {
                done[0] = true;
            }

            public void onFailure() {
                done[0] = true;
            }
        });
        StandInServer.await(() -> done[0]);
        assertTrue(N2Application.getInstance().getFirmwareInfo() != null);
        return image;
    }

    /** The update screen the router picks for the device, opened as the home tab opens it. */
    static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivityRouter.getOtaActivityClass());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) DeviceActivityRouter.getOtaActivityClass();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets time pass on the main looper (the screens pace their steps with delays) until the condition holds, at most 30 s. */
    static void passUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
