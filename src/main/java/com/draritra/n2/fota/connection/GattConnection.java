/*
 * Runs one Android GATT session for OTA transfers as a process-wide singleton that is first
 * obtained through getInstance, which supplies the context and the write-status listener, before
 * setListener starts a link. Control runs as a chain of platform callbacks: connect, then service
 * discovery, then an MTU request for 512, then a write to the notification descriptor. The
 * descriptor write result is reported as 666 or 444 to the request's callback and then to each
 * registered listener. Incoming notifications are wrapped in a Holder and fanned out the same way.
 * Outgoing writes use the characteristic cached during discovery, and their completion goes to the
 * static statusListener. Failures along the chain end in disconnect, which closes the handle and
 * reports 444.
 */
package com.draritra.n2.fota.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.draritra.n2.fota.battery.Holder;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.core.callback.status.StatusListener;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.core.adapter.BluetoothHelper;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.core.util.Prefs;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.api.device.OtaDevice;
import com.draritra.n2.fota.listener.OtaCallback;
import com.draritra.n2.fota.log.FileLogger;
import com.draritra.n2.fota.status.Protocol;
import com.draritra.n2.fota.uuid.OtaUuids;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton GATT transport manager for BLE/BR-EDR OTA channels.
 *
 * <p>Owns connect/discover/notify/write orchestration and reports transport
 * events to the registered listeners and the status callback.</p>
 */
public class GattConnection implements OtaCallback {

    /** Process-level singleton instance. */
    private static volatile GattConnection instance = null;

    /** Application context used for platform APIs and preferences. */
    private static Context appContext;

    /** Active GATT client handle. */
    private BluetoothGatt gatt;

    /** Remote device resolved from the request address. */
    private BluetoothDevice device;

    /** Callback tag used for diagnostic logs. */
    protected final String tag = this.getClass().getSimpleName();

    /** Active request descriptor for current transport session. */
    private OtaDevice request;

    /** Additional listeners notified alongside the main callback. */
    private static List<Listener> listeners;

    /** Listener given with the current connect request. */
    Listener callback;

    /** Receives characteristic write results. */
    static StatusListener statusListener;

    /** Lock protecting connection lifecycle callbacks. */
    private Object connectLock = new Object();

    /** Lock protecting multicast listener list iteration. */
    private Object listenersLock = new Object();

    /** Cached characteristic used for write-type OTA messages. */
    private BluetoothGattCharacteristic writeCharacteristic;

    /** Descriptor UUID whose write completion reports the subscription state. */
    private UUID notifyUuid;

    /** Negotiated ATT MTU for current link. */
    private int mtu;

