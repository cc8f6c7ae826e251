/*
 * Checks the bottom tabs of MainActivity under the zh-rCN locale. openWithHeadset stores a headset
 * with a music module, a link state, a signed-in app session, the device's activation flag and
 * music account credentials, then opens the activity and runs the main looper. One test switches
 * the ViewPager between pages 0 to 2 by the tab titles. One keeps it on page 0 while the link
 * state is 1. One checks that user data requested by the mine page and answered after the activity
 * was destroyed is stored without an uncaught exception.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api2.DeviceEffectiveness;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The three-tab host: with a headset linked and both accounts signed in, the tabs switch the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainTabsTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        AppPreferences.setSessionKey(""); // kept by the process across tests
    }

    /** A known headset whose link state is the one given, both accounts signed in. */
    private ActivityController<MainActivity> openWithHeadset(int linkState) {
        N2Application n2 = N2Application.getInstance();
        ScanDeviceInfo headset = new ScanDeviceInfo();
        headset.setAddress("AA:BB:CC:DD:EE:01");
        headset.setDeviceId("sig-1");
        headset.setDeviceTypeMsg(DeviceTypeMsgProto.DeviceTypeMsg.newBuilder()
                .setDeviceType(ProductType.ES602.getType()).setMusicModule(true).build());
        n2.setDeviceInfo(headset);
        DeviceEffectiveness.INSTANCE.setShowMusic(headset, true);
        // Stored under the app's connection-state key: the tests pass 2 for a linked headset and 1
        // for one still connecting.
        SharedPrefs.getInstance().put(app, "bt_connection_state_in_app", linkState);
        AppPreferences.setSessionKey("session-1");
        n2.setLoginResponse(LoginRespProto.LoginResp.getDefaultInstance());
        // The activation flag is keyed by account id, then "deviced_actived", then the device id
        // set above.
        SharedPrefs.getInstance().put(app, n2.getAccountId() + "deviced_actived" + "sig-1", "true");
        KuGouApi.getInstance().setUserId(app, "user-1");
        KuGouApi.getInstance().setToken(app, "token-1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work the activity posted during setup before the tests look at it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void tabsSwitchHomeMusicAndMine() {
        ActivityController<MainActivity> controller = openWithHeadset(2);
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.main_vp);
        View music = main.findViewById(R.id.main_title_music);
        View mine = main.findViewById(R.id.main_title_mine);
        // Home is page 0, music 1 and mine 2.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, music.getVisibility());
        assertEquals(View.VISIBLE, mine.getVisibility());

        mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab title is tagged "click" and the others "unclick".
        assertEquals("click", mine.getTag());

        music.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("click", music.getTag());
        assertEquals("unclick", mine.getTag());

        main.findViewById(R.id.main_title_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("unclick", music.getTag());
        controller.pause().stop().destroy();
    }

    /** The mine page asks for the user's data as it shows; a reply that comes after the app was left is dropped. */
    @Test
    public void userDataArrivingAfterTheAppWasLeftIsDropped() throws Exception {
        ActivityController<MainActivity> controller = openWithHeadset(2);
        N2Application n2 = N2Application.getInstance();
        // A real login on the test server, so the user data fetched later carries its phone
        // number.
        AppPreferences.setSessionKey(Screens.login(server.server, "13800000004").getSessionKey());
        n2.setConnecting(true); // as the login leaves it
        controller.get().findViewById(R.id.main_title_mine).performClick();
        controller.pause().stop().destroy(); // left before the reply
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The old handler is put back in finally, so later tests on this thread keep it.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e)); // on a phone it ends the app
        try {
            // The reply lands after destroy; the test passes only if it is stored and nothing was
            // thrown.
            StandInServer.await(() -> n2.getUserData() != null);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals("13800000004", n2.getUserData().getPhoneNum());
        assertNull(crash.get());
    }

    @Test
    public void musicAndMineStayShutWhileTheHeadsetIsStillConnecting() {
        ActivityController<MainActivity> controller = openWithHeadset(1);
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.main_vp);

        main.findViewById(R.id.main_title_mine).performClick();
        main.findViewById(R.id.main_title_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither click moved the pager or started an activity while connecting.
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
