package com.draritra.n2.application;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoginChecker;
import com.priderio.network.ApiRequests;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session every request carries: a key the server no longer knows is dropped for good. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aKeyTheServerRefusesIsNoLongerUsed() {
        N2Application app = N2Application.getInstance();
        // Signed in, as the login reply leaves the app.
        app.setConnecting(true);
        app.setSessionKey("key-from-another-phone");
        AppPreferences.setSessionKey("key-from-another-phone");
        // The assertFalse at the end proves something only because this precondition holds first.
        assertTrue(LoginChecker.isLoggedIn(app));

        ApiRequests.bindDevice(ProductType.ES602.getType(), "AA:BB:CC:DD:EE:02", "sig-2", null, null);
        // The preferences key is polled for because the reply is handled after bindDevice returns,
        // not during the call.
        await(() -> AppPreferences.getSessionKey().isEmpty());

        assertEquals("", app.getSessionKey());
        assertFalse(LoginChecker.isLoggedIn(app));
    }
}
