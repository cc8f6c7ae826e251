/*
 * Opens and closes one SPP connection through the SDK's LorvevelLinkManager and relays its events
 * to listeners kept by tag. connect stores the address, announces connecting and hands
 * hostListener to the manager. When the host reports connected, that address goes to initDevice,
 * and listeners hear OnConnected only after initialization. The address field is read by
 * disconnect and by the host callbacks, so it always holds the address from the latest connect.
 */
package com.priderio.android.lib.transport;

import android.content.Context;

import com.lorvevel.frame.PacketParser.OnLorvevelRespTimeoutListener;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.priderio.android.lib.transport.connection.OnLorvevelConnStateListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SPP link to one headset that a firmware-update screen opens: the SDK's LorvevelLinkManager
 * connects and initializes the host, and the screen's listeners hear its state and unanswered
 * commands.
 */
public class LorvevelLink {
    private static final String TAG = "LorvevelLink";

    private final LorvevelLinkManager links;
    private final ConcurrentHashMap<String, OnLorvevelConnStateListener> connListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, OnLorvevelRespTimeoutListener> timeoutListeners = new ConcurrentHashMap<>();
    private String address;
    /**
     * -1 means unset: only a value above zero is passed to the host, so 0 or a negative value
     * leaves setResponseTimeout uncalled.
     */
    private int responseTimeout = -1;

    public LorvevelLink(Context context) {
        links = new LorvevelLinkManager(context.getApplicationContext());
    }

    public LorvevelLinkManager getLinkManager() {
        return links;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Read only inside connect, so the value takes effect on the next connect and not on a host
     * that is already open.
     */
    public void setResponseTimeout(int millis) {
        responseTimeout = millis;
    }

    /**
     * A second listener under the same tag replaces the first.
     */
    public void registerOnConnStateListener(String tag, OnLorvevelConnStateListener listener) {
        connListeners.put(tag, listener);
    }

    public void unregisterOnConnStateListener(String tag) {
        connListeners.remove(tag);
    }

    public void registerOnRespTimeoutListener(String tag, OnLorvevelRespTimeoutListener listener) {
        timeoutListeners.put(tag, listener);
    }

    /** Opens the link; a refused connect (bad address, no Bluetooth, already open) is heard as a timeout. */
    public void connect(String address) {
        this.address = address;
        for (OnLorvevelConnStateListener l : connListeners.values()) {
            l.OnConnecting();
        }
        // The manager takes its listeners as a map keyed by tag; this link puts in only its own
        // hostListener.
        HashMap<String, HostConnectionListener> map = new HashMap<>();
        map.put(TAG, hostListener);
        HostConnection host = links.connect(new SppLinkConfig(address), map);
        if (host == null) {
            for (OnLorvevelConnStateListener l : connListeners.values()) {
                l.OnConnectionTimeout();
            }
            return;
        }
        if (responseTimeout > 0) {
            host.setResponseTimeout(responseTimeout);
        }
        // Attached only after the null check, since a refused connect leaves no host to watch.
        host.addDataListener(TAG, timeoutWatcher);
    }

    public void disconnect() {
        // Without a prior connect there is no address to disconnect, so listeners hear nothing.
        if (address == null) {
            return;
        }
        for (OnLorvevelConnStateListener l : connListeners.values()) {
            l.OnDisConnecting();
        }
        links.disconnect(address);
    }

    private final HostConnectionListener hostListener = new HostConnectionListener() {
        @Override
        public void onHostConnected() {
            // OnConnected is held back until onHostInitialized, so listeners never see a link that
            // is connected but not yet initialized.
            links.initDevice(address);
        }

        @Override
        public void onHostInitialized() {
            for (OnLorvevelConnStateListener l : connListeners.values()) {
                l.OnConnected(address);
            }
        }

        @Override
        public void onHostWaitingConnectable() {
        }

        @Override
        public void onHostDisconnected() {
            for (OnLorvevelConnStateListener l : connListeners.values()) {
                l.OnDisconnected();
            }
        }

        @Override
        public void onHostError(int errorCode) {
            // Every host error, whatever its code, reaches listeners as an unexpected disconnect;
            // the code itself is not passed on.
            for (OnLorvevelConnStateListener l : connListeners.values()) {
                l.OnUnexpectedDisconnected();
            }
        }
    };

    private final HostPacketListener timeoutWatcher = new HostPacketListener() {
        @Override
        public boolean onHostPacketReceived(byte[] packet) {
            // Packets are ignored here; this listener exists for the schedule timeouts below.
            return false;
        }

        @Override
        public void onHostScheduleTimeout(TxScheduler.TxData txData) {
            for (OnLorvevelRespTimeoutListener l : timeoutListeners.values()) {
                l.OnRespTimeout();
            }
        }
    };
}
