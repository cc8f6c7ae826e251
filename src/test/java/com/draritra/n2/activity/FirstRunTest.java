/*
 * Checks the first run from the launcher screen in a Chinese locale. launch() builds the guide
 * screen and runs its posted work. tapInConsent() clicks a button in the open consent dialog, and
 * nextScreen() takes the next started intent. The tests cover agreeing, which is stored and leads
 * to the main screen, declining, which stops the app, and a boot ad from the server that shows at
 * the next start until it is skipped.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.draritra.n2.application.N2Application;
import com.priderio.common.SharedPrefs;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The first run from the launcher screen (Chinese locale: consent and boot ad are shown). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FirstRunTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    private Application app;

    /**
     * The Bluetooth scan and connect permissions are granted before each test, so every launch
     * runs with them already held.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Idling the main looper after setup runs the work the guide screen posts, such as showing the
     * consent dialog or starting the next screen.
     */
    private GuideActivity launch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    /**
     * The first DialogFragment found is taken as the consent dialog. If there is none the method
     * fails the test, so a missing dialog is reported where it happens.
     */
    private static void tapInConsent(GuideActivity guide, int button) {
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).getDialog().findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no consent dialog");
    }

    private Intent nextScreen() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void agreeIsRememberedAndGoesOnToMain() {
        GuideActivity guide = launch();
        // No screen is started while the consent dialog waits for an answer.
        assertNull(nextScreen());

        tapInConsent(guide, R.id.agree_btn_agree);

        // The choice is stored as the string "true", and "false" is the default when nothing is
        // stored.
        assertEquals("true", SharedPrefs.getInstance().get(app, "user_agree_use_app", "false"));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The next start asks no more.
        GuideActivity again = launch();
        // An empty fragment list on the second launch shows that no consent dialog opened once
        // agreement was stored.
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void declineEndsTheApp() {
        GuideActivity guide = launch();

        tapInConsent(guide, R.id.agree_btn_refuse);

        // Declining leaves the application's isStarted flag false, starts no screen and stores
        // nothing, so the default "false" is read back.
        assertFalse(N2Application.getInstance().isStarted);
        assertNull(nextScreen());
        assertEquals("false", SharedPrefs.getInstance().get(app, "user_agree_use_app", "false"));
    }

    @Test
    public void theServersBootAdShowsAtTheNextStartUntilSkipped() {
        server.server.setBootAd(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, "http://127.0.0.1/offer", "");
        // Agreement is stored beforehand, so the first launch goes straight to the main screen and
        // the ad can be fetched in the background.
        SharedPrefs.getInstance().put(app, "user_agree_use_app", "true");
        launch();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The ad key is set only once the first start has saved the server's ad, so the second
        // launch waits on it.
        StandInServer.await(() -> !"".equals(SharedPrefs.getInstance().get(app, "set_open_ad_key", "")));

        // On the second launch the ad shows with its skip button and holds back the main screen
        // until the skip is tapped.
        GuideActivity guide = launch();
        View skip = guide.findViewById(R.id.ad_skipBtn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertNull(nextScreen());

        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
