/*
 * Robolectric tests of AboutUsActivity against the StandInServer rule, with the server's latest
 * version set relative to the installed version code, so the tests hold whatever that code is. One
 * test puts the server one version ahead and expects the upgrade text and reminder. The other sets
 * equal versions, expects the up-to-date text with no reminder, and follows both agreement links.
 */
package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.draritra.n2.application.N2Application;
import com.priderio.common.AppUtils;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the installed version against the server's latest (1500), and the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Rule
    public StandInServer stand = new StandInServer();
    @Rule
    public OpenPhone phone = new OpenPhone();

    private int installed;

    @Before
    public void service() {
        // Read from the app itself, so each server version below is installed or installed + 1 and
        // never a fixed number.
        installed = AppUtils.getVersionCode(N2Application.getInstance());
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        stand.server.setAppVersion(installed + 1, "");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView status = about.findViewById(R.id.find_upgrade_text);
        // The answer arrives later than setup, so the test waits on the text instead of asserting
        // right away.
        await(() -> about.getString(R.string.find_upgrade).contentEquals(status.getText()));
        assertEquals(View.VISIBLE, about.findViewById(R.id.app_upgrade_reminder).getVisibility());
    }

    @Test
    public void theSameVersionIsUpToDateAndTheAgreementsOpen() throws Exception {
        stand.server.setAppVersion(installed, "");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The reply has come when the server's answer to a later request has come too.
        Screens.send(com.draritra.message.ClientActionOuterClass.ClientAction.ACTION_COMPARE_APP_VERSION, null, null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(about.getString(R.string.no_upgrade), ((TextView) about.findViewById(R.id.find_upgrade_text)).getText().toString());
        // Expected GONE, not INVISIBLE.
        assertEquals(View.GONE, about.findViewById(R.id.app_upgrade_reminder).getVisibility());

        about.findViewById(R.id.user_agreement).performClick();
        // getNextStartedActivity() removes the intent it returns, so the privacy check below sees
        // only the next start.
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.privacy_agreement).performClick();
        assertEquals(PrivacyAgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