    /** Callback wiring GATT lifecycle events into protocol transitions. */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        /**
         * Connection-state transition callback.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // The handle delivered by the platform replaces the field on every state change,
            // including disconnects, so later discovery and write calls act on the handle that
            // raised the event.
            GattConnection.this.gatt = gatt;
            // From API 26, when the adapter supports LE 2M, both transmit and receive PHY are
            // asked for 2M with no coding preference; this request is repeated on every state
            // change and again after discovery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (BluetoothHelper.getAdapter(appContext).isLe2MPhySupported()) {
                    GattConnection.this.gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK,
                            BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                }
            }
            GattConnection.this.saveLog(GattConnection.this.tag,
                    "onConnectionStateChange: -----");
            // Only a successful status together with STATE_CONNECTED moves on to discovery. Any
            // other pair, such as success with STATE_DISCONNECTED or connected with an error
            // status, goes to disconnect, which closes the handle and reports 444.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                GattConnection.this.notifyConnectionState(true);
            } else {
                GattConnection.this.disconnect();
            }
        }

        /**
         * Service discovery completion callback.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            GattConnection.this.saveLog(GattConnection.this.tag,
                    "onServicesDiscovered status: -----" + status);
            GattConnection.this.gatt = gatt;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (BluetoothHelper.getAdapter(appContext).isLe2MPhySupported()) {
                    GattConnection.this.gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK,
                            BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                }
            }
            // The int passed to handleServicesDiscovered is only logged there, so the
            // characteristic lookup and MTU request run in both branches.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                GattConnection.this.handleServicesDiscovered(666);
            } else {
                GattConnection.this.handleServicesDiscovered(444);
                // The cache refresh has to run before disconnect, because disconnect sets gatt to
                // null and refreshGattCache returns false without a handle.
                GattConnection.this.refreshGattCache();
                GattConnection.this.disconnect();
            }
        }

        /**
         * Characteristic write completion callback.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Every characteristic write result goes to the static statusListener, so getInstance
            // must have been given a non-null listener before the first write completes.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                statusListener.onStatus(667);
            } else {
                statusListener.onStatus(445);
            }
        }

        /**
         * Characteristic notification callback.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            GattConnection.this.saveLog(GattConnection.this.tag,
                    "onCharacteristicChanged: -----");
            // A null characteristic is only logged, and no listener is told about it.
            if (characteristic == null) {
                Log.i(GattConnection.this.tag, "onCharacteristicChanged: -----characteristic == null");
            } else {
                GattConnection.this.notifyData(characteristic.getValue());
            }
        }

        /**
         * Descriptor write callback used to confirm notification subscription.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            GattConnection.this.saveLog(GattConnection.this.tag,
                    "onDescriptorWrite: -----");
            // Only the descriptor recorded in notifyUuid by enableCharacteristicNotification is
            // reported, and other descriptor writes are ignored. The request's callback hears
            // first, then each listener under listenersLock. The protocol is tagged PROTOCOL_BLE
            // even on a BR/EDR link.
            if (descriptor.getUuid().equals(notifyUuid)) {
                if (GattConnection.this.callback != null) {
                    GattConnection.this.callback.onProgress(
                            GattConnection.this.request,
                            status == BluetoothGatt.GATT_SUCCESS ? 666 : 444,
                            Protocol.PROTOCOL_BLE);
                }
                synchronized (GattConnection.this.listenersLock) {
                    for (Listener listener : listeners) {
                        listener.onProgress(
                                GattConnection.this.request,
                                status == BluetoothGatt.GATT_SUCCESS ? 666 : 444,
                                Protocol.PROTOCOL_BLE);
                    }
                }
            }
        }

        /**
         * MTU negotiation callback used to gate notification subscription.
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            GattConnection.this.saveLog(GattConnection.this.tag,
                    "onMtuChanged: -----" + mtu);
            // A failed MTU exchange stops the chain here, because neither the size is stored nor
            // are notifications enabled. On an LE link the notification step therefore depends on
            // this success.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                GattConnection.this.mtu = mtu;
                GattConnection.this.enableNotifications();
            }
        }
    };

    /**
     * Returns the singleton GATT transport instance and binds process callbacks.
     */
    public static GattConnection getInstance(Context context, StatusListener callback) {
        // The context is replaced on every call. The status listener is replaced only when a
        // non-null one is given, so passing null, as OtaSender does, keeps the earlier listener.
        appContext = context;
        if (callback != null) {
            statusListener = callback;
        }
        // Double-checked locking on the volatile field creates the instance once. The listener
        // list is created in the same block, so it is non-null whenever an instance exists.
        if (instance == null) {
            synchronized (GattConnection.class) {
                if (instance == null) {
                    instance = new GattConnection();
                    listeners = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a GATT connection for the given request.
     */
    @Override
    public void setListener(OtaDevice request, Listener listener) {
        // Missing inputs are ignored without any report. A null appContext means getInstance has
        // not run yet.
        if (request == null || listener == null || appContext == null) {
            return;
        }
        this.request = request;
        this.connect(listener);
    }

    /**
     * Resolves transport address and initiates remote GATT connection.
     */
    private void connect(Listener listener) {
        if (listener != null) {
            this.callback = listener;
        }
        // A BR/EDR GATT request connects to the classic address, and every other protocol connects
        // to the BLE address.
        String address = request.getProtocol() == Protocol.PROTOCOL_GATT_BR_EDR
                ? request.getClassicAddress() : request.getBleAddress();
        saveLog(tag, "connect: -----" + address);
        device = BluetoothHelper.getAdapter(appContext).getRemoteDevice(address);
        startConnect();
    }

    /**
     * Executes raw Android GATT connect calls using protocol-specific transport mask.
     */
    private void startConnect() {
        // Any earlier handle is closed first so that only one client handle is held. Its late
        // callbacks still reach the same gattCallback.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        if (request.getProtocol() == Protocol.PROTOCOL_GATT_BR_EDR) {
            // autoConnect is false, so this is a direct connect. BR/EDR GATT forces the classic
            // transport, while the other branch leaves the transport choice to the platform.
            gatt = this.device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_BREDR);
        } else {
            Log.i(tag, "startConnect: -------PHY_LE_1M_MASK");
            saveLog(tag, "startConnect: -------PHY_LE_1M_MASK");
            gatt = this.device.connectGatt(appContext, false, gattCallback);
        }

    }

    /**
     * Starts asynchronous service discovery.
     */
    private boolean discoverServices() {
        // Discovery is asynchronous, and its outcome arrives in onServicesDiscovered. The boolean
        // only says whether the request was queued.
        return gatt == null ? false : gatt.discoverServices();
    }

    /**
     * Validates required OTA characteristics and continues bootstrap.
     */
    private void handleServicesDiscovered(int status) {
        saveLog(tag, "onServicesDiscovered: -----" + status);
        // The service and characteristic UUIDs come from Prefs, falling back to OtaUuids defaults.
        // As a side effect, the lookup caches writeCharacteristic for writeData.
        boolean hasMainChar = hasWriteCharacteristic(
                UUID.fromString((String) Prefs.get(appContext, "CONNECT_SERVICE", OtaUuids.connectServiceUuid.toString())),
                UUID.fromString((String) Prefs.get(appContext, "BES_CONNECT_CHARACTERISTIC", OtaUuids.connectCharacteristicUuid.toString())));

        if (hasMainChar) {
            // There are three cases. If the MTU request is refused (pre-Lollipop, no handle, or
            // the stack rejects it), notifications are enabled at once. If it is accepted on LE,
            // enabling waits for onMtuChanged. If it is accepted on BR/EDR, notifications are
            // enabled immediately. When the characteristic is missing, nothing is reported and the
            // link stays up.
            if (!requestMtu(512)) {
                enableNotifications();
            } else if (this.request.getProtocol() == Protocol.PROTOCOL_GATT_BR_EDR) {
                enableNotifications();
            }
        }
    }

    /**
     * Enables connect-characteristic notifications or emits ready state for the alternative service.
     */
    private void enableNotifications() {
        // Only a CONNECT_SERVICE set to the alternative service reports 666 without any
        // descriptor write. callback must already be set by connect.
        if (UUID.fromString((String) Prefs.get(appContext, "CONNECT_SERVICE",
                OtaUuids.connectServiceUuid.toString())).equals(OtaUuids.altConnectServiceUuid)) {
            // For the alternative service, 666 goes only to the request's callback and not to the
            // registered listeners. No descriptor is written, so onDescriptorWrite never fires for
            // this case.
            callback.onProgress(request, 666, Protocol.PROTOCOL_BLE);
        } else {
            // The descriptor UUID also comes from Prefs, with the standard client configuration
            // descriptor as its default.
            boolean result = enableCharacteristicNotification(
                    UUID.fromString((String) Prefs.get(appContext, "CONNECT_SERVICE", OtaUuids.connectServiceUuid.toString())),
                    UUID.fromString((String) Prefs.get(appContext, "BES_CONNECT_CHARACTERISTIC", OtaUuids.connectCharacteristicUuid.toString())),
                    UUID.fromString((String) Prefs.get(appContext, "BES_CONNECT_DESCRIPTOR", OtaUuids.clientConfigDescriptorUuid.toString())));
            // If any lookup or write step fails, the cache is refreshed, the link is torn down,
            // and 444 is reported through disconnect.
            if (!result) {
                refreshGattCache();
                disconnect();
            } else {
                saveLog(tag, "enableCharacteristicNotification: -----true");
            }
        }
    }

    /**
     * Resolves and caches the write characteristic used by command framing.
     */
    private boolean hasWriteCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        saveLog(tag, "setWriteCharacteristic service----- " + serviceUUID.toString()
                + "; characteristic " + characteristicUUID.toString());
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (service == null) {
            return false;
        }
        // The cache is overwritten even when the characteristic is absent, leaving it null.
        writeCharacteristic = service.getCharacteristic(characteristicUUID);
        return writeCharacteristic != null;
    }

    /**
     * Requests a custom ATT MTU when platform API level supports it.
     */
    private boolean requestMtu(int mtu) {
        // requestMtu exists only from API 21, so older platforms report false and the caller
        // enables notifications directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        return gatt != null ? gatt.requestMtu(mtu) : false;
    }

    /**
     * Enables notifications for one characteristic descriptor pair.
     */
    private boolean enableCharacteristicNotification(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (characteristic == null) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
        if (descriptor == null) {
            return false;
        }
        // Local notification routing is switched on before the descriptor write, so values that
        // arrive right after the peer enables notifying are delivered.
        boolean result = gatt.setCharacteristicNotification(characteristic, true);
        if (!result) {
            return result;
        }
        result = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!result) {
            return result;
        }
        // notifyUuid is recorded before writeDescriptor, because the completion callback can
        // arrive on a binder thread and compares against this field.
        notifyUuid = descriptorUUID;
        result = gatt.writeDescriptor(descriptor);
        return result;
    }

