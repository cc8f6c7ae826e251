/*
 * Sets up a device where only Bluetooth is missing: fine location is granted, location mode is on
 * and the adapter is off. The test then checks that the permission screen offers the Bluetooth row
 * and closes once Bluetooth comes on. A second test checks that the help screen shows only its
 * default guide, opens the app settings and finishes on back.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import pl.tajchert.nammu.Nammu;

/** The permission screen (Bluetooth, location, GPS rows) and the permission help screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    @Rule
    public BoundService bound = new BoundService();

    @Test
    public void permissionScreenClosesOnceBluetoothIsTurnedOn() {
        Application app = RuntimeEnvironment.getApplication();
        ScanDeviceInfo headset = new ScanDeviceInfo();
        headset.setProductType(ProductType.ES602.getType());
        N2Application.getInstance().setDeviceInfo(headset);
        Nammu.init(app); // as every screen before this one does
        // Location is granted and its mode set to high accuracy so that the location row counts as
        // done and only the Bluetooth row is left.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.disable();

        PermissionAc screen = Robolectric.buildActivity(PermissionAc.class).setup().get();
        // Idles one second of main-looper time, so delayed checks the screen posts on start have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View bluetooth = screen.findViewById(R.id.btButton);
        assertTrue(bluetooth.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.locationGrantedIcon).getVisibility());
        assertFalse(screen.isFinishing());

        bluetooth.performClick();
        // The click, then a state-change broadcast, stand for Bluetooth coming on; idling 900 ms
        // lets the screen react before the checks.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(bluetooth.isEnabled());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionHelpShowsOneGuideAndOpensTheAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PermissionHelpActivity> controller = Robolectric.buildActivity(PermissionHelpActivity.class).setup();
        PermissionHelpActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.defaultGuide).getVisibility());
        // Each vendor-specific guide must be gone, leaving the default guide as the only one
        // shown.
        for (int other : new int[]{R.id.vivoGuide, R.id.xiaomiGuide, R.id.oppoGuide, R.id.samsungGuide}) {
            assertEquals(View.GONE, screen.findViewById(other).getVisibility());
        }

        screen.findViewById(R.id.openSettingsButton).performClick();
        // The settings button must start the system's manage-applications settings, matched by
        // action.
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        screen.findViewById(R.id.backButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
