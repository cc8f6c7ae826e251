/*
 * Manages several headset models over BLE and classic Bluetooth from one shared manager that
 * getInstance caches. The productModel value selects the service, write and notify UUIDs. The GATT
 * callback caches the matching characteristics per device address and queues the first reads and
 * notification requests. It then routes notified data to mCallbacks, the UART receive buffer, the
 * heart-rate handlers and the OTA receivers. Outgoing commands come from CmdContent and are
 * written by sendCmd in 20-byte pieces, by sendUpgradePackageCmd in 210-byte pieces, or queued on
 * WriteThread for the OTA characteristic once initWrite has started it. Classic headset and A2DP
 * links are bonded, connected and disconnected through profile proxies and methods looked up by
 * reflection, acting on the device kept in the application state store.
 */
package com.draritra.n2.n2_ble;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothProfile.ServiceListener;
import android.content.Context;
import android.util.Log;

import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.ble.BleUartDataDeal;
import com.draritra.n2.n2_ble.bluetooth.ble.CmdContent;
import com.draritra.n2.n2_ble.bluetooth.profile.BleManager;
import com.draritra.n2.utils.DateUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.HexUtils2;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The generic argument types mCallbacks, which receives command bytes, heart-rate values, step
 * counts and sensor positions from the GATT callback. Per-device state such as the cached service
 * and characteristics lives in the record returned by getConnectDevice(address), so each connected
 * address keeps its own set.
 */
public class IBleManager extends BleManager<IManagerCallbacks> {

    private static final String TAG = "N2Bluetooth";
    /**
     * Holds the same value as HR_SERVICE_UUID below.
     */
    public static final UUID FILTER_SERVICE_UUID = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    /**
     * The N2 service, notify and write UUIDs are returned by the three lookups for N2_PRODUCT.
     */
    public static final UUID N2_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID N2_NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID N2_WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * These three IBFREE_PLUS values are the defaults each lookup starts from, so any product type
     * not listed in a switch ends up here. The E1001, E1020 and E1004 groups below carry the very
     * same three strings, so those models resolve to one identical service and characteristic set.
     */
    public static final UUID IBFREE_PLUS_SERVICE_UUID = UUID.fromString("e6781ec0-bce6-11e5-8439-0002a5d5c51b");
    public static final UUID IBFREE_PLUS_NOTIFY_UUID = UUID.fromString("18ac9920-bce7-11e5-ae01-0002a5d5c51b");
    public static final UUID IBFREE_PLUS_WRITE_UUID = UUID.fromString("09412640-bce7-11e5-9e04-0002a5d5c51b");

    public static final UUID E1001_SERVICE_UUID = UUID.fromString("e6781ec0-bce6-11e5-8439-0002a5d5c51b");
    public static final UUID E1001_NOTIFY_UUID = UUID.fromString("18ac9920-bce7-11e5-ae01-0002a5d5c51b");
    public static final UUID E1001_WRITE_UUID = UUID.fromString("09412640-bce7-11e5-9e04-0002a5d5c51b");

    /**
     * S1001 has its write characteristic under a second service, S1001_WRITE_SETVICE_UUID.
     * isRequiredServiceSupported falls back to that service when the main one has no
     * characteristic matching the write UUID.
     */
    public static final UUID S1001_SERVICE_UUID = UUID.fromString("00006666-0000-1000-8000-00805F9B34FB");
    public static final UUID S1001_NOTIFY_UUID = UUID.fromString("00008888-0000-1000-8000-00805F9B34FB");
    public static final UUID S1001_WRITE_SETVICE_UUID = UUID.fromString("00007777-0000-1000-8000-00805F9B34FB");
    public static final UUID S1001_WRITE_UUID = UUID.fromString("00008877-0000-1000-8000-00805F9B34FB");

    public static final UUID E1020_SERVICE_UUID = UUID.fromString("e6781ec0-bce6-11e5-8439-0002a5d5c51b");
    public static final UUID E1020_NOTIFY_UUID = UUID.fromString("18ac9920-bce7-11e5-ae01-0002a5d5c51b");
    public static final UUID E1020_WRITE_UUID = UUID.fromString("09412640-bce7-11e5-9e04-0002a5d5c51b");

    public static final UUID E1004_SERVICE_UUID = UUID.fromString("e6781ec0-bce6-11e5-8439-0002a5d5c51b");
    public static final UUID E1004_NOTIFY_UUID = UUID.fromString("18ac9920-bce7-11e5-ae01-0002a5d5c51b");
    public static final UUID E1004_WRITE_UUID = UUID.fromString("09412640-bce7-11e5-9e04-0002a5d5c51b");

    /**
     * The E1026 and E1022 OTA strings differ only in letter case. UUID.fromString parses hex
     * without regard to case, so the pairs compare equal, and both branches of the E1022/E1026
     * checks end up looking up the same service and characteristic.
     */
    public static final UUID E1026_OTA_READ_WRITE_UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001");
    public static final UUID E1026_OTA_SERVICE_UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0000");

    public static final UUID E1022_OTA_SERVICE_UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0000");
    public static final UUID E1022_OTA_READ_WRITE_UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0001");

    /**
     * The heart-rate service has two characteristics. The sensor location one is read once after
     * connecting, and the measurement one is subscribed to for notifications.
     */
    public static final UUID HR_SERVICE_UUID = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    private static final UUID HR_SENSOR_LOCATION_CHARACTERISTIC_UUID = UUID.fromString("00002A38-0000-1000-8000-00805f9b34fb");
    private static final UUID HR_CHARACTERISTIC_UUID = UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");

    public static final UUID EHD9001BA_WRITE_UUID = UUID.fromString("43484152-2dab-3241-6972-6f6861424c45");
    public static final UUID EHD9001BA_NOTIFY_UUID = UUID.fromString("43484152-2dab-3141-6972-6f6861424c45");
    public static final UUID EHD9001BA_SERVICE_UUID = UUID.fromString("5052494d-2dab-0341-6972-6f6861424c45");

    /**
     * The write and notify UUIDs are the same here, so for ESS3001T one characteristic is both
     * written and notified. onCharacteristicNotified also forwards its data to ess3001TCallback.
     */
    public static final UUID ESS3001T_WRITE_UUID = UUID.fromString("00004c45-0000-1000-8000-00805f9b34fb");
    public static final UUID ESS3001T_NOTIFY_UUID = UUID.fromString("00004c45-0000-1000-8000-00805f9b34fb");
    public static final UUID ESS3001T_SERVICE_UUID = UUID.fromString("00004d45-0000-1000-8000-00805f9b34fb");

    public static final UUID ECS3001T_WRITE_UUID = UUID.fromString("03000300-0000-1000-8000-009278563412");
    public static final UUID ECS3001T_NOTIFY_UUID = UUID.fromString("02000200-0000-1000-8000-009178563412");
    public static final UUID ECS3001T_SERVICE_UUID = UUID.fromString("01000100-0000-1000-8000-009078563412");

    /** Keeps the headset proxy, closing the one it replaces. */
    private void keepHeadsetProxy(BluetoothProfile proxy) {
        // The reference check keeps the proxy from being closed when the system hands the same
        // object in again. In that case the field just keeps pointing at it.
        if (mBluetoothHeadset != null && mBluetoothHeadset != proxy) {
            getBluetoothAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        }
        // The cast requires a headset proxy; both callers only pass one after checking that the
        // profile is HEADSET.
        mBluetoothHeadset = (BluetoothHeadset) proxy;
    }

    /**
     * Queue entry for WriteThread: the target address, the characteristic and the value that gets
     * written to it.
     */
    public class WriteEn {
        public BluetoothGattCharacteristic mWrite;
        public String address;
        /**
         * Holds the array taken from the characteristic when the entry is queued. run() puts it
         * back with setValue right before writing, because every queued entry for an address
         * shares one characteristic object whose value later sends overwrite.
         */
        public byte[] value;
    }

