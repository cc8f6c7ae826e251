package com.lorvevel.standin;

import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Test helper: opens the SDK's SPP link to a StandInHeadset served behind Robolectric's Bluetooth
 * and waits until the host is initialized.
 */
public final class HeadsetLink {
    public static final String ADDRESS = "00:11:22:33:44:55";

    private HeadsetLink() {
    }

    public static HostConnection open(final LorvevelLinkManager links, StandInHeadset headset) throws Exception {
        BluetoothStandIn.enableBluetooth();
        // A one-element array because the anonymous listener can only capture final locals, yet it
        // must set the flag that await polls.
        final boolean[] initialized = new boolean[1];
        HashMap<String, HostConnectionListener> listeners = new HashMap<>();
        listeners.put("HeadsetLink", new HostConnectionListener() {
            public void onHostConnected() { links.initDevice(ADDRESS); }
            public void onHostDisconnected() { }
            public void onHostWaitingConnectable() { }
            public void onHostInitialized() { initialized[0] = true; }
            public void onHostError(int code) { }
        });
        HostConnection host = links.connect(new SppLinkConfig(ADDRESS), listeners);
        BluetoothStandIn.serveSpp(host, headset);
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return initialized[0];
            }
        });
        return host;
    }

    /**
     * Same as above, with a new link manager for the application context.
     */
    public static HostConnection open(StandInHeadset headset) throws Exception {
        return open(new LorvevelLinkManager(RuntimeEnvironment.getApplication()), headset);
    }
}
