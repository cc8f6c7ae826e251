package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.N2Service;
import com.priderio.common.SharedPrefs;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The rules the screens rest on: the service binding, the splash's branches. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screensBindTheServiceShareItAndLetItGo() {
        N2Service service = bound.service;
        // SystemSettingActivity serves as a sample screen; the idle lets the service connection's
        // callback reach it.
        ActivityController<SystemSettingActivity> controller = Robolectric.buildActivity(SystemSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's mService field and N2Application's service must be the very instance the
        // BoundService rule created.
        assertSame(service, controller.get().mService);
        assertSame(service, N2Application.getInstance().service);

        controller.pause().stop().destroy();
        // Destroying the screen unbinds exactly one connection and clears mService, so a destroyed
        // screen keeps no reference to the service.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertNull(controller.get().mService);
    }

    @Test
    public void refusedBluetoothPermissionStillGoesOnASecondLater() {
        // No permission is granted in this test, so the splash asks for them on its first pass.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.BLUETOOTH_CONNECT));
        // The request shows up as a started activity with ACTION_REQUEST_PERMISSIONS. Taking it
        // off the queue here keeps it from being read as the next screen below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        // Every permission asked for is refused; the splash must still move on after a delay.
        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Nothing has started after 900 ms, but MainActivity has after 200 ms more (1100 ms in
        // all), so the delay falls between 0.9 and 1.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void anAdOfTheOtherRegionIsNotShown() {
        // Granting the scan and connect permissions and storing the user's agreement leaves
        // neither a permission request nor the first-run consent in the way.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        SharedPrefs.getInstance().put(app, "user_agree_use_app", "true");
        // The region field is "oversea" while the locale is zh-rCN, so the ad is not shown: the
        // skip button stays gone and the splash goes straight on to MainActivity.
        SharedPrefs.getInstance().put(app, "set_open_ad_key", "http://127.0.0.1/ad/boot.png##http://127.0.0.1/offer##oversea");

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.findViewById(R.id.ad_skipBtn).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashStopsTheServiceAndEndsTheApp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Only create() runs, so the splash has not been started or resumed when back is pressed.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).create().get();

        guide.onBackPressed();
        // Two seconds of idle let delayed work from the back press run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(N2Service.class.getName(), stopped.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(N2Application.getInstance().isStarted);
        // Back on the splash ends everything: the service is stopped, the splash finishes,
        // isStarted is cleared, and no main screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void tappingTheAdOpensItsLinkAndComingBackGoesOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        SharedPrefs.getInstance().put(app, "user_agree_use_app", "true");
        server.server.setBootAd(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, "http://127.0.0.1/offer", "");
        SharedPrefs.getInstance().put(app, "set_open_ad_key",
                "http://" + System.getProperty("server.host") + ":1111/ad##http://127.0.0.1/offer## ");
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.id.ad_advertising_img).performClick();
        // Tapping the image starts a chooser wrapping an intent whose data is the ad's link.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://127.0.0.1/offer", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Five seconds pass with no screen started, so after the tap the splash does not move on
        // by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Coming back from the link, shown here as a pause then a resume, is what lets the splash
        // go on to MainActivity.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void tappingTheAdShownOpensItsOwnLinkAfterTheServerSendsANewAd() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        SharedPrefs.getInstance().put(app, "user_agree_use_app", "true");
        // The server now offers a different link, next-offer, while the saved ad still names
        // offer.
        server.server.setBootAd(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, "http://127.0.0.1/next-offer", "");
        SharedPrefs.getInstance().put(app, "set_open_ad_key",
                "http://" + System.getProperty("server.host") + ":1111/ad##http://127.0.0.1/offer## ");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Waits until the splash's fetch has overwritten the saved ad with the server's, whose
        // link contains next-offer.
        StandInServer.await(() -> ((String) SharedPrefs.getInstance().get(app, "set_open_ad_key", "")).contains("next-offer"));

        guide.findViewById(R.id.ad_advertising_img).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The tap must open the link of the ad already on screen (offer), not the one just saved
        // for later.
        assertEquals("http://127.0.0.1/offer", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
