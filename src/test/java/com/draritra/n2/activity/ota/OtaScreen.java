package com.draritra.n2.activity.ota;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;
import com.priderio.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the update screens: the server holds a firmware image for the headset's type,
 * the headset is the app's current device, the firmware check has run as the app runs it, and
 * the screen DeviceActivityRouter picks is opened as the app opens it.
 */
public final class OtaScreen {
    public static final String ADDRESS = "00:11:22:33:44:55";

    private static N2Service service;

    private OtaScreen() {
    }

    /** Destroys the service as Android does: its receivers leave the app-wide broadcast manager. */
    public static void release() {
        if (service != null) {
            service.onDestroy();
            service = null;
        }
    }

    /** A random image of the given length, held by the server as version 20000 of the type. */
    public static byte[] serve(AppServer server, int type, int length) {
        byte[] image = new byte[length];
        new Random(type).nextBytes(image);
        server.putFirmware(type, 20000, 0, image, "fixes", false);
        return image;
    }

    /** Makes the headset the current device, grants what the user allows, runs the firmware check. */
    public static void connectAndCheck(int type, DeviceProfile profile) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setAddress(ADDRESS);
        info.setProductType(type);
        if (profile != null) {
            info.setProductInfo(profile);
        }
        N2Application.getInstance().setDeviceInfo(info);
        N2Application.getInstance().getStateStore().setBatLevel(90);
        service = ServiceHost.bindN2Service();
        final boolean[] done = new boolean[1];
        ApiRequests.checkBluetoothVersion(type, 10000, new UrlCallback() {
            public void onSuccess(String data) { done[0] = true; }
            public void onFailure() { done[0] = true; }
        });
        await(() -> done[0]);
        if (N2Application.getInstance().getDeviceConfig() == null) {
            throw new AssertionError("the firmware check found no update");
        }
    }

    /** Opens the update screen the router picks for the current device. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open() {
        Class<T> cls = (Class<T>) DeviceActivityRouter.getOtaActivityClass();
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs the main looper (and its delayed posts) until the condition holds, at most 20 s of its clock,
     * which moves half as fast as real time so the screens' watchdogs don't outrun a busy machine.
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
