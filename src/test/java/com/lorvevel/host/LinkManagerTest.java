package com.lorvevel.host;

import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.libcommon.LorvevelCommonListener;
import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The link manager opens an SPP or GATT link to the stand-in headset, the host initialises it, and
 * a common-manager read (chip name) goes out as a frame and comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkManagerTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    final List<String> events = new CopyOnWriteArrayList<>();
    final MmiHeadset headset = new MmiHeadset();
    LorvevelLinkManager manager;

    @Before
    public void setUp() {
        BluetoothStandIn.enableBluetooth();
        manager = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        headset.nv.put(0x1002, "AB1562".getBytes());
    }

    private HostConnection open(LinkConfig config) {
        HashMap<String, HostConnectionListener> listeners = new HashMap<>();
        listeners.put("test", new HostConnectionListener() {
            public void onHostConnected() {
                events.add("connected");
                manager.initDevice(ADDRESS);
            }
            public void onHostDisconnected() { events.add("disconnected"); }
            public void onHostWaitingConnectable() { }
            public void onHostInitialized() { events.add("initialized"); }
            public void onHostError(int code) { events.add("error " + code); }
        });
        return config instanceof SppLinkConfig
                ? manager.connect((SppLinkConfig) config, listeners)
                : manager.connect((GattLinkConfig) config, listeners);
    }

    private void readChipName(HostConnection host, LinkConfig config) throws Exception {
        LorvevelCommonMgr common = new LorvevelCommonMgr(ADDRESS, host, config);
        common.addListener("test", new LorvevelCommonListener() {
            public void onNotifyReadChipName(boolean success, String chipName) { events.add("chip " + chipName); }
            public void onNotifyReadDeviceType(byte type) { }
            public void onNotifyAvailableDstId(byte channel, byte dstId) { }
            public void OnRespSuccess(String stageName) { }
            public void onStopped(String stageName) { events.add("stopped " + stageName); }
            public void onResponseTimeout() { events.add("timeout"); }
        });
        common.readChipName();
        awaitEvent("chip AB1562");
        assertEquals(1, headset.framesWithId(0x0A00));
    }

    private void awaitEvent(final String event) throws Exception {
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void sppLinkCarriesFrames() throws Exception {
        SppLinkConfig config = new SppLinkConfig(ADDRESS);
        HostConnection host = open(config);
        BluetoothStandIn.serveSpp(host, headset);
        awaitEvent("initialized");
        readChipName(host, config);

        manager.disconnect(ADDRESS);
        awaitEvent("disconnected");
        assertTrue(!manager.isConnected(ADDRESS));
    }

    @Test
    public void gattLinkCarriesFrames() throws Exception {
        GattLinkConfig config = new GattLinkConfig(ADDRESS);
        HostConnection host = open(config);
        BluetoothStandIn.serveGatt(ADDRESS, headset);
        awaitEvent("initialized");
        readChipName(host, config);
    }
}
