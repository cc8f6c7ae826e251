package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoginChecker;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out in the settings drops the session and starts the app anew. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public StandInServer stand = new StandInServer();
    @Rule
    public OpenPhone phone = new OpenPhone();

    @Test
    public void logoutClearsTheSession() throws Exception {
        String key = Screens.login(stand.server, "13800000002").getSessionKey();
        AppPreferences.setSessionKey(key);
        N2Application.getInstance().setSessionKey(key);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();

        settings.findViewById(R.id.log_out).performClick();

        assertEquals("", AppPreferences.getSessionKey());
        assertFalse(LoginChecker.isLoggedIn(settings));
        assertEquals(GuideActivity.class.getName(),
                shadowOf(N2Application.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
