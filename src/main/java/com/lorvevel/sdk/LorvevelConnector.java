/*
 * Opens and tracks a Bluetooth link to one device at a time through the link manager, and reports
 * each connection stage to listeners as an integer status code. connect stores the device and
 * opens a GATT or SPP link with hostListener attached. The host callbacks then reset the SDK
 * singleton, initialize the device, and read its device type and chip name. The chip name result
 * sets the SDK's chipType and chipInitialized, which the SDK's control getters depend on, and then
 * starts a TWS status read. Failed reads, host errors and disconnects each send a status code, and
 * a failed read also closes the link.
 */
package com.lorvevel.sdk;

import android.content.Context;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ChipType;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.ConnectionUUID;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LorvevelConnector {
    String logTag = "LorvevelConnector";
    LorvevelLogger logger = LorvevelLogger.getInstance();
    ConnectionListener connectionListener;
    /**
     * Holds status listeners without duplicates. Its monitor also serializes connect, disconnect,
     * listener registration and every status broadcast.
     */
    ConcurrentLinkedQueue<ConnectionListener> connectionListeners;

    LorvevelDevice device;
    /**
     * Bitwise OR of the BLE and SPP protocol values, so both bits are set from construction.
     */
    int protocols;
    /**
     * Decides what onHostDisconnected does: reopen the same host link when true, or release the
     * SDK managers when false.
     */
    boolean twsEnabled = false;
    LorvevelLinkManager connectionManager;

    public LorvevelConnector(Context context) {
        connectionManager = new LorvevelLinkManager(context);
        protocols = ConnectionProtocol.PROTOCOL_BLE.getValue() | ConnectionProtocol.PROTOCOL_SPP.getValue();
        connectionListeners = new ConcurrentLinkedQueue<>();
    }

    public void setTwsEnabled(boolean enable) {
        twsEnabled = enable;
    }

    public LorvevelDevice getDevice() {
        return device;
    }

    /**
     * Registered under logTag for each link that connect opens; its callbacks move the SDK through
     * link setup and teardown.
     */
    private HostConnectionListener hostListener = new HostConnectionListener() {
        @Override
        public void onHostConnected() {
            // Clearing SDK controls, chip type and the flow queue before initDevice keeps requests
            // and controls from an earlier link out of the new one.
            LorvevelSdk.getInstance().resetManagers();
            LorvevelSdk.getInstance().clearFlows();
            connectionManager.initDevice(device.getTargetAddr());
        }

        @Override
        public void onHostDisconnected() {
            notifyConnectionStatus(1022);
            // With TWS enabled, the link for the same address is reopened and the SDK managers
            // stay alive. Otherwise the commanders and runners behind the managers are destroyed.
            if (twsEnabled) {
                connectionManager.getHost(device.getTargetAddr()).reopen();
            } else {
                LorvevelSdk.getInstance().releaseManagers();
            }
        }

        @Override
        public void onHostWaitingConnectable() {
            notifyConnectionStatus(1001);
        }

        @Override
        public void onHostInitialized() {
            // getEventControl builds or reuses the common control for the current device, so both
            // reads go through one control. Their results arrive in deviceTypeListener and
            // chipInfoListener.
            LorvevelSdk.getInstance().getEventControl().getDeviceType(deviceTypeListener);
            LorvevelSdk.getInstance().getEventControl().getChipName(chipInfoListener);
        }

        @Override
        public void onHostError(int misc) {
            logger.e(logTag, "onHostError: " + misc);
            notifyConnectionStatus(1031);
        }
    };

    /**
     * Its success path is what sets chipInitialized, which the SDK's FOTA, PEQ and device control
     * getters need before they return anything.
     */
    LorvevelDeviceListener chipInfoListener = new LorvevelDeviceListener() {
        @Override
        public void onChanged(LorvevelStatusCode status, LorvevelBaseMsg lorvevelBaseMsg) {

        }

        @Override
        public void onRead(LorvevelStatusCode status, LorvevelBaseMsg lorvevelBaseMsg) {
            if (status == LorvevelStatusCode.STATUS_SUCCESS) {
                String chipName = ((String) lorvevelBaseMsg.getMsgContent()).toUpperCase();
                // Longer names are tested first because contains matches substrings. A name such
                // as "XAB1562E" also contains "AB1562", and "AB1568_DUAL_CHIP" also contains
                // "AB1568", so reversing the order would pick the single-chip types. The text is
                // upper-cased first, so "ab1562e" still matches, and a name that matches none of
                // the tests becomes AB155x.
                if (chipName.contains("AB1562E")) {
                    LorvevelSdk.getInstance().chipType = ChipType.AB1562E;
                }
                else if (chipName.contains("AB1562")) {
                    LorvevelSdk.getInstance().chipType = ChipType.AB1562;
                }
                else if (chipName.contains("AB1565_DUAL_CHIP")) {
                    LorvevelSdk.getInstance().chipType = ChipType.AB1565_DUAL;
                }
                else if (chipName.contains("AB1568_DUAL_CHIP")) {
                    LorvevelSdk.getInstance().chipType = ChipType.AB1568_DUAL;
                }
                else if (chipName.contains("AB1565") || chipName.contains("AB1568") || chipName.startsWith("MT")) {
                    LorvevelSdk.getInstance().chipType = ChipType.AB1568;
                }
                else {
                    LorvevelSdk.getInstance().chipType = ChipType.AB155x;
                }
                // Set before the broadcast so that a listener reacting to 1012 already sees
                // chipInitialized as true and can get controls.
                LorvevelSdk.getInstance().chipInitialized = true;
                notifyConnectionStatus(1012);
                // The answer arrives in twsStatusListener, which stores it in the SDK's
                // twsConnected flag.
                if (LorvevelSdk.getInstance().getDeviceControl() != null) {
                    LorvevelSdk.getInstance().getDeviceControl().getTwsConnectStatus(twsStatusListener);
                }
            }
            else {
                // A failed chip name read ends the connection: status 1032, then disconnect, which
                // sends 1021 when a device is set.
                notifyConnectionStatus(1032);
                disconnect();
            }
        }
    };

    LorvevelDeviceListener twsStatusListener = new LorvevelDeviceListener() {
        @Override
        public void onChanged(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {

        }

        @Override
        public void onRead(LorvevelStatusCode status, LorvevelBaseMsg lorvevelBaseMsg) {
            if (status == LorvevelStatusCode.STATUS_SUCCESS) {
                // The message content is cast to Boolean. Only a successful read changes the flag.
                LorvevelSdk.getInstance().twsConnected = (Boolean) lorvevelBaseMsg.getMsgContent();
            }
        }
    };

    LorvevelDeviceListener deviceTypeListener = new LorvevelDeviceListener() {
        @Override
        public void onChanged(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {

        }

        @Override
        public void onRead(LorvevelStatusCode status, LorvevelBaseMsg lorvevelBaseMsg) {
            if (status == LorvevelStatusCode.STATUS_SUCCESS) {
                // Only the type is stored here. Unlike the chip name result, this sets no flag and
                // sends no status on success.
                LorvevelSdk.getInstance().deviceType = (DeviceType) lorvevelBaseMsg.getMsgContent();
            }
            else {
                notifyConnectionStatus(1032);
                disconnect();
            }
        }
    };

    /**
     * Sends 1011, records the device, and opens a GATT link when the preferred protocol is BLE or
     * an SPP link for any other value, each built from the address alone.
     */
    public void connect(LorvevelDevice lorvevelDevice) {
        logger.d(logTag, "connect(): " + lorvevelDevice.getTargetAddr());
        synchronized (connectionListeners) {
            notifyConnectionStatus(1011);
            device = lorvevelDevice;
            HashMap<String, HostConnectionListener> listeners = new HashMap<>();
            listeners.put(logTag, hostListener);
            HostConnection connection;
            if (lorvevelDevice.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
                logger.d(logTag, "PROTOCOL_BLE");
                GattLinkConfig config = new GattLinkConfig(device.getTargetAddr());
                connection = connectionManager.connect(config, listeners);
            } else {
                logger.d(logTag, "PROTOCOL_SPP");
                SppLinkConfig config = new SppLinkConfig(device.getTargetAddr());
                connection = connectionManager.connect(config, listeners);
            }
            // Automatic reopen is turned off for the new link, leaving reopening to
            // onHostDisconnected when TWS is enabled.
            connection.setReopenEnabled(false);
        }
    }

    /**
     * Same as connect(LorvevelDevice) but with caller-given UUIDs. If a UUID the chosen protocol
     * needs is null, the call ends with no link opened, after 1011 was sent and device was
     * replaced.
     */
    public void connect(LorvevelDevice lorvevelDevice, ConnectionUUID uuid) {
        logger.d(logTag, "connect(): " + lorvevelDevice.getTargetAddr());
        synchronized (connectionListeners) {
            notifyConnectionStatus(1011);
            device = lorvevelDevice;
            HashMap<String, HostConnectionListener> listeners = new HashMap<>();
            listeners.put(logTag, hostListener);
            HostConnection connection;
            if (lorvevelDevice.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
                logger.d(logTag, "PROTOCOL_BLE");
                if (uuid.getBleServiceUUID() == null) {
                    logger.d(logTag, "BLE Service UUID == null");
                    return;
                }

                if (uuid.getBleTxUUID() == null) {
                    logger.d(logTag, "BLE Tx UUID == null");
                    return;
                }

                if (uuid.getBleRxUUID() == null) {
                    logger.d(logTag, "BLE Rx UUID == null");
                    return;
                }

                GattLinkConfig config = new GattLinkConfig(device.getTargetAddr(),
                        uuid.getBleServiceUUID(),
                        uuid.getBleTxUUID(),
                        uuid.getBleRxUUID());
                connection = connectionManager.connect(config, listeners);
            }
            else {
                logger.d(logTag, "PROTOCOL_SPP");
                if (uuid.getSppUUID() == null) {
                    logger.d(logTag, "SPP UUID == null");
                    return;
                }
                SppLinkConfig config = new SppLinkConfig(device.getTargetAddr(), uuid.getSppUUID());
                connection = connectionManager.connect(config, listeners);
            }
            connection.setReopenEnabled(false);
        }
    }

    /**
     * Sends no status and does nothing when no device was ever connected. device is kept
     * afterwards, so a later call targets the same address again.
     */
    public void disconnect() {
        logger.d(logTag, "disconnect()");
        synchronized (connectionListeners) {
            if (device == null) {
                logger.d(logTag, "mLorvevelDevice == null");
                return;
            }
            notifyConnectionStatus(1021);
            connectionManager.disconnect(device.getTargetAddr());
        }
    }

    /**
     * Listeners are dropped before link resources are released, so any status sent during that
     * teardown reaches no listener.
     */
    public void destroy() {
        logger.d(logTag, "destroy()");
        connectionListener = null;
        synchronized (connectionListeners) {
            connectionListeners.clear();
        }
        connectionManager.releaseAllResources();
    }

    public LorvevelLinkManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * contains compares with equals, so adding the same listener twice keeps a single entry.
     * Listeners are notified in the order they were added.
     */
    public void addConnectionListener(ConnectionListener connectionListener) {
        logger.d(logTag, "registerConnectionListener()");
        synchronized (connectionListeners) {
            if (!connectionListeners.contains(connectionListener)) {
                connectionListeners.add(connectionListener);
            }
        }
    }

    /**
     * Queued listeners are called first, then the connectionListener field. The callbacks run
     * inside the connectionListeners monitor, so they hold up connect, disconnect and other
     * broadcasts on other threads until they return.
     */
    private void notifyConnectionStatus(int status) {
        logger.d(logTag, "notifyConnectionStatus: " + status);
        synchronized (connectionListeners) {
            for (ConnectionListener listener : connectionListeners) {
                listener.onStatusChanged(status);
            }

            if (connectionListener != null) {
                connectionListener.onStatusChanged(status);
            }
        }
    }

    /**
     * Receives the codes passed to notifyConnectionStatus, for example 1011 when connect starts
     * and 1021 when disconnect starts.
     */
    public interface ConnectionListener {
        public void onStatusChanged(int status);
    }
}
