/*
 * Tests logging in to the music service with each test's licence server started before it and the
 * account signed out after it, so no login carries into the next test. loginWith walks the login
 * screen as a user would: it types the phone number, asks for a code, waits for the code button to
 * lock, lets the looper run, types the code and logs in. The tests then check what followed: the
 * tips dialog when the licence is refused, a toast for a bad code, and hidden tabs on the main
 * screen. The zh-rCN qualifier makes the toast the Chinese text compared here.
 */
package com.draritra.n2.activity.kugou_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritra.equalizer.view.MusicTipsDialog;
import com.draritra.n2.activity.BoundService;
import com.draritra.n2.activity.MainActivity;
import com.priderio.kugoo.MusicAccount;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Logging in to the music service: an SMS code for the phone, then the licence the login asks for,
 * which the licence server stand-in refuses (1013). The music tab stays hidden where it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class KuGouLoginTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void licenceServer() throws Exception {
        // Each login asks this server for a licence, and its refusal is what these tests expect.
        MusicAccount.startMusicServer();
    }

    @After
    public void signOut() {
        // Leaves no account behind for the next test, whichever way this one ended.
        MusicAccount.signOut();
    }

    /** Opens the login screen, asks for a code for the phone and types the code given. */
    private KuGouLoginActivity loginWith(String code) {
        KuGouLoginActivity login = Robolectric.buildActivity(KuGouLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.kugou_login_phone_ed)).setText("13800000000");
        TextView getCode = login.findViewById(R.id.kg_quick_get_code);
        getCode.performClick();
        // The code button stops being clickable once a code was requested. Waiting for that
        // ensures the request went out before the code is typed.
        MusicAccount.await(() -> !getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idle(); // the user's next tap comes later
        ((EditText) login.findViewById(R.id.kugou_login_code_ed)).setText(code);
        login.findViewById(R.id.kg_phone_login).performClick();
        return login;
    }

    @Test
    public void smsLoginIsRefusedWithoutALicence() {
        // With 1234 the login gets past the code check, so the refusal seen here comes from the
        // licence step.
        KuGouLoginActivity login = loginWith("1234");

        MusicAccount.await(() -> MusicAccount.showing(login, MusicTipsDialog.class));
        // The user id and token stay empty and no next screen starts: a refused licence leaves the
        // user signed out.
        assertEquals("", KuGouApi.getInstance().getUserId(app));
        assertEquals("", KuGouApi.getInstance().getToken2(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        KuGouLoginActivity login = loginWith("x");

        // A wrong code stops at the code check with a toast, and the licence step is never
        // reached, so its dialog stays away.
        MusicAccount.await(() -> "验证码错误！".equals(MusicAccount.toast(login)));
        assertEquals("", KuGouApi.getInstance().getUserId(app));
        assertTrue(!MusicAccount.showing(login, MusicTipsDialog.class));
    }

    @Test
    public void musicTabHidesWhenTheLicenceIsRefused() {
        // Puts a signed-in account in place without the login screen, so MainActivity starts with
        // an account whose licence is then refused.
        MusicAccount.signInUnchecked(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        MusicAccount.await(() -> MusicAccount.showing(main, MusicTipsDialog.class));
        // Runs the main looper once more after the dialog shows, so the tab changes made after it
        // have applied before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_title_music).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_title_mine).getVisibility());
        // Ends the main screen's lifecycle so the activity is not left running after the test.
        controller.pause().stop().destroy();
    }
}
