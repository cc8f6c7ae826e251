/*
 * Tests the OtaFacade singleton obtained from the application context in two ways. One test
 * connects to an earbud that BluetoothStandIn serves over SPP and then disconnects. The other
 * starts a firmware transfer with no earbud connected, which must end in onFailed. The listeners
 * record named events in one list that BluetoothStandIn.await polls, and the vendor SDK singleton
 * is destroyed after each test.
 */
package com.priderio.ota;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ES303T/EF906 update screens reach the earbud through N2Service's OtaFacade: it connects over
 * SPP through the vendor SDK to the stand-in headset, reports each link state, and disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaFacadeTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * A copy-on-write list, since the listener callbacks and the await loops may run on different
     * threads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        LorvevelSdk.getInstance().destroy();
    }

    @Test
    public void connectsToTheEarbudThroughTheVendorSdkAndDisconnects() throws Exception {
        BluetoothStandIn.enableBluetooth();
        MmiHeadset headset = new MmiHeadset();
        headset.nv.put(0x1002, "AB1562".getBytes());
        headset.nv.put(0xF2B0, new byte[]{1});
        OtaFacade facade = OtaFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.setConnectionListener(new OtaManager.ConnectionStateListener() {
            public void onConnecting() {
                events.add("connecting");
            }

            public void onConnected() {
                events.add("connected");
            }

            public void onDisconnected() {
                events.add("disconnected");
            }

            public void onWaitingConnectable() {
            }

            public void onDisconnecting() {
            }
        });

        // connect must come first, because serveSpp takes the host that the SDK's connection
        // manager keeps for this address.
        facade.connect(ADDRESS, "Stand-in Buds");
        BluetoothStandIn.serveSpp(LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(ADDRESS), headset);
        BluetoothStandIn.await(() -> events.contains("connected"));
        // Checked after the connected event, so the facade's own state must agree with what the
        // listener reported.
        assertTrue(facade.isConnected());

        facade.disconnect();
        BluetoothStandIn.await(() -> events.contains("disconnected"));
        assertFalse(facade.isConnected());
    }

    @Test
    public void updateStartedWithoutTheEarbudEndsWithFailure() throws Exception {
        // Bluetooth is not enabled and no SPP service is served here, so no earbud can be reached.
        OtaFacade facade = OtaFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.setFotaListener(new OtaManager.FotaStatusListener() {
            public void onReboot() {
            }

            public void onReadyToUpdateFilesystem() {
            }

            public void onBatteryLow() {
            }

            public void onFailed() {
                events.add("failed");
            }

            public void onSucceed() {
            }

            public void onCancelled() {
            }

            public void onFotaStarted() {
            }

            public void onProgress(int progress) {
            }
        });

        facade.startDataTransfer(RuntimeEnvironment.getApplication().getFilesDir() + "/FotaPackage.bin");
        // Only onFailed records an event, so the wait ends only on failure; any other outcome
        // times out.
        BluetoothStandIn.await(() -> events.contains("failed"));
    }
}