    /**
     * Looks up ProductType by productModel and returns its service UUID. Unlike the write and
     * notify lookups it has no cases for the E1022 and E1026 models, so they get the default,
     * which equals the E1004 value they use for writing and notifying.
     */
    private UUID getServiceUUID() {
        Logger2.traceTagged("N2Bluetooth", "getServiceUUID productModel = " + productModel);
        UUID mUUID = IBFREE_PLUS_SERVICE_UUID;
        switch (ProductType.getByValue(productModel)) {
            case N2_PRODUCT:
                mUUID = N2_SERVICE_UUID;
                break;
            case E1001_PRODUCT:
            case E1001EN_PRODUCT:
                mUUID = E1001_SERVICE_UUID;
                break;
            case E1004_PRODUCT:
                mUUID = E1004_SERVICE_UUID;
                break;
            case E1020_PRODUCT:
            case E1020EN_PRODUCT:
            case E1020BS_PRODUCT:
                mUUID = E1020_SERVICE_UUID;
                break;
            case S1001_PRODUCT:
            case S1001_EN_PRODUCT:
                mUUID = S1001_SERVICE_UUID;
                break;
            // ESD6001B and ES901 reuse the E1001 values here and in the two lookups below.
            case ESD6001B:
            case ES901:
                mUUID = E1001_SERVICE_UUID;
                break;
            case EHD9001BA:
            case EHD9001BA_EN:
                mUUID = EHD9001BA_SERVICE_UUID;
                break;
            case ESS3001T:
                mUUID = ESS3001T_SERVICE_UUID;
                break;
            case ECS3001T:
            case ECS3001T_EN:
            case ECS3001T_ZTE:
                mUUID = ECS3001T_SERVICE_UUID;
                break;
            default:
                break;
        }
        return mUUID;
    }

    /**
     * Supplies the write characteristic UUID to isRequiredServiceSupported. sendCmd,
     * sendUpgradePackageCmd and the E1026 senders also use it again lazily whenever their cached
     * characteristic is still null.
     */
    private UUID getWriteUUID() {
        Logger2.traceTagged("N2Bluetooth", "getWriteUUID productModel = " + productModel);
        UUID mUUID = IBFREE_PLUS_WRITE_UUID;
        switch (ProductType.getByValue(productModel)) {
            case N2_PRODUCT:
                mUUID = N2_WRITE_UUID;
                break;
            case E1001_PRODUCT:
            case E1001EN_PRODUCT:
                mUUID = E1001_WRITE_UUID;
                break;
            case E1004_PRODUCT:
                mUUID = E1004_WRITE_UUID;
                break;
            case E1020_PRODUCT:
            case E1020EN_PRODUCT:
            case E1020BS_PRODUCT:
                mUUID = E1020_WRITE_UUID;
                break;
            case S1001_PRODUCT:
            case S1001_EN_PRODUCT:
                mUUID = S1001_WRITE_UUID;
                break;
            case ESD6001B:
            case ES901:
                mUUID = E1001_WRITE_UUID;
                break;
            case EHD9001BA:
            case EHD9001BA_EN:
                mUUID = EHD9001BA_WRITE_UUID;
                break;
            case ESS3001T:
                mUUID = ESS3001T_WRITE_UUID;
                break;
            case ECS3001T:
            case ECS3001T_EN:
            case ECS3001T_ZTE:
                mUUID = ECS3001T_WRITE_UUID;
                break;
            // These models map to the E1004 write UUID, which gives the same result as the default
            // branch.
            case E1022_EN:
            case E1022_EHD9001TA:
            case E1026_NUBIA:
            case E1026_PRODUCT:
            case E1026_PLUS_PRODUCT:
            case E1026_PLUE_WQF:
            case E1026_NUBIAPODS_EN_PRODUCT:
                mUUID = E1004_WRITE_UUID;
                break;
            default:
                break;
        }
        return mUUID;
    }

    /**
     * Besides resolving the characteristic at connect time, this is compared against every
     * incoming read and notification. A productModel change while connected therefore changes
     * which incoming characteristic is treated as command data.
     */
    private UUID getNotifyUUID() {
        Logger2.traceTagged("N2Bluetooth", "getNotifyUUID productModel = " + productModel);
        UUID mUUID = IBFREE_PLUS_NOTIFY_UUID;
        switch (ProductType.getByValue(productModel)) {
            case N2_PRODUCT:
                mUUID = N2_NOTIFY_UUID;
                break;
            case E1001_PRODUCT:
            case E1001EN_PRODUCT:
                mUUID = E1001_NOTIFY_UUID;
                break;
            case E1004_PRODUCT:
                mUUID = E1004_NOTIFY_UUID;
                break;
            case E1020_PRODUCT:
            case E1020EN_PRODUCT:
            case E1020BS_PRODUCT:
                mUUID = E1020_NOTIFY_UUID;
                break;
            case S1001_PRODUCT:
            case S1001_EN_PRODUCT:
                mUUID = S1001_NOTIFY_UUID;
                break;
            case ESD6001B:
            case ES901:
                mUUID = E1001_NOTIFY_UUID;
                break;
            case EHD9001BA:
            case EHD9001BA_EN:
                mUUID = EHD9001BA_NOTIFY_UUID;
                break;
            case ESS3001T:
                mUUID = ESS3001T_NOTIFY_UUID;
                break;
            case ECS3001T:
            case ECS3001T_EN:
            case ECS3001T_ZTE:
                mUUID = ECS3001T_NOTIFY_UUID;
                break;
            case E1022_EN:
            case E1022_EHD9001TA:
            case E1026_NUBIA:
            case E1026_PRODUCT:
            case E1026_PLUS_PRODUCT:
            case E1026_PLUE_WQF:
            case E1026_NUBIAPODS_EN_PRODUCT:
                mUUID = E1004_NOTIFY_UUID;
                break;
            default:
                break;
        }
        return mUUID;
    }

    /**
     * Each callback looks up its state by the device address from the gatt object. initGatt only
     * finds characteristics that the two service checks below have already stored in the device
     * record.
     */
    private final BleManagerGattCallback mGattCallback = new BleManagerGattCallback() {

        @Override
        protected Deque<Request> initGatt(final BluetoothGatt gatt) {
            Log.d(TAG, "initGatt");
            final LinkedList<Request> requests = new LinkedList<>();
            String address = gatt.getDevice().getAddress();
            if (getConnectDevice(address).mCmdLocationCharacteristic != null) {
                requests.add(Request.newReadRequest(address, getConnectDevice(address).mCmdLocationCharacteristic));
                Logger2.traceTagged(TAG, "initGatt add newReadRequest ");
            }
            if (getConnectDevice(address).mCmdLocationCharacteristic != null) {
                requests.add(Request.newEnableNotificationsRequest(address, getConnectDevice(address).mCmdLocationCharacteristic));
                Logger2.traceTagged(TAG, "initGatt add newEnableNotificationsRequest ");
            }
            if (getConnectDevice(address).mHRLocationCharacteristic != null) {
                requests.add(Request.newReadRequest(address, getConnectDevice(address).mHRLocationCharacteristic));
            }
            if (getConnectDevice(address).mHRCharacteristic != null) {
                requests.add(Request.newEnableNotificationsRequest(address, getConnectDevice(address).mHRCharacteristic));
            }
            return requests;
        }

        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            Log.d(TAG, "isRequiredServiceSupported");
            String address = gatt.getDevice().getAddress();
            getConnectDevice(address).service = gatt.getService(getServiceUUID());
            if (getConnectDevice(address).service != null) {
                getConnectDevice(address).mCmdCharacteristic = getConnectDevice(address).service.
                        getCharacteristic(getWriteUUID());

                // S1001 fallback: the write characteristic is searched for in the separate write
                // service when the main service lacks it.
                if (getConnectDevice(address).mCmdCharacteristic == null &&
                        (productModel == ProductType.S1001_PRODUCT.getType() || productModel ==
                                ProductType.S1001_EN_PRODUCT.getType())) {
                    BluetoothGattService mGattService = gatt.getService(S1001_WRITE_SETVICE_UUID);
                    if (mGattService != null) {
                        getConnectDevice(address).mCmdCharacteristic = mGattService
                                .getCharacteristic(S1001_WRITE_UUID);
                    }
                }
            }


            // Both branches store the OTA service in the mE1026 fields. With the UUID values above
            // they query the same service, so the product check only changes which constant is
            // named.
            if (productModel == ProductType.E1022_EHD9001TA.getType() || productModel == ProductType.E1022_EN.getType()) {
                getConnectDevice(address).mE1026Service = gatt.getService(E1022_OTA_SERVICE_UUID);
                if (getConnectDevice(address).mE1026Service != null) {
                    getConnectDevice(address).mE1026CmdCharacteristic = getConnectDevice(address).mE1026Service
                            .getCharacteristic(E1022_OTA_READ_WRITE_UUID);
                    if (getConnectDevice(address).mE1026CmdCharacteristic != null) {
                        // This turns on notification delivery in the local stack only. No
                        // descriptor write is queued for this characteristic here, unlike the
                        // requests built in initGatt.
                        gatt.setCharacteristicNotification(getConnectDevice(address).mE1026CmdCharacteristic, true);
                    }
                }
            } else {
                getConnectDevice(address).mE1026Service = gatt.getService(E1026_OTA_SERVICE_UUID);
                if (getConnectDevice(address).mE1026Service != null) {
                    getConnectDevice(address).mE1026CmdCharacteristic = getConnectDevice(address).mE1026Service
                            .getCharacteristic(E1026_OTA_READ_WRITE_UUID);
                    if (getConnectDevice(address).mE1026CmdCharacteristic != null) {
                        gatt.setCharacteristicNotification(getConnectDevice(address).mE1026CmdCharacteristic, true);
                    }
                }
            }

            // The heart-rate service is optional. When it is absent, mHRCharacteristic keeps
            // whatever value the record already held, and initGatt adds the request only if it is
            // non-null.
            getConnectDevice(address).mHRService = gatt.getService(HR_SERVICE_UUID);
            if (getConnectDevice(address).mHRService != null) {
                getConnectDevice(address).mHRCharacteristic = getConnectDevice(address).mHRService.getCharacteristic(HR_CHARACTERISTIC_UUID);
            }
            if (getConnectDevice(address).mCmdCharacteristic != null) {
                Logger2.traceTagged(TAG, "mMUSICCharacteristic = " + getConnectDevice(address).mCmdCharacteristic.getUuid());
            }
            if (getConnectDevice(address).service == null) {
                return false;
            }


            return true;
        }

