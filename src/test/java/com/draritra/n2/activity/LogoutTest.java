/*
 * Two logout paths, both against the test server. The logout button on SystemSettingActivity
 * clears the stored session and starts GuideActivity. After a real code login, the logout entry on
 * OneMoreFunctionActivity turns into a login entry that opens NumberLoginActivity.
 */
package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoginChecker;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out in the settings drops the session and starts the app anew; after a logout the menu offers the login again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public StandInServer stand = new StandInServer();
    @Rule
    public OpenPhone phone = new OpenPhone();

    @Test
    public void logoutClearsTheSession() throws Exception {
        // The key from a real login is stored in both the preferences and the application, so the
        // logout has both to clear.
        String key = Screens.login(stand.server, "13800000002").getSessionKey();
        AppPreferences.setSessionKey(key);
        N2Application.getInstance().setSessionKey(key);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();

        settings.findViewById(R.id.log_out).performClick();

        // An empty stored key and LoginChecker both show the session is gone.
        assertEquals("", AppPreferences.getSessionKey());
        assertFalse(LoginChecker.isLoggedIn(settings));
        // The activity is started on the application, so it is read from the application's shadow,
        // not the settings screen's.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(N2Application.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLogoutTheMenusLoginEntryOpensTheLoginScreen() {
        ConnectedHeadset.connect(ProductType.ES602.getType(), "00:11:22:33:44:66");
        NumberLoginActivity login = Robolectric.buildActivity(NumberLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_et)).setText("13800000003");
        // The code the test server recorded for the number is typed in as a user would.
        login.findViewById(R.id.verification_code_btn).performClick();
        await(() -> stand.server.codeSentTo("13800000003") != null);
        ((EditText) login.findViewById(R.id.verification_code_et)).setText(stand.server.codeSentTo("13800000003"));
        login.findViewById(R.id.login_btn).performClick();
        // The login has finished once it starts its next screen.
        await(() -> shadowOf(login).getNextStartedActivity() != null);

        // This menu instance only performs the logout; a fresh one is built below so its entry is
        // bound after the logout.
        Robolectric.buildActivity(OneMoreFunctionActivity.class).setup().get().binding.myOverseaLoginOut.performClick();

        OneMoreFunctionActivity menu = Robolectric.buildActivity(OneMoreFunctionActivity.class).setup().get();
        assertEquals(menu.getString(R.string.login_oversea_sign_in), menu.binding.myOverseaLoginOut.getText().toString());
        menu.binding.myOverseaLoginOut.performClick();
        assertEquals(NumberLoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
