/*
 * Drives BleOtaActivity through a whole update under Robolectric. The StandInServer rule hosts the
 * image, UpdateScreen connects the N2 headset and opens the screen the router picks, and the test
 * moves the main looper's clock by hand so the screen's delayed work runs. Each transfer test
 * clicks the update button and waits until the activity's private state is DfU. It then broadcasts
 * a connection-state change and feeds scan results to every registered LE scan callback until
 * StandInLeHeadset holds the firmware. The MD5 test stops at the error toast instead.
 */
package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draritra.equalizer.view.ToastFragment;
import com.draritra.n2.activity.BleOtaActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.profile.BleManager;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.Collections;

import bt.StandInLeHeadset;

/** The BLE update screen (the router's default): download, MD5, DFU, scan for the update-mode headset, send. */
@RunWith(RobolectricTestRunner.class)
public class BleOtaUpdateTest {
    /**
     * UpdateScreen.offer publishes the image on this rule's server, so the server has to be up
     * before any test body runs.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        // Runs after each test, including a failing one, and pairs with the connection set up in
        // headset().
        UpdateScreen.release();
    }
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void headset() {
        // Reset comes first so that firmware left over from an earlier test can't satisfy the
        // getFirmware() != null loops below.
        StandInLeHeadset.reset();
        UpdateScreen.connect(ProductType.N2_PRODUCT.getType());
        // The state store gets the adapter's remote device at UpdateScreen.ADDRESS, which is the
        // same address connect was given.
        N2Application.getInstance().getStateStore().setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UpdateScreen.ADDRESS));
    }

    private static void run(Duration time) {
        // idleFor advances the paused main looper by the given time and runs every task and
        // delayed message that falls due within it. The screen's timers move only through this
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void imageGoesToTheHeadsetInUpdateMode() {
        byte[] image = UpdateScreen.offer(server.server, ProductType.N2_PRODUCT.getType(), 3000);
        Activity screen = UpdateScreen.open();
        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        // the headset takes the DFU command and restarts in update mode: the BLE link drops
        StandInServer.await(() -> isDfu(screen));
        // This CONN_STATE intent has no extras, and the screen takes it as the BLE link dropping.
        // The four seconds after it give the screen time to register its scan callbacks before any
        // results arrive.
        app.sendBroadcast(new Intent(BleManager.CONN_STATE));
        run(Duration.ofSeconds(4));
        // it advertises as "ota" + its address
        BluetoothDevice ota = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:56");
        ((ShadowBluetoothDevice) Shadow.extract(ota)).setName("OTA-001122334455");
        // This result carries no scan record, so the name set just above is the only name the
        // device shows. The RSSI is -50 and the timestamp is 0.
        ScanResult result = new ScanResult(ota, null, -50, 0);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // Every callback registered on the shadow scanner gets the batch, so the test doesn't
        // depend on which callback the screen uses.
        for (ScanCallback callback : shadowOf(manager.getAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onBatchScanResults(Collections.singletonList(result));
        }
        // Polls in one-second steps for up to 30 s of looper time and stops as soon as firmware
        // arrives. If the transfer never finishes, the test fails at the assertion below rather
        // than hanging.
        for (int i = 0; i < 30 && StandInLeHeadset.get().getFirmware() == null; i++) {
            run(Duration.ofSeconds(1));
        }

        assertArrayEquals(image, StandInLeHeadset.get().getFirmware());
        // Success is checked through the title bar, whose text must now be ble_ota_update_su.
        assertEquals(app.getString(R.string.ble_ota_update_su), ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
    }

    /** Another headset is seen in the first scan round; the one in update mode comes up after it. */
    @Test
    public void imageGoesToTheHeadsetThatComesUpAfterAnother() {
        byte[] image = UpdateScreen.offer(server.server, ProductType.N2_PRODUCT.getType(), 3000);
        Activity screen = UpdateScreen.open();
        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        StandInServer.await(() -> isDfu(screen));
        app.sendBroadcast(new Intent(BleManager.CONN_STATE));
        run(Duration.ofSeconds(4));
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:99");
        ((ShadowBluetoothDevice) Shadow.extract(other)).setName("Other Buds");
        // The first headset seen has a name of its own, and it is offered to every callback before
        // the clock moves on five seconds.
        advertise(other);
        run(Duration.ofSeconds(5));
        BluetoothDevice ota = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:56");
        ((ShadowBluetoothDevice) Shadow.extract(ota)).setName("OTA-001122334455");
        // Waits in 200 ms steps, up to 10 s, for at least one callback to be registered. Without
        // this, advertise could run on an empty set and the update-mode headset would reach no
        // callback.
        for (int i = 0; i < 50 && scanCallbacks().isEmpty(); i++) run(Duration.ofMillis(200));
        advertise(ota);
        for (int i = 0; i < 30 && StandInLeHeadset.get().getFirmware() == null; i++) {
            run(Duration.ofSeconds(1));
        }

        assertArrayEquals(image, StandInLeHeadset.get().getFirmware());
    }

    private java.util.Set<ScanCallback> scanCallbacks() {
        // Reads the current set on each call, so callbacks registered after a scan restarts are
        // included.
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        return shadowOf(manager.getAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    private void advertise(BluetoothDevice device) {
        for (ScanCallback callback : scanCallbacks()) {
            callback.onBatchScanResults(Collections.singletonList(new ScanResult(device, null, -50, 0)));
        }
    }

    private static boolean isDfu(Activity screen) {
        try {
            // The activity's private state field is read by reflection. If the field is renamed,
            // the test fails with an AssertionError instead of await spinning on false.
            java.lang.reflect.Field f = BleOtaActivity.class.getDeclaredField("state");
            f.setAccessible(true);
            return f.get(screen) == BleOtaActivity.UpgradeState.DfU;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An image whose MD5 is not the one the server gave is refused before anything is sent. */
    @Test
    public void imageWithAnotherMd5IsRefused() {
        UpdateScreen.offer(server.server, ProductType.N2_PRODUCT.getType(), 3000);
        // Changes the serial in the firmware info to one that differs from the image the server
        // offered, so the check fails after the download.
        N2Application.getInstance().getFirmwareInfo().setSerial("00000000000000000000000000000000");
        FragmentActivity screen = (FragmentActivity) UpdateScreen.open();
        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();

        // The refusal shows up as a ToastFragment, and its description argument must be the
        // download-error string.
        StandInServer.await(() -> toast(screen) != null);
        assertEquals(app.getString(R.string.bluetooth_update_package_download_error), toast(screen).getArguments().getString("description"));
        // Ten more seconds of looper time let any queued send run before the test checks that the
        // headset received nothing.
        run(Duration.ofSeconds(10));
        assertNull(StandInLeHeadset.get().getFirmware());
    }

    private static ToastFragment toast(FragmentActivity screen) {
        // Returns the first ToastFragment among the activity's fragments, or null while none has
        // been added.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToastFragment) return (ToastFragment) f;
        }
        return null;
    }
}