    /**
     * Starts service discovery on connect, or reports failure to listeners on disconnect.
     */
    private void notifyConnectionState(boolean isConnected) {
        // connectLock serialises this path with itself only. The connect branch starts discovery
        // without telling any listener, while the disconnect branch reports 444 to the callback
        // and then to each listener.
        synchronized (connectLock) {
            if (isConnected) {
                Log.i(tag, "notifyConnectionStateChanged: -----true");
                if (discoverServices()) {
                    saveLog(tag, "discoverServices: -----true");
                } else {
                    saveLog(tag, "discoverServices: -----false");
                }
            } else {
                saveLog(tag, "notifyConnectionStateChanged: -----false");
                if (callback != null) {
                    callback.onProgress(request, 444, Protocol.PROTOCOL_BLE);
                }
                synchronized (listenersLock) {
                    for (Listener listener : listeners) {
                        listener.onProgress(request, 444, Protocol.PROTOCOL_BLE);
                    }
                }
            }
        }
    }

    /**
     * Writes data with the characteristic's current write type.
     */
    public boolean writeData(byte[] data) {
        // writeCharacteristic is set only after discovery finds it. The write type is whatever was
        // last set, so after one writeDataWithoutResponse call later writeData calls also use
        // WRITE_TYPE_NO_RESPONSE.
        if (gatt != null) {
            writeCharacteristic.setValue(data);
            return gatt.writeCharacteristic(writeCharacteristic);
        } else {
            return false;
        }
    }