        @Override
        protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
            Log.d(TAG, "isOptionalServiceSupported");
            String address = gatt.getDevice().getAddress();
            // Resolved again here rather than taken from the required check, so this method works
            // on its own gatt lookup even if the stored service was cleared in between.
            getConnectDevice(address).service = gatt.getService(getServiceUUID());
            if (getConnectDevice(address).service != null) {
                getConnectDevice(address).mCmdLocationCharacteristic = getConnectDevice(address).service.getCharacteristic(getNotifyUUID());
            }
            if (productModel == ProductType.E1022_EN.getType() || productModel == ProductType.E1022_EHD9001TA.getType()) {
                getConnectDevice(address).mE1026Service = gatt.getService(E1022_OTA_SERVICE_UUID);
                if (getConnectDevice(address).mE1026Service != null) {
                    getConnectDevice(address).mE1026CmdCharacteristic = getConnectDevice(address).mE1026Service
                            .getCharacteristic(E1022_OTA_READ_WRITE_UUID);
                    if (getConnectDevice(address).mE1026CmdCharacteristic != null) {
                        gatt.setCharacteristicNotification(getConnectDevice(address).mE1026CmdCharacteristic, true);
                    }
                }
            } else {
                getConnectDevice(address).mE1026Service = gatt.getService(E1026_OTA_SERVICE_UUID);
                if (getConnectDevice(address).mE1026Service != null) {
                    getConnectDevice(address).mE1026CmdCharacteristic = getConnectDevice(address).mE1026Service
                            .getCharacteristic(E1026_OTA_READ_WRITE_UUID);
                    if (getConnectDevice(address).mE1026CmdCharacteristic != null) {
                        gatt.setCharacteristicNotification(getConnectDevice(address).mE1026CmdCharacteristic, true);
                    }
                }
            }
            getConnectDevice(address).mHRService = gatt.getService(HR_SERVICE_UUID);
            if (getConnectDevice(address).mHRService != null) {
                getConnectDevice(address).mHRLocationCharacteristic = getConnectDevice(address).mHRService
                        .getCharacteristic(HR_SENSOR_LOCATION_CHARACTERISTIC_UUID);
            }
            if (getConnectDevice(address).mCmdLocationCharacteristic != null) {
                Logger2.traceTagged(TAG, "mMUSICLocationCharacteristic = " + getConnectDevice(address).mCmdLocationCharacteristic.getUuid());
            }
            return getConnectDevice(address).mCmdLocationCharacteristic != null;
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final
        BluetoothGattCharacteristic characteristic) {
            Logger2.traceTagged(TAG, "onCharacteristicRead--------------------------------");
            LoadingDialogs.dismissPending();
            if (characteristic != null) {
                Logger2.traceTagged(TAG, "onCharacteristicRead " + characteristic.getUuid());
                if (getNotifyUUID().equals(characteristic.getUuid())) {
                    mCallbacks.onCmdReceived(gatt.getDevice(), characteristic.getValue());
                } else if (HR_SENSOR_LOCATION_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                    // The first byte is the location code. For example, a value of 1 selects the
                    // second entry of the hrs_locations resource array.
                    final String location = getBodySensorPosition(characteristic.getValue()[0]);
                    mCallbacks.onHRSensorPositionFound(gatt.getDevice(), location);
                }
            }
        }

        @Override
        protected void onDeviceDisconnected(String address) {
            Logger2.traceTagged(TAG, "onDeviceDisconnected ---------------");
            if (getConnectDevice(address) != null) {
                getConnectDevice(address).mCmdLocationCharacteristic = null;
                getConnectDevice(address).mCmdCharacteristic = null;

                getConnectDevice(address).mHRLocationCharacteristic = null;
                getConnectDevice(address).mHRCharacteristic = null;
            }

            mUartDataDeal.initRecvBuff();

        }

        @Override
        public void onCharacteristicNotified(final BluetoothGatt gatt, final
        BluetoothGattCharacteristic characteristic) {
            Log.d(TAG, "onCharacteristicNotified");
            if (characteristic != null) {
                if (getNotifyUUID().equals(characteristic.getUuid())) {
                    final byte[] data = characteristic.getValue();
                    if (data != null) {
                        Logger2.traceTagged(TAG, "recvData : " + HexUtils2.toHexString(data));
                        // The application's waiting flag is cleared before any handler runs, so
                        // code triggered by the handlers sees the response as arrived.
                        N2Application.getInstance().setWaitingResponse(false);
                        // The same bytes go both to the callbacks as one raw packet and into the
                        // UART buffer, which collects data across packets.
                        mCallbacks.onCmdReceived(gatt.getDevice(), data);
                        mUartDataDeal.addRecvData(data);
                        // This is true only when the current product's notify UUID is the ESS3001T
                        // one.
                        if (ESS3001T_NOTIFY_UUID.equals(characteristic.getUuid())) {
                            Logger2.warn(TAG, "debugESS3001T-->" + Arrays.toString
                                    (characteristic.getValue()));
                            if (ess3001TCallback != null) {
                                ess3001TCallback.onDataReceived(gatt.getDevice().getAddress(), characteristic
                                        .getValue());
                            }
                        }
                    } else {
                        Log.d(TAG, "Received data, dataLength=0");
                    }

                } else if (HR_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                    int heartRate;
                    // Bit 0 of the flags byte selects the width of the value that starts at offset
                    // 1. For example, the bytes 0x01, 0x48, 0x00 give a 16-bit little-endian value
                    // of 72, while flags 0x00 followed by 0x48 give 72 from a single byte.
                    if (isHeartRateInUINT16(characteristic.getValue()[0])) {
                        heartRate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
                    } else {
                        heartRate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);

                    }
                    mCallbacks.onHRValueReceived(gatt.getDevice(), heartRate);
                    Log.d(TAG, "onCharacteristicNotified hrValue = " + heartRate);
                    // Steps are read from bytes 4 and 5 whatever the heart-rate width, and a
                    // result of -1 (packet under six bytes) skips the step callback.
                    int stepValue = getStep(characteristic.getValue());
                    Log.d(TAG, "onCharacteristicNotified stepValue = " + stepValue);
                    if (stepValue >= 0) {
                        mCallbacks.onHRStepValueReceived(gatt.getDevice(), stepValue);
                    }
                } else if (E1026_OTA_READ_WRITE_UUID.equals(characteristic.getUuid())) {
                    Log.d(TAG, "saveReceivedData 1026");
                    byte[] data = characteristic.getValue();
                    Logger2.warn("LEO", "debug1022-->" + Arrays.toString(characteristic.getValue
                            ()));
                    // e1026OTACallback is reached only when e1026Callback is also set. The
                    // application-wide receiver below gets the data in every case.
                    if (e1026Callback != null) {
                        e1026Callback.onDataReceived(gatt.getDevice().getAddress(), data);
                        if (e1026OTACallback != null) {
                            e1026OTACallback.onDataReceived(gatt.getDevice().getAddress(), data);
                        }
                    }
                    N2Application.getInstance().getE1026DataReceiver().onDataReceived(data);
                } else {
                    Log.d(TAG, "saveReceivedData 00");
                }
            }
        }

        @Override
        protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            super.onDescriptorWrite(gatt, descriptor);
            Log.d(TAG, "IBleManager onDescriptorWrite-----------------------");
        }

        // Combines byte 5 as the high part and byte 4 as the low part; multiplying by 16 twice is
        // a shift by 8. For example, data[4] = 0x10 and data[5] = 0x02 give 2 * 256 + 16 = 528.
        private int getStep(byte data[]) {
            int stepLength = -1;
            if (data != null && data.length >= 6) {
                stepLength = (data[5] & 0xFF) * 16 * 16 + (data[4] & 0xFF);
            }
            return stepLength;
        }
    };

    /**
     * Once the system delivers the proxy, this checks whether the device in the state store is
     * connected on that profile and, if so, calls disconnect(BluetoothDevice) by reflection. Any
     * failure, including a missing method, is caught and printed. The proxy stays stored in its
     * field.
     */
    private final ServiceListener mProfileDisconnectListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {

        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Logger2.traceTagged(TAG, "Bluetooth onServiceConnected");
            try {
                if (profile == BluetoothHeadset.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    if (mBluetoothHeadset != null) {

                        if (mBluetoothHeadset.getConnectionState(N2Application.getInstance().getStateStore().getDevice()) == BluetoothHeadset.STATE_CONNECTED) {
                            Method disconnect = mBluetoothHeadset.getClass().getMethod("disconnect",
                                    BluetoothDevice.class);
                            disconnect.invoke(mBluetoothHeadset, N2Application.getInstance().getStateStore().getDevice());
                        }
                    }
                } else if (profile == BluetoothProfile.A2DP) {
                    mBTA2DP = (BluetoothA2dp) proxy;
                    if (mBTA2DP != null) {
                        if (mBTA2DP.getConnectionState(N2Application.getInstance().getStateStore().getDevice()) == BluetoothA2dp.STATE_CONNECTED) {
                            Method disconnect = mBTA2DP.getClass().getMethod("disconnect", BluetoothDevice.class);
                            disconnect.invoke(mBTA2DP, N2Application.getInstance().getStateStore().getDevice());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Connects the headset and A2DP profiles of the current classic Bluetooth device.
     */
    private final ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                // A HEALTH proxy is only stored; no connect is attempted for it.
                if (profile == BluetoothProfile.HEALTH) {
                    mBluetoothHealth = (BluetoothHealth) proxy;
                }

                // The device comes from the state store, which connectClassBluetoothDevice fills
                // before requesting the proxies. A null device makes the logging below throw,
                // which the catch at the end absorbs.
                final BluetoothDevice mBluetoothDevice = N2Application.getInstance().getStateStore().getDevice();
                Logger2.traceTagged(TAG, "Bluetooth onServiceConnected " + mBluetoothDevice.getAddress());
                Logger2.traceTagged(TAG, "Bluetooth onServiceConnected BondState " + mBluetoothDevice.getBondState());
                if (profile == BluetoothHeadset.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    if (mBluetoothHeadset != null) {
                        // connect(BluetoothDevice) is invoked by reflection only when the device
                        // is not yet connected on this profile, so repeated proxy callbacks do not
                        // reconnect a linked device.
                        if (mBluetoothHeadset.getConnectionState(mBluetoothDevice) !=
                                BluetoothHeadset.STATE_CONNECTED) {
                            Logger2.traceTagged(TAG, "BluetoothHeadset connect----------" + mBluetoothDevice.getAddress());
                            Method connect = mBluetoothHeadset.getClass().getMethod("connect",
                                    BluetoothDevice.class);
                            connect.invoke(mBluetoothHeadset, mBluetoothDevice);
                        }
                    }
                } else if (profile == BluetoothProfile.A2DP) {
                    mBTA2DP = (BluetoothA2dp) proxy;
                    if (mBTA2DP != null) {
                        if (mBTA2DP.getConnectionState(mBluetoothDevice) !=
                                BluetoothA2dp.STATE_CONNECTED) {
                            Logger2.traceTagged(TAG, "BluetoothA2dp connect----------" + mBluetoothDevice.getAddress());
                            Method connect = mBTA2DP.getClass().getMethod("connect", BluetoothDevice.class);
                            connect.invoke(mBTA2DP, mBluetoothDevice);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.traceTagged(TAG, "Bluetooth onServiceConnected Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
    };


    /**
     * getInstance fills this lazily. The constructor is public as well, so the cache covers only
     * callers that go through getInstance.
     */
    private static IBleManager managerInstance = null;
    /**
     * One receive buffer shared by every connected device, taken from BleUartDataDeal.getInstance.
     */
    private BleUartDataDeal mUartDataDeal;
    /**
     * Resolved lazily by getBluetoothAdapter; read directly elsewhere only after a
     * getBluetoothAdapter call in the same method.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothHeadset mBluetoothHeadset;
    private BluetoothHealth mBluetoothHealth;

    /**
     * Values kept in playStatue. -1 means no state is known yet, and setPlayStatue also accepts
     * it.
     */
    public static final int STOP = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    private int playStatue = -1;

    private BluetoothA2dp mBTA2DP;

    /**
     * Set by initWrite and cleared by stopThread. sendE1026Cmd queues only while this is non-null,
     * so E1026 commands sent before initWrite are dropped.
     */
    public WriteThread mThread;

    /**
     * Synchronized so that two first calls cannot build two instances. The context is used only on
     * the call that creates the instance.
     */
    public static synchronized IBleManager getInstance(Context context) {
        if (managerInstance == null) {
            managerInstance = new IBleManager(context);
        }
        return managerInstance;
    }

    public IBleManager(Context context) {
        super(context);
        mUartDataDeal = BleUartDataDeal.getInstance(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return mGattCallback;
    }

    /**
     * Converts the location characteristic value into friendly description.
     *
     * @param location the value read from location characteristic
     * @return location name
     */
    private String getBodySensorPosition(final byte location) {
        final String[] locations = getContext().getResources().getStringArray(R.array.hrs_locations);
        if (location < 0 || location >= locations.length)
            return getContext().getString(R.string.hrs_location_other);
        return locations[location];
    }


    /**
     * Writes straight through writeCharacteristic instead of the WriteThread queue. If no OTA
     * characteristic is cached yet, it searches the OTA service for the product's write UUID, and
     * it returns quietly when the device, service or characteristic is missing.
     */
    public void getVersionE1026Cmd(String address, byte[] cmdBytes) {
        if (getConnectDevice(address) == null) {
            return;
        }
        if (getConnectDevice(address).mE1026Service == null) {
            return;
        }

        if (getConnectDevice(address).mE1026CmdCharacteristic == null) {
            getConnectDevice(address).mE1026CmdCharacteristic = getConnectDevice(address).mE1026Service
                    .getCharacteristic(getWriteUUID());
            if (getConnectDevice(address).mE1026CmdCharacteristic == null) {
                return;
            }
        }
        getConnectDevice(address).mE1026CmdCharacteristic.setValue(cmdBytes);
        getConnectDevice(address).mE1026CmdCharacteristic.
                setWriteType(getConnectDevice(address).mE1026CmdCharacteristic.getWriteType());
        writeCharacteristic(address, getConnectDevice(address).mE1026CmdCharacteristic);


    }

    /**
     * The bytes are reported to EventTracker before any check, so commands dropped for a missing
     * device or characteristic are still counted. Sending sets the value and then queues the
     * characteristic; addWrite copies the value reference into its entry right away.
     */
    public void sendE1026Cmd(String address, byte[] cmdBytes) {
        EventTracker.Companion.getInstance().reportCommandBytes(cmdBytes);
        if (getConnectDevice(address) == null) {
            return;
        }
        if (getConnectDevice(address).mE1026Service == null) {
            return;
        }
        if (getConnectDevice(address).mE1026CmdCharacteristic == null) {
            getConnectDevice(address).mE1026CmdCharacteristic = getConnectDevice(address).mE1026Service
                    .getCharacteristic(getWriteUUID());
            if (getConnectDevice(address).mE1026CmdCharacteristic == null) {
                return;
            }
        }
        getConnectDevice(address).mE1026CmdCharacteristic.setValue(cmdBytes);
        if (mThread != null) {
            mThread.addWrite(address, getConnectDevice(address).mE1026CmdCharacteristic);
        }
    }

    /**
     * Starts one writer thread. Calls made while a thread already exists change nothing.
     */
    public void initWrite() {
        if (mThread == null) {
            mThread = new WriteThread();
            mThread.isOta = true;
            mThread.start();
        }
    }

    /**
     * stopWrite empties the queue and ends the run loop, so pending writes are discarded. Clearing
     * the field lets a later initWrite start a fresh thread.
     */
    public void stopThread() {
        if (mThread != null) {
            mThread.stopWrite();
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * A first-in, first-out queue of writes guarded by a ReentrantLock. run() checks the queue
     * over and over while isOta is true, and each pass sends at most one entry through
     * WriteCharacteristic while holding the lock.
     */
    public class WriteThread extends Thread {
        private final Lock lock = new ReentrantLock();
        /**
         * Read by run() on the writer thread and set to false by stopWrite to end its loop.
         */
        private boolean isOta = true;
        private List<WriteEn> mListWite;

        /**
         * Creates the list on first use. Entries are appended under the lock, so they go out in
         * the order the calls were made.
         */
        public void addWrite(String address, BluetoothGattCharacteristic mWrite) {
            lock.lock();
            if (mListWite == null) {
                mListWite = new ArrayList<>();
            }
            WriteEn wirteEn = new WriteEn();
            wirteEn.address = address;
            wirteEn.mWrite = mWrite;
            wirteEn.value = mWrite.getValue();
            mListWite.add(wirteEn);
            lock.unlock();
        }


        /**
         * Sets the list to null after clearing it. A later addWrite would create a new list, but
         * run() has already stopped by then.
         */
        public void stopWrite() {
            lock.lock();
            isOta = false;
            if (mListWite != null) {
                mListWite.clear();
            }
            mListWite = null;
            lock.unlock();
        }

        @Override
        public void run() {
            while (isOta) {
                lock.lock();
                if (mListWite != null && mListWite.size() > 0) {
                    // The entry's own bytes are put back first, because the characteristic may
                    // hold a value set for a later entry.
                    mListWite.get(0).mWrite.setValue(mListWite.get(0).value);
                    WriteCharacteristic(mListWite.get(0).address, mListWite.get(0).mWrite);
                    Logger2.warn("LEO", mListWite.get(0).address + "-->\tDATA\t" + Arrays
                            .toString(mListWite.get(0).mWrite.getValue()));
                    // The head is removed only after its write call, so each entry is written
                    // once, in order.
                    mListWite.remove(0);
                }
                lock.unlock();

            }
        }
    }

    @Override
    public void sendCmd(byte[] cmdBytes) {
        sendCmd(mCurrConnectDeviceAddress, cmdBytes);
    }

    /**
     * Returns quietly when the address is null, no device record or service exists, isConnected()
     * is false, or no write characteristic can be found. The isConnected() check takes no address.
     * A command of up to 20 bytes goes out in a single write.
     */
    public void sendCmd(String address, byte[] cmdBytes) {
        EventTracker.Companion.getInstance().reportCommandBytes(cmdBytes);
        if (getBluetoothDevice(address) == null) {
            return;
        }
        if (getConnectDevice(address) == null || getConnectDevice(address).service == null ||
                !isConnected()) {
            return;
        }
        if (getConnectDevice(address).mCmdCharacteristic == null) {
            getConnectDevice(address).mCmdCharacteristic = getConnectDevice(address).service.
                    getCharacteristic(getWriteUUID());
            if (getConnectDevice(address).mCmdCharacteristic == null) {
                return;
            }
        }

        if (cmdBytes.length <= 20) {
            getConnectDevice(address).mCmdCharacteristic.setValue(cmdBytes);
            Logger2.traceTagged(TAG, "sendCmd cmd : " + HexUtils2.toHexString(cmdBytes));
            writeCharacteristic(address, getConnectDevice(address).mCmdCharacteristic);
        } else {
            Logger2.traceTagged(TAG, "sendCmd cmd : " + HexUtils2.toHexString(cmdBytes));
            // Splits the command into 20-byte pieces written in order. The loop runs once per
            // started 20-byte piece, so a 45-byte command becomes pieces of 20, 20 and 5 bytes
            // taken from offsets 0, 20 and 40.
            for (int i = 0; 20 * i < cmdBytes.length; i++) {
                int start = 20 * i;
                int srcLen = (cmdBytes.length - start < 20) ? (cmdBytes.length - start) : 20;
                byte[] tempData = new byte[srcLen];
                System.arraycopy(cmdBytes, start, tempData, 0, srcLen);
                getConnectDevice(address).mCmdCharacteristic.setValue(tempData);
                writeCharacteristic(address, getConnectDevice(address).mCmdCharacteristic);
            }
        }
    }

    /**
     * Follows the same checks as sendCmd but without the EventTracker report, and splits at 210
     * bytes instead of 20. For example, a 500-byte packet is written as 210, 210 and 80 bytes from
     * offsets 0, 210 and 420.
     */
    public void sendUpgradePackageCmd(String address, byte[] cmdBytes) {
        if (getBluetoothDevice(address) == null) {
            return;
        }

        if (getConnectDevice(address).service == null || !isConnected()) {
            return;
        }
        if (getConnectDevice(address).mCmdCharacteristic == null) {
            getConnectDevice(address).mCmdCharacteristic = getConnectDevice(address).service.
                    getCharacteristic(getWriteUUID());
            if (getConnectDevice(address).mCmdCharacteristic == null) {
                return;
            }
        }

        if (cmdBytes.length <= 210) {
            getConnectDevice(address).mCmdCharacteristic.setValue(cmdBytes);
            writeCharacteristic(address, getConnectDevice(address).mCmdCharacteristic);
        } else {
            for (int i = 0; 210 * i < cmdBytes.length; i++) {
                int start = 210 * i;
                int srcLen = (cmdBytes.length - start < 210) ? (cmdBytes.length - start) : 210;
                byte[] tempData = new byte[srcLen];
                System.arraycopy(cmdBytes, start, tempData, 0, srcLen);
                getConnectDevice(address).mCmdCharacteristic.setValue(tempData);
                writeCharacteristic(address, getConnectDevice(address).mCmdCharacteristic);
            }
        }
    }

    /**
     * Tries the BluetoothManager system service first and falls back to getDefaultAdapter.
     * Whenever an adapter is found, isHeadsetBluetoothConnected() is called. That method calls
     * back into this one, and because the field is already assigned by then, the inner call
     * returns at once instead of recursing.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            try {
                BluetoothManager bluetoothManager = (BluetoothManager)
                        N2Application.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null) {
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                }
                if (mBluetoothAdapter != null) {
                    isHeadsetBluetoothConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                isHeadsetBluetoothConnected();
            }
        }
        return mBluetoothAdapter;
    }

    public BluetoothDevice getRemoteDevice(String address) {
        BluetoothDevice mBluetoothDevice = getBluetoothAdapter().getRemoteDevice(address);
        return mBluetoothDevice;
    }

    /**
     * Returns true only when the bonded set contains the given address. In that case the device is
     * stored in the state store and the headset and A2DP profile requests are started. An empty
     * bonded set, or an address not in it, returns false without connecting.
     */
    public boolean connectClassBluetoothDeviceIfPaired(String brection) {
        BluetoothDevice mBluetoothDevice = getBluetoothAdapter().getRemoteDevice(brection);
        if (brection != null) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getAddress() != null) {
                        if (mBluetoothDevice.getAddress().equals(device.getAddress())) {
                            N2Application.getInstance().getStateStore().setDevice(mBluetoothDevice);
                            connectClassBluetoothDevice(mBluetoothDevice);
                            return true;

                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a null address, which lets sendCmd and sendUpgradePackageCmd use this as
     * their first check.
     */
    public BluetoothDevice getBluetoothDevice(String address) {
        if (address != null) {
            BluetoothDevice mBluetoothDevice = getBluetoothAdapter().getRemoteDevice(address);
            return mBluetoothDevice;
        }
        return null;
    }

    /**
     * Returns false for an empty address. Otherwise DiscoveryBluetoothDevice returns either the
     * bonded record or its own non-null input, so the result is true once a device object is
     * obtained. Discovery may start as a side effect.
     */
    public boolean connectClassBluetoothDevice(String address) {
        Logger2.warn(TAG, "connectClassBluetoothDevice " + address);
        if (StringUtils.isEmpty(address)) {
            return false;
        }
        BluetoothDevice mBluetoothDevice = getBluetoothAdapter().getRemoteDevice(address);
        BluetoothDevice newBluetoothDevice = DiscoveryBluetoothDevice(mBluetoothDevice);
        if (newBluetoothDevice != null) {
            N2Application.getInstance().getStateStore().setDevice(newBluetoothDevice);
        }
        if (newBluetoothDevice != null) {
            connectClassBluetoothDevice(newBluetoothDevice);
            return true;
        }
        return false;

    }

    /**
     * Stores the device, preferring its bonded record, then requests HEADSET and A2DP proxies with
     * mProfileListener, whose callbacks perform the connect. A true result means at least one
     * proxy request was accepted, not that a link was made.
     */
    public boolean connectClassBluetoothDevice(BluetoothDevice mBluetoothDeviceTemp) {
        boolean connect = false;
        if (mBluetoothDeviceTemp != null) {
            BluetoothDevice mBluetoothDevice = DiscoveryBluetoothDevice(mBluetoothDeviceTemp);
            N2Application.getInstance().getStateStore().setDevice(mBluetoothDevice);
            if (getBluetoothAdapter() != null) {
                Logger2.traceTagged(TAG, "Bluetooth connectClassBluetoothDevice " + mBluetoothDeviceTemp.getAddress());
                boolean connect1 = getBluetoothAdapter().getProfileProxy(N2Application.getInstance(), mProfileListener,
                        BluetoothProfile.HEADSET);
                boolean connect2 = getBluetoothAdapter().getProfileProxy(N2Application.getInstance(), mProfileListener,
                        BluetoothProfile.A2DP);
                if (connect1 || connect2) {
                    connect = true;
                }
            }
        }
        return connect;
    }

    /**
     * Only requests the proxies; the disconnect itself happens later in
     * mProfileDisconnectListener, for the device held in the state store.
     */
    public void disconnectClassBt() {
        if (getBluetoothAdapter() != null) {
            getBluetoothAdapter().getProfileProxy(N2Application.getInstance(), mProfileDisconnectListener, BluetoothProfile.HEADSET);
            getBluetoothAdapter().getProfileProxy(N2Application.getInstance(), mProfileDisconnectListener, BluetoothProfile.A2DP);
        }
    }

    /**
     * Discovery is stopped before bonding or connecting. An unbonded device only starts bonding,
     * returning false if that fails, and no profile connect is requested on that path. A bonded
     * device gets its profiles requested, and the result is true whatever
     * connectClassBluetoothDevice returns.
     */
    public boolean conncetClassBt(BluetoothDevice mBluetoothDevice) {
        if (mBluetoothDevice == null) {
            return false;
        }
        stopDiscovery();
        Logger2.warn(TAG, "conncetClassBt " + mBluetoothDevice.getAddress());
        if (!checkIsBond(mBluetoothDevice)) {
            if (!bond(mBluetoothDevice)) {
                return false;
            }
        } else {
            Logger2.warn(TAG, "checkIsBond true");
            connectClassBluetoothDevice(mBluetoothDevice);
        }
        return true;
    }

    /**
     * Matches the device against the bonded devices by address rather than by object identity.
     */
    public boolean checkIsBond(BluetoothDevice device) {
        Set<BluetoothDevice> bondedDevices = getBluetoothAdapter().getBondedDevices();
        for (BluetoothDevice d : bondedDevices) {
            if (d.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A bonded device is connected and reported as true. Otherwise the fixed PIN is set first, the
     * pairing prompt is cancelled, and createBond is invoked by reflection, whose result is
     * returned. If setPin fails, false is returned and no bond is attempted.
     */
    public boolean bond(BluetoothDevice device) {
        if (checkIsBond(device)) {
            connectClassBluetoothDevice(device);
            return true;
        }
        if (setPin(device, "0000")) {
            cancelUserInput(device);
            //配对
            try {
                Method createBond = device.getClass().getMethod("createBond");
                Boolean returnValue = null;
                if (createBond != null) {
                    returnValue = (Boolean) createBond.invoke(device);
                }
                Logger2.traceTagged(TAG, "bond ------" + device.getAddress() + "------" + returnValue);
                return returnValue;
            } catch (NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The returned flag is discarded, and reflection failures are only printed, so the caller gets
     * no result from this call.
     */
    public void cancelUserInput(BluetoothDevice device) {
        try {
            Method cancelUserInputMethod = device.getClass().getMethod("cancelPairingUserInput");
            Boolean returnValue = null;
            if (cancelUserInputMethod != null) {
                returnValue = (Boolean) cancelUserInputMethod.invoke(device);
            }
        } catch (NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredMethod finds only methods declared by the device object's own runtime class,
     * unlike the getMethod calls used elsewhere. pin.getBytes() uses the platform default charset.
     */
    public boolean setPin(BluetoothDevice device, String pin) {
        try {
            Method setPinMethod = device.getClass().getDeclaredMethod("setPin", byte[].class);
            boolean result = (Boolean) setPinMethod.invoke(device, new Object[]{pin.getBytes()});
            Logger2.warn(TAG, "setPin:" + result);
            return result;
        } catch (NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 是否已連接藍芽
     */
    public boolean isHeadsetBluetoothConnected() {
        boolean isConnect = false;
        try {
            // Returns false when no adapter is available or Bluetooth is off, without requesting
            // any proxy.
            if (getBluetoothAdapter() == null || !getBluetoothAdapter().isEnabled()) {
                return isConnect;
            }

            int connectedHealth = getBluetoothAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
            int connectedHeadset = getBluetoothAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
            int connectedHealth2 = getBluetoothAdapter().getProfileConnectionState(BluetoothProfile.HEALTH);

            int connect = -1;
            // Only one profile is requested, chosen in the order HEADSET, A2DP, HEALTH. For
            // example, with both a headset and an A2DP link up, the HEADSET proxy is the one
            // fetched.
            if (connectedHeadset == BluetoothProfile.STATE_CONNECTED) {
                connect = BluetoothProfile.HEADSET;
            } else if (connectedHealth == BluetoothProfile.STATE_CONNECTED) {
                connect = BluetoothProfile.A2DP;
            } else if (connectedHealth2 == BluetoothProfile.STATE_CONNECTED) {
                connect = BluetoothProfile.HEALTH;
            }

            if (connect != -1) {
                // The result tells whether the proxy request was accepted, not whether a device
                // link is confirmed. The listener only keeps the headset proxy, closing the old one.
                isConnect = getBluetoothAdapter().getProfileProxy(N2Application.getInstance(), new ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                    }

                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (proxy == null) {
                            return;
                        }
                        if (profile == BluetoothProfile.HEADSET) {
                            keepHeadsetProxy(proxy);
                        }
                    }
                }, connect);
            }
        } catch (Exception e) {
            Logger2.traceTagged(TAG, "isHeadsetBluetoothConnected Exception");
            e.printStackTrace();
        }
        return isConnect;
    }

    /**
     * 查詢某一裝置是否已連接藍芽
     */
    public void isHeadsetBluetoothConnected(final String address, final HeadsetBluetoothCallBack mCallBack) {
        if (StringUtils.isBlank(address)) {
            mCallBack.disConnected();
            return;
        }
        boolean isConnect = isHeadsetBluetoothConnected(new ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (proxy == null) {
                    return;
                }
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                }
                // The proxy can be for HEADSET, A2DP or HEALTH, whichever profile the overload
                // below chose, so the device list comes from that profile.
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                if (address == null || devices == null || devices.size() <= 0) {
                    return;
                }

                for (BluetoothDevice device : devices) {
                    if (StringUtils.isBlank(device.getAddress())) {
                        continue;
                    }
                    if (device.getAddress().equals(address)) {
                        mCallBack.connected();
                        return;
                    }
                }
            }
        });
        if (!isConnect) {
            mCallBack.disConnected();
        }
    }

    /**
     * 是否已連接藍芽
     */
    public boolean isHeadsetBluetoothConnected(final ServiceListener mServiceListener) {
        boolean isConnect = false;
        try {

            if (getBluetoothAdapter() == null || !getBluetoothAdapter().isEnabled()) {
                return isConnect;
            }

            int connectedHealth = getBluetoothAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
            int connectedHeadset = getBluetoothAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
            int connectedHealth2 = getBluetoothAdapter().getProfileConnectionState(BluetoothProfile.HEALTH);

            int connect = -1;
            if (connectedHeadset == BluetoothProfile.STATE_CONNECTED) {
                connect = BluetoothProfile.HEADSET;
            } else if (connectedHealth == BluetoothProfile.STATE_CONNECTED) {
                connect = BluetoothProfile.A2DP;
            } else if (connectedHealth2 == BluetoothProfile.STATE_CONNECTED) {
                connect = BluetoothProfile.HEALTH;
            }
            if (connect != -1) {
                isConnect = getBluetoothAdapter().getProfileProxy(N2Application.getInstance(), new ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (mServiceListener != null) {
                            mServiceListener.onServiceDisconnected(profile);
                        }
                    }

                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (proxy != null && profile == BluetoothProfile.HEADSET) {
                            keepHeadsetProxy(proxy);
                        }
                        if (mServiceListener != null) {
                            mServiceListener.onServiceConnected(profile, proxy);
                        }
                    }
                }, connect);
            }
        } catch (Exception e) {
            Logger2.traceTagged(TAG, "isHeadsetBluetoothConnected Exception");
            e.printStackTrace();
        }
        return isConnect;
    }

    /**
     * Works only once a headset proxy has been stored. It acts on the state-store device, not on a
     * BLE address.
     */
    public void stopBluetoothSco() {
        if (mBluetoothHeadset != null) {
            Logger2.trace("BluetoothHeadset stopVoiceRecognition " + N2Application.getInstance().getStateStore().getDevice());
            mBluetoothHeadset.stopVoiceRecognition(N2Application.getInstance().getStateStore().getDevice());
        }
    }

    /**
     * Uses voice recognition on the headset proxy to start the audio link for the state-store
     * device, and does nothing until a headset proxy has been stored.
     */
    public void startBluetoothSco() {
        if (mBluetoothHeadset != null) {
            Logger2.trace("BluetoothHeadset startBluetoothSco " + N2Application.getInstance().getStateStore().getDevice());
            mBluetoothHeadset.startVoiceRecognition(N2Application.getInstance().getStateStore().getDevice());
        }
    }

    /**
     * Returns the bonded record whose address matches, skipping bonded entries with a null or
     * empty name. When none matches, it starts discovery if the adapter is on and not already
     * discovering, and returns the input unchanged.
     */
    private BluetoothDevice DiscoveryBluetoothDevice(BluetoothDevice device) {
        if (device == null || getBluetoothAdapter() == null) {
            return device;
        }
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice d : pairedDevices) {
                if (d.getName() != null && !d.getName().isEmpty()) {
                    if (d.getAddress().equals(device.getAddress())) {
                        return d;
                    }
                }
            }
        }
        startDiscovery();
        return device;
    }

    /**
     * Calling this while discovery is already running leaves it as it is rather than restarting
     * it.
     */
    public void startDiscovery() {
        if (getBluetoothAdapter() == null || !getBluetoothAdapter().isEnabled()) {
            return;
        }
        if (!getBluetoothAdapter().isDiscovering()) {
            getBluetoothAdapter().startDiscovery();
        }
    }

    /**
     * Does nothing when the adapter is missing, off, or not discovering.
     */
    public void stopDiscovery() {
        if (getBluetoothAdapter() == null || !getBluetoothAdapter().isEnabled()) {
            return;
        }
        if (getBluetoothAdapter().isDiscovering()) {
            getBluetoothAdapter().cancelDiscovery();
        }
    }

    /**
     * Closing one BLE address also closes every stored classic profile proxy, which affects any
     * device using those proxies.
     */
    @Override
    public void close(String address) {
        super.close(address);
        closeAllProfileProxy();
    }

    /**
     * Each close has its own try, so a failure on one profile does not skip the others.
     */
    public void closeAllProfileProxy() {
        if (mBluetoothHeadset != null) {
            try {
                getBluetoothAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mBluetoothHealth != null) {
            try {
                getBluetoothAdapter().closeProfileProxy(BluetoothProfile.HEALTH, mBluetoothHealth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mBTA2DP != null) {
            try {
                getBluetoothAdapter().closeProfileProxy(BluetoothProfile.A2DP, mBTA2DP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendGetN2MusicList() {
        isN2SportsHeadset();
    }

    public void getMusicListMD5Cmd() {
        isN2SportsHeadset();
    }

    /**
     * Battery, noise reduction, device info, turn-off, shake-hands, DFU, LED, game sound and click
     * commands skip the isN2SportsHeadset check. The methods that do check return silently when it
     * fails, and their try blocks catch exceptions from building or sending the command.
     */
    public void sendGetQueryBatInfo() {
        try {
            sendCmd(CmdContent.getQueryBatInfoCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGetReductionInfo() {
        try {
            sendCmd(CmdContent.getReductionInfoCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendGetQueryDevInfoCmd() {
        try {
            sendCmd(CmdContent.getQueryDevInfoCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSyncTimeCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getSyncTimeCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendStopReceiveN2MusicList() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getStopReceiveMusicListCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGetN2MusicMd5() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getMusicListMD5Cmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendGetUserIdCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getUserIdCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the user's profile values after limiting them. Step width is held to 10..200; an age
     * outside 1..100 becomes 25, and a height outside 86..250 becomes 170. Weight is sent as
     * stored.
     */
    public void sendUserDataSetCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            int age = DateUtils.getAgeFromBirthday(N2Application.getInstance().getUserData().getBirthday());
            int height = N2Application.getInstance().getUserData().getHeight();
            int weight = (int) N2Application.getInstance().getUserData().getWeight();
            // Step width is computed from the raw height before the height is limited. For
            // example, a height of 300 with a weight of 70 gives a BMI of about 7.78 and a width
            // of 25. The height is then replaced by 170, but the width stays 25.
            int stepWidth = getStepWidth(height, weight);
            int sex = N2Application.getInstance().getUserData().getGender();
            String userId = N2Application.getInstance().getAccountId();
            Logger2.traceTagged(TAG, "sendUserDataSetCmd age : " + age + "  height : " +
                    height + "  weight : " + weight + "  stepWidth : " + stepWidth + "  sex : " + sex + "   userId = " + userId);
            if (stepWidth < 10) {
                stepWidth = 10;
            }
            if (stepWidth > 200) {
                stepWidth = 200;
            }
            if (age <= 0 || age > 100) {
                age = 25;
            }
            if (height <= 85 || height > 250) {
                height = 170;
            }
            sendCmd(CmdContent.getUserDataSetCmd(age, height, weight, stepWidth, sex, 180, userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 50 when height or weight is not positive. Otherwise it uses 0.4 × height, scaled by
     * BMI. For example, 170 cm and 65 kg give a BMI of about 22.5 and a width of 68. 170 cm and 90
     * kg give a BMI of about 31.1 and a width of 56. 170 cm and 45 kg give a BMI of about 15.6 and
     * a width of 28.
     */
    private int getStepWidth(int height, int weight) {
        int stepWidth = 50;
        if (height > 0 && weight > 0) {
            float BMI = weight * 10000.0f / (height * height);
            Logger2.traceTagged(TAG, "getStepWidth BMI = " + BMI);
            if (BMI < 18.5) {
                stepWidth = (int) (0.40f * height * (BMI / 18.5 / 2));
            } else if (BMI <= 23.5) {
                stepWidth = (int) (height * 0.4);
            } else {
                stepWidth = (int) (0.40f * height * (1 - ((BMI - 23.5) / 23.5) / 2));
            }
        }
        return stepWidth;
    }

    private boolean isN2SportsHeadset() {
        return N2Application.getInstance().isN2SportsHeadset();
    }

    /**
     * Skips the send when playStatue is already PLAY. The status is set before sendCmd, which
     * itself returns quietly when not connected, so the stored state can change without a command
     * reaching the device.
     */
    public void sendN2MusicPlay(long id) {
        if (!isN2SportsHeadset()) {
            return;
        }
        Logger2.traceTagged(TAG, "sendN2MusicPlay id = " + id);
        Logger2.traceTagged(TAG, "sendN2MusicPlay playStatue = " + playStatue);
        if (playStatue != PLAY) {
            try {
                playStatue = PLAY;
                sendCmd(CmdContent.getN2MusicPlayCmd(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips the send when playStatue is already STOP. The status is stored before sending, the
     * same way as in play.
     */
    public void sendN2MusicStop(long id) {
        if (!isN2SportsHeadset()) {
            return;
        }
        Logger2.traceTagged(TAG, "sendN2MusicStop id = " + id);
        Logger2.traceTagged(TAG, "sendN2MusicStop playStatue = " + playStatue);
        if (playStatue != STOP) {
            try {
                playStatue = STOP;
                sendCmd(CmdContent.getN2MusicStopCmd(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips the send when playStatue is already PAUSE, so repeated pause requests send one
     * command.
     */
    public void sendN2MusicPause(long id) {
        if (!isN2SportsHeadset()) {
            return;
        }
        Logger2.traceTagged(TAG, "sendN2MusicPause id = " + id);
        Logger2.traceTagged(TAG, "sendN2MusicPause playStatue = " + playStatue);
        if (playStatue != PAUSE) {
            try {
                playStatue = PAUSE;
                sendCmd(CmdContent.getN2MusicPauseCmd(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares the PLAY state with sendN2MusicPlay. After a play, a resume is suppressed until a
     * stop or pause changes the state, and the other way round.
     */
    public void sendN2MusicResue(long id) {
        if (!isN2SportsHeadset()) {
            return;
        }
        Logger2.traceTagged(TAG, "sendN2MusicResue id = " + id);
        Logger2.traceTagged(TAG, "sendN2MusicResue playStatue = " + playStatue);
        if (playStatue != PLAY) {
            try {
                playStatue = PLAY;
                sendCmd(CmdContent.getN2MusicResueCmd(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seek, repeat mode and BPM commands carry no state, so each call sends again.
     */
    public void sendN2MusicSeekTo(int pos) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            Logger2.traceTagged(TAG, "sendN2MusicSeekTo pos = " + pos);
            sendCmd(CmdContent.getN2MusicSeekToCmd(pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2RepeatMode(int mode) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2RepeatModeCmd(mode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2ChangeMusicByBpm(long bpm) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2ChangeMusicByBpmCmd(bpm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGetN2PlayerState() {
        isN2SportsHeadset();
    }

    //----------------------------physical----------------------------
    public void sendSyncAthleticsData() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getSyncDataCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSyncDataSuccessCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getSyncDataSuccessCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendQueryHistory(int index) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getQueryHistory(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start and stop differ only in the argument given to CmdContent.getN2HeartRateCmd: 1 to start
     * and 0 to stop.
     */
    public void sendN2HeartRateStart() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2HeartRateCmd(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2HeartRateStop() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2HeartRateCmd(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2Ir() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2IrCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendTurnOffCmd() {
        try {
            sendCmd(CmdContent.getTurnOffCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same 1/0 argument scheme as the heart-rate pair, through
     * CmdContent.getN2BloodOxygenCmd.
     */
    public void sendN2BloodOxygenStart() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2BloodOxygenCmd(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2BloodOxygenStop() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2BloodOxygenCmd(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2CurrMotionSwitch(boolean flag) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2CurrMotionSwitchCmd(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2ExerciseSwitch(boolean flag) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2ExerciseSwitchCmd(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2ExercisePauseSwitch(boolean flag) {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getN2ExercisePauseSwitchCmd(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendN2ShakeHandsCmd() {
        try {
            sendCmd(CmdContent.getN2ShakeHandsCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendGetClassBtStatusCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getClassBtStatusCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendN2DFUCmd() {
        try {
            sendCmd(CmdContent.getN2DFUCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the built bytes whether or not the write happened, including when sendCmd returned
     * early.
     */
    public byte[] setNoiseReduction(byte type) {
        byte[] b = CmdContent.setNoiseReduction(type);
        try {
            sendCmd(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns the built bytes whatever the send outcome, as setNoiseReduction does.
     */
    public byte[] setTotalAwarenes(byte enable) {
        byte[] b = CmdContent.setTotalAwarenes(enable);
        try {
            sendCmd(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Sends the query and also returns its bytes, even though the method is named as a getter.
     */
    public byte[] getTotalAwarenes() {
        byte[] b = CmdContent.getTotalAwarenes();
        try {
            sendCmd(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns the built bytes after trying to send them to the current address.
     */
    public byte[] setE1022AutoPlay(byte enable) {
        byte[] b = CmdContent.setE1022AutoPlay(enable);
        try {
            sendCmd(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public void getE1022AutoPlay() {
        try {
            sendCmd(CmdContent.getE1022AutoPlay());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by isHeadsetBluetoothConnected(address, callback). connected() can arrive later on the
     * proxy callback, while disConnected() is called on the caller's thread.
     */
    public interface HeadsetBluetoothCallBack {

        void connected();

        void disConnected();
    }

    public void getNoiseReduction() {
        try {
            sendCmd(CmdContent.getNoistReduction());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the OTA init command from CmdContent, so it is sent only if initWrite has started the
     * writer thread.
     */
    public void sendE1026Cmd(String address) {
        sendE1026Cmd(address, CmdContent.getE1026OTAINITCmd());
    }

    /**
     * Only forwards to sendE1026Cmd, which queues the command on the writer thread.
     */
    public void senE1026Cmd(String address, byte[] cmd) {
        sendE1026Cmd(address, cmd);
    }

    //-----------------Silent Upgrade----------------------

    public void sendSilentUpgradeStartCmd(int version, long length, byte[] CRC32) {
        if (!isN2SportsHeadset()) {
            return;
        }

        try {
            sendCmd(CmdContent.getSilentUpgradeStartCmd(version, length, CRC32));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current address must be non-null and non-empty before the product check runs. Packets
     * are written with sendUpgradePackageCmd in 210-byte pieces.
     */
    public void sendSilentUpgradeSendDataPacketsCmd(int sn, byte[] data) {

        if (!"".equals(mCurrConnectDeviceAddress) && mCurrConnectDeviceAddress != null) {

            if (!isN2SportsHeadset()) {
                return;
            }
            try {
                sendUpgradePackageCmd(mCurrConnectDeviceAddress, CmdContent.getSilentUpgradeSendDataPacketsCmd(sn, data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendSilentUpgradeOverCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }

        try {
            sendCmd(CmdContent.getSilentUpgradeOverCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSilentUpgradeInfoCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }

        try {
            sendCmd(CmdContent.getSilentUpgradeInfoCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSilentUpgradeOverAndResetCmd() {
        if (!isN2SportsHeadset()) {
            return;
        }
        try {
            sendCmd(CmdContent.getSilentUpgradeOverAndResetCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendGetLEDStateCmd() {
        try {
            sendCmd(CmdContent.getGetLEDStateCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendSetLEDStateCmd(int status) {
        try {
            sendCmd(CmdContent.getSetLEDStateCmd(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendGetGameSoundStateCmd() {
        try {
            sendCmd(CmdContent.getGetGameSoundStateCmd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSetGameSoundStateCmd(boolean status) {
        try {
            sendCmd(CmdContent.getSetGameSoundStateCmd(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPlayStatue() {
        return playStatue;
    }

    /**
     * Accepts 0, 1, 2 or -1 and ignores any other value. For example, 5 leaves the stored state
     * unchanged.
     */
    public void setPlayStatue(int playStatue) {
        if (playStatue < 3 && playStatue >= 0) {
            this.playStatue = playStatue;
        } else if (playStatue == -1) {
            this.playStatue = playStatue;
        }
    }

    public void getEss3001tInfo() {
        try {
            sendCmd(CmdContent.getEss3001tInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDoubleClick() {
        try {
            sendCmd(CmdContent.getDoubleClick());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTripleClick() {
        try {
            sendCmd(CmdContent.getTripleClick());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The byte is passed to CmdContent.setdoubeClick and sent to the current address without a
     * product check.
     */
    public void setDoubleClick(byte door) {
        try {
            sendCmd(CmdContent.setdoubeClick(door));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTripleClick(byte door) {
        try {
            sendCmd(CmdContent.setTripleClick(door));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests bit 0 of the heart-rate flags byte. For example, flags 0x16 give 0 and an 8-bit value,
     * while 0x17 give 1 and a 16-bit value.
     */
    private boolean isHeartRateInUINT16(final byte value) {
        return ((value & 0x01) != 0);
    }
}
