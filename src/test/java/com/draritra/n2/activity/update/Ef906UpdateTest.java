/*
 * Runs the EF906 update through the shared SdkEarbudUpdateTest.update routine, passing an
 * Ef906Device and the EF906OtaActivity screen the route must reach, with the RealSleepClock shadow
 * in place.
 */
package com.draritra.n2.activity.update;

import com.draritra.n2.activity.EF906OtaActivity;
import com.draritra.n2.activity.ota.RealSleepClock;
import com.draritra.n2.device.Ef906Device;
import com.draritra.n2.device.ProductType;
import com.lorvevel.sdk.LorvevelSdk;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** EF906: the routed screen sends the checked image through N2Service's OtaFacade to the earbud. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class Ef906UpdateTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        // LorvevelSdk is a process-wide singleton, so it is destroyed after each test together
        // with the screen state.
        LorvevelSdk.getInstance().destroy();
        UpdateScreen.release();
    }

    @Test
    public void imageIsSentThroughTheFacade() throws Exception {
        SdkEarbudUpdateTest.update(server.server, ProductType.EF906.getType(), new Ef906Device(), EF906OtaActivity.class);
    }
}