    /**
     * Writes data without response when characteristic supports WRITE_NO_RESPONSE.
     */
    public boolean writeDataWithoutResponse(byte[] data) {
        if (gatt != null) {
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            writeCharacteristic.setValue(data);
            return gatt.writeCharacteristic(writeCharacteristic);
        } else {
            return false;
        }
    }

    /**
     * Emits notification payloads to listeners.
     */
    private void notifyData(byte[] data) {
        // A single Holder instance is shared by the callback and all listeners for each
        // notification.
        Holder holder = new Holder();
        holder.setResult(true);
        holder.setData(data);
        if (callback != null) {
            callback.onResult(holder);
        }
        synchronized (listenersLock) {
            for (Listener listener : listeners) {
                listener.onResult(holder);
            }
        }
    }

    /**
     * Disconnects and closes any active GATT handle.
     */
    public void disconnect() {
        // The link is disconnected and then closed. Listeners are told before gatt is set to null,
        // so calling this with no handle still reports 444.
        if (gatt != null) {
            gatt.disconnect();
        }
        if (gatt != null) {
            gatt.close();
        }
        notifyConnectionState(false);
        gatt = null;
    }

    /**
     * Forces BluetoothGatt cache refresh through hidden framework API.
     */
    private boolean refreshGattCache() {
        // Calls the non-public refresh method through reflection. It returns false when there is
        // no handle or when the method cannot be found, called or accessed.
        try {
            if (gatt != null) {
                Method refresh = gatt.getClass().getMethod("refresh");
                return (Boolean) refresh.invoke(gatt);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * OtaCallback hook; disconnects the current link.
     */
    @Override
    public void onPrepared(OtaDevice request) {
        // Preparation ends the GATT link, and through disconnect reports 444 to the callback and
        // listeners.
        disconnect();
    }

    /**
     * Writes one debug line through file logger when logging is enabled.
     */
    public void saveLog(String tag, String log) {
        if (appContext == null) {
            return;
        }
        // Logging is on unless BES_SAVE_LOG is stored as false. The file name BESOTA.txt goes to
        // writeLog, any other non-empty name goes to appendLog, and an empty name writes nothing.
        String fileName = (String) Prefs.get(appContext, "BES_SAVE_LOG_NAME", "");
        if ((boolean) Prefs.get(appContext, "BES_SAVE_LOG", true)) {
            if (fileName.equals("BESOTA.txt")) {
                FileLogger.writeLog(tag, log, fileName);
            } else {
                if (fileName.length() > 0) {
                    FileLogger.appendLog(tag, log, fileName);
                }
            }
        }
    }
}
