package com.draritra.n2.activity.update;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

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

import java.util.Random;

/**
 * Test helper for part 5's update screens: the headset of a type is the app's device (with the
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

    /** A random image the server holds as firmware 2.0.0 of the type; the check has run. */
    static byte[] offer(AppServer server, int type, int length) {
        byte[] image = new byte[length];
        new Random(type).nextBytes(image);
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
}
