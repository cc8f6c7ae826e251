/*
 * Keeps one host per Bluetooth address and drives its life cycle. connect checks the address and
 * the adapter, then reuses or creates a GeneralHost in connectedHosts. It attaches the caller's
 * state listeners, hands over the config and opens the bus. initDevice, disconnect, isConnected
 * and getHost then look the host up by the same address string. Hosts stay in the map after
 * disconnect so they can be reused, and only releaseAllResources empties it.
 */
package com.lorvevel.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.GeneralHost;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.HashMap;
import java.util.Map;

// WORKFLOW) 0 create an instance of manager
// WORKFLOW) 1 connect() with host (Workflow/State listener)
// WORKFLOW) 2 init() host (Workflow/State listener)
public class LorvevelLinkManager {
    /**
     * Serializes connect, disconnect and releaseAllResources; initDevice, isConnected and getHost
     * read the map without it.
     */
    private final Object lock = new Object();
    private final Context context;

    private LorvevelLogger logger = LorvevelLogger.getInstance();

    // 2. store all connected hosts (bdAddr, host)
    private HashMap<String, HostConnection> connectedHosts;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;


    // 0. Create an instance of manager
    public LorvevelLinkManager(Context context) {
        logger.i("LorvevelLinker", "Ver:3.0.4.2021102210");
        this.context = context;
        connectedHosts = new HashMap<>();
    }

    // 1. Connect with host (Workflow/State listener)
    public GeneralHost connect(SppLinkConfig config, HashMap<String, HostConnectionListener> listener) {
        return doConnect(config, listener);
    }

    public GeneralHost connect(GattLinkConfig config, HashMap<String, HostConnectionListener> listener) {
        return doConnect(config, listener);
    }

    /**
     * Returns null when the name is not a valid address, when Bluetooth services are unavailable,
     * or when the host's bus is already open. Otherwise it returns the host after openBus without
     * checking that call's result, so a failed connect reaches the caller only as onHostError. The
     * listener map must not be null.
     */
    private GeneralHost doConnect(LinkConfig config, HashMap<String, HostConnectionListener> listener) {
        logger.d("LorvevelLinker", "connect(), bdAddr= " + config.getName() + ", linkType= " + config.getTransport());
        synchronized (lock) {
            // The config name serves as both the address and the map key; checkBluetoothAddress
            // accepts only uppercase hex, so every call must use that same form.
            String bda = config.getName();
            if (!BluetoothAdapter.checkBluetoothAddress(bda)) {
                logger.d("LorvevelLinker", bda + " is not a valid Bluetooth address");
                return null;
            }

            // Cached once found; a null result is not kept, so the next connect tries again.
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    logger.e("LorvevelLinker", "Unable to obtain BluetoothManager.");
                    return null;
                }
            }

            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                logger.e("LorvevelLinker","Unable to obtain a BluetoothAdapter.");
                return null;
            }

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bda);
            if (device == null) {
                logger.e("LorvevelLinker","Device not found.  Unable to connect.");
                return null;
            }

            // A host left in the map by disconnect is reused while its bus is closed. New entries
            // are always GeneralHost instances, which keeps the cast on return valid.
            HostConnection targetHost = connectedHosts.get(bda);
            if (targetHost == null) {
                logger.d("LorvevelLinker","create a new host");
                targetHost = new GeneralHost(context, config);
                connectedHosts.put(bda, targetHost);
            } else if (targetHost != null && targetHost.isBusOpened()) {
                logger.d("LorvevelLinker", bda + " is already connected");
                return null;
            }

            // set status listener
            for (Map.Entry<String, HostConnectionListener> entry : listener.entrySet()) {
                targetHost.addStateListener(entry.getKey(), entry.getValue());
            }

            // A reused host still holds its previous config, and connectBus passes this field to
            // the state machine, so it must be replaced before openBus.
            targetHost.setDevice(config);

            targetHost.openBus();
            setHostConnected(bda, true);
            return (GeneralHost) targetHost;
        }
    }

    // 2. Initialize host (Workflow/State listener)
    public boolean initDevice(String bdAddr) {
        // Needs a prior connect with this exact address string; the result is that of the host's
        // init handshake.
        if (!BluetoothAdapter.checkBluetoothAddress(bdAddr)) {
            logger.d("LorvevelLinker", bdAddr + " is not a valid Bluetooth address");
            return false;
        }
        if (!connectedHosts.containsKey(bdAddr)) {
            logger.d("LorvevelLinker", bdAddr + " doesn't exist in connected device list.");
            return false;
        }
        HostConnection host = connectedHosts.get(bdAddr);
        return host.init();
    }

    // 4. Disconnect with host
    public boolean disconnect(String bdAddr) {
        synchronized (lock) {
            if (!BluetoothAdapter.checkBluetoothAddress(bdAddr)) {
                logger.d("LorvevelLinker", bdAddr + " is not a valid Bluetooth address");
                return false;
            }
            if (!connectedHosts.containsKey(bdAddr)) {
                logger.d("LorvevelLinker", bdAddr + " doesn't exist in connected device list.");
                return false;
            }
            // The host stays in the map so connect can reuse it; the flag is cleared before the
            // close result is returned.
            setHostConnected(bdAddr, false);
            return connectedHosts.get(bdAddr).closeBus();
        }
    }

    // 5. Check if the host is connected
    public boolean isConnected(String bdAddr) {
        if (!BluetoothAdapter.checkBluetoothAddress(bdAddr)) {
            logger.d("LorvevelLinker", bdAddr + " is not a valid Bluetooth address");
            return false;
        }
        if (!connectedHosts.containsKey(bdAddr)) {
            logger.d("LorvevelLinker", bdAddr + " doesn't exist in connected device list.");
            return false;
        }
        // Reports the live bus state, not the flag set by connect and disconnect.
        return connectedHosts.get(bdAddr).isBusOpened();
    }


    /**
     * Null for an address never connected, or after releaseAllResources.
     */
    public HostConnection getHost(String bdAddr) {
        return connectedHosts.get(bdAddr);
    }

    public Context getContext() {
        return context;
    }

    public void releaseAllResources() {
        logger.d("LorvevelLinker", "releaseAllResource()");
        synchronized (lock) {
            // Listeners are cleared first, so teardown reports nothing to callers, and an
            // exception from one host is logged while the loop moves on. Only open buses are
            // closed, but every host is released, and the emptied map makes later connects build
            // fresh hosts.
            for (HostConnection host : connectedHosts.values()) {
                try {
                    if (host == null) {
                        logger.d("LorvevelLinker", "host == null");
                        continue;
                    } else {
                        host.clearDataListeners();
                        host.clearStateListeners();
                        if (host.isBusOpened()) {
                            host.setConnected(false);
                            host.closeBus();
                        }

                        host.release();
                    }
                }
                catch (Exception ex) {
                    logger.e(ex);
                }
            }
            this.connectedHosts.clear();
        }
    }


    private void setHostConnected(String bdAddr, boolean isConnected) {
        // Assumes the address is in the map; both callers check for it or insert it first.
        HostConnection host = connectedHosts.get(bdAddr);
        host.setConnected(isConnected);
    }
}
