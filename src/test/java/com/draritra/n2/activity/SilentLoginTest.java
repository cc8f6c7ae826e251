package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start logs in silently with the session key kept from the last login. */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {
    @Rule
    public StandInServer stand = new StandInServer();
    @Rule
    public OpenPhone phone = new OpenPhone();

    @Test
    public void theKeptKeyLogsInAtStart() throws Exception {
        // The key must be saved before Screens.start, because the start is where the app picks it
        // up.
        String key = Screens.login(stand.server, "13800000001").getSessionKey();
        AppPreferences.setSessionKey(key);
        ActivityController<MainActivity> main = Screens.start();
        try {
            await(() -> N2Application.getInstance().getLoginResponse() != null);
            assertTrue(N2Application.getInstance().isConnecting());
            assertEquals(key, N2Application.getInstance().getLoginResponse().getSessionKey());
        } finally {
            main.pause().stop().destroy();
        }
    }
}
