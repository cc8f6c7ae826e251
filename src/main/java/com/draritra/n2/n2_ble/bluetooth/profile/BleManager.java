/*
 * Manages Bluetooth LE GATT connections to one device, or to two for the E1026 product types, and
 * runs GATT operations one at a time through a request queue. connectBle adds a ConnnectDevice
 * entry to ConnectList, opens the GATT link 500 ms later and starts an 8 s watchdog that drops the
 * entry if the link has not come up. BleManagerGattCallback then requests a larger MTU, discovers
 * services and fills an initialization queue, which doNextRequest drains before the task queue
 * that enqueue feeds; a busy flag and a 12 ms handler message keep only one operation in flight.
 * On disconnection the entry is closed and removed, callbacks are told, and a dropped link is
 * retried up to three times. ConnectList is changed under the reentrant lock, while the
 * current-device address fields and the single callback's queues are shared by every tracked
 * device.
 */
package com.draritra.n2.n2_ble.bluetooth.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bt.callback.E1026Callback;
import bt.callback.E1026OTACallback;
import bt.callback.ESS3001TCallback;

import com.draritra.n2.activity.ecs3001t_ota.ECS3001TCallback;
import com.draritra.n2.activity.es901_ota.ConnectionMarker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.utility.ParserUtils;
import com.draritra.n2.n2_ble.nrftoolbox.error.GattError;
import com.draritra.n2.n2_ble.nrftoolbox.utility.DebugLogger;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.common.BleUuids;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.common.HexUtils2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import no.nordicsemi.android.log.ILogSession;
import no.nordicsemi.android.log.LogSession;
import no.nordicsemi.android.log.Logger;

/**
 * Subclasses supply the GATT callback through getGattCallback, and E receives connection, bonding,
 * battery and error events through mCallbacks. setGattCallbacks must run before connect, because
 * connectBle calls mCallbacks.onDeviceConnecting without a null check.
 */
public abstract class BleManager<E extends BleManagerCallbacks> implements ILogger {
    /**
     * Intent action broadcast through the application on each STATE_DISCONNECTED callback. The
     * field is public, static and not final, so other code can replace the action string.
     */
    public static String CONN_STATE = "com.example.ble.dis";
    private static final String TAG = "N2Bluetooth";
    /**
     * Inside BleManagerGattCallback a private constant of the same name, valued 1, hides this one,
     * so the queue handler there works with 1 and 2, not with this 0.
     */
    public static final int WHAT_NEXT_REQUEST = 0;
    protected E mCallbacks;
    protected LogSession mLogSession;
    /**
     * Monitor used only around the close-or-register block in connectBle; it is separate from the
     * ReentrantLock named lock that guards ConnectList.
     */
    private final Object mLock = new Object();
    /**
     * Starts as the N2 product type and is overwritten by connectBle, and again in its delayed
     * runnable, with the model passed to connect; connect(device) and a failed MTU change reuse
     * the latest value.
     */
    protected int productModel = ProductType.N2_PRODUCT.getType();
    /**
     * Snapshot of productModel taken when a dropped link schedules a retry; reConnectRunnable
     * passes it back to connectBle 2 s later.
     */
    protected int retryProductModel = ProductType.N2_PRODUCT.getType();
    /**
     * Reconnect counter. connect sets it to 0; each dropped link raises it by one before a retry;
     * at 3 the retries stop. For example, three failed attempts after the first give 1, 2, 3, and
     * the fourth drop gives up. A successful connection sets it to 1000 so a later drop goes
     * straight to the give-up branch.
     */
    private int retryTimes = 0;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * manager. The connect delay, the watchdog, the reconnects and the delayed service discovery
     * all run there.
     */
    private final Handler mHandler;
    private final Context mContext;
    /**
     * Replaced by a new getGattCallback result in every connect runnable, so the init and task
     * queues belong to whichever callback was fetched last. enqueue returns false until the first
     * connect runnable has assigned it.
     */
    private BleManagerGattCallback mGattCallback;
    protected E1026OTACallback e1026OTACallback;
    protected E1026Callback e1026Callback;
    protected ESS3001TCallback ess3001TCallback;
    protected ConnectionMarker es901Callback;
    protected ECS3001TCallback ecs3001TCallback;
    /**
     * When either OTA flag is set, a dropped link is not retried, the next address goes to
     * mNextConnectDeviceAddress, and a successful MTU change also broadcasts the OTA connection
     * action.
     */
    public boolean isE1026OTA = false;
    public boolean isE1026_A_OTA = false;
    /**
     * Address of the device the no-argument methods act on: disconnect(), isConnected,
     * getConnectionState, readBatteryLevel() and setBatteryNotifications(boolean). In E1026 OTA
     * mode connectBle leaves it unchanged and records the address in mNextConnectDeviceAddress
     * instead.
     */
    public String mCurrConnectDeviceAddress;
    public String mNextConnectDeviceAddress;
    public String mCurrConnectDeviceName;
    /**
     * Device to reconnect to, taken from the dropped entry before close clears it, and read by
     * reConnectRunnable.
     */
    private BluetoothDevice retryBluetoothDevice;

    public class CheckConnectDevice {
        public CheckConnectDevice(Handler handler, BluetoothDevice device) {
        }
    }

    /**
     * One entry per tracked address in ConnectList. connectBle creates it with only the name and
     * address; the GATT object is added by connectGatt and refreshed by each connection and
     * discovery callback.
     */
    public class ConnnectDevice {
        /**
         * Set true only by a successful STATE_CONNECTED callback. The watchdog and isConnected
         * read it, and notifyDeviceDisconnected and close clear it.
         */
        private boolean mConnected = false;

        /**
         * Holds BluetoothGatt.STATE_* values: CONNECTING in connectBle, CONNECTED on success,
         * DISCONNECTING in disconnect, and DISCONNECTED on disconnection or close.
         */
        private int mConnectionState = BluetoothGatt.STATE_DISCONNECTED;
        public String mBleName;
        public String mBleAddress;
        /**
         * Null until the delayed connectGatt returns, and again after close. Every internal GATT
         * operation looks it up by address at run time instead of holding its own reference.
         */
        public BluetoothGatt mBluetoothGatt;
        public BluetoothGattCharacteristic mCmdLocationCharacteristic;
        public BluetoothGattCharacteristic mCmdCharacteristic;
        public BluetoothGattCharacteristic mHRLocationCharacteristic;
        public BluetoothGattCharacteristic mHRCharacteristic;
        public BluetoothGattCharacteristic mE1026CmdCharacteristic;
        public BluetoothGattService mHRService;
        public BluetoothGattService mE1026Service;
        private boolean mUserDisconnected;  // true when a disconnect is expected rather than a link loss
        public BluetoothGattService service;
        /**
         * Set by connectBle and read back when the link drops or the MTU change fails, to
         * reconnect the same device; close sets it to null.
         */
        public BluetoothDevice mBluetoothDevice;
    }

    /**
     * Capped at two entries for the E1026 product types and one for the rest, but the cap is
     * checked only in connectBle. addConnectDevice, refreshDevice and close change it while
     * holding lock.
     */
    public List<ConnnectDevice> ConnectList = new ArrayList<ConnnectDevice>();

    /**
     * Linear search by address that returns the first match, or null if there is none. A null
     * address makes equals throw, and the catch turns that into a null result.
     */
    public ConnnectDevice getConnectDevice(String address) {
        try {
            for (int i = 0; i < ConnectList.size(); i++) {
                if (address.equals(ConnectList.get(i).mBleAddress)) {
                    return ConnectList.get(i);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Removes the entries whose address matches, under lock. close calls it while already holding
     * the same lock, which works because the lock is reentrant.
     */
    public void refreshDevice(String address) {
        lock.lock();
        for (int i = 0; i < ConnectList.size(); i++) {
            if (address.equals(ConnectList.get(i).mBleAddress)) {
                ConnectList.remove(i);
            }
        }
        lock.unlock();
    }

    /**
     * ConnectList is created when it is declared, so the null check matters only if a subclass
     * sets the public field to null.
     */
    public void addConnectDevice(ConnnectDevice mConnectDevice) {
        lock.lock();
        if (ConnectList != null) {
            ConnectList.add(mConnectDevice);
        }
        lock.unlock();
    }

    /**
     * Callers compare this count with 1 to decide whether the last entry is going, and so whether
     * to register or unregister the three broadcast receivers.
     */
    public int getConnectDeviceCount() {
        if (ConnectList != null) {
            return ConnectList.size();
        }
        return 0;
    }

    /**
     * Returns null for an address that is not tracked, instead of throwing.
     */
    public BluetoothGatt getmBluetoothGatt(String bleAddress) {
        return getConnectDevice(bleAddress) == null ? null : getConnectDevice(bleAddress).mBluetoothGatt;
    }

    /**
     * Only stores the context and makes the handler; no receivers are registered and no callback
     * is created until connect runs.
     */
    public BleManager(final Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    protected Context getContext() {
        return mContext;
    }

    public boolean isE1026_OTA() {
        return isE1026OTA;
    }

    /**
     * Sets both OTA flags to the same value, while setE1026_A_OTA changes only the second. The
     * disconnect path checks either flag, so clearing OTA mode needs a false passed here.
     */
    public void setE1026_OTA(boolean isE1026OTA) {
        this.isE1026OTA = isE1026OTA;
        setE1026_A_OTA(isE1026OTA);
    }

    public boolean isE1026_A_OTA() {
        return isE1026_A_OTA;
    }

    public void setE1026_A_OTA(boolean isE1026OTA) {
        this.isE1026_A_OTA = isE1026OTA;
    }

    /**
     * Uses whatever model the last connect stored, which starts as the N2 product type.
     */
    public void connect(BluetoothDevice device) {
        connect(device, productModel);
    }

    /**
     * Resets the retry counter before connecting; reConnectRunnable calls connectBle directly
     * instead, so the count carries across retries.
     */
    public void connect(final BluetoothDevice device, final int model) {
        retryTimes = 0;
        connectBle(device, model);
    }

    /**
     * Returns without connecting when the device is null, the address is already tracked, no
     * scanned device info exists, or ConnectList is full for the product type. Otherwise it adds
     * an entry, marks it CONNECTING, calls connectGatt after 500 ms on mHandler and schedules an 8
     * s watchdog that drops the entry if it is still not connected.
     */
    private void connectBle(final BluetoothDevice device, final int model) {

        if (device == null)
            return;

        // The address is saved under the account id joined to a fixed suffix before any other
        // check, so an attempt that is refused below is still recorded. Any exception from the
        // preferences store is swallowed.
        try {
            SharedPrefs.getInstance().put(N2Application.getInstance(),
                    N2Application.getInstance().getAccountId() + "ble_adress_record",
                    device.getAddress());
            Logger2.warn("LEO_RECPNNECT***", "connectBle");
        } catch (Exception e) {
        }
        Logger2.warn("N2Bluetooth", "connectBle " + device.getAddress());

        // A tracked address is refused, so a caller that wants a fresh connection must close the
        // entry first, as the MTU-failure path does.
        if (getConnectDevice(device.getAddress()) != null)
            return;

        // The product type comes from the application's scanned device info, not from the model
        // argument, and the method returns before adding an entry when that info is missing.
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();

        if (scanDeviceInfo == null)
            return;

        // The five E1026 product types may track two devices at once. For example, with one E1026
        // entry already listed the size is 1, below 2, so a second entry is added; for any other
        // type, one listed entry makes the size check at 1 fail and the call returns.
        if (ProductType.E1026_PRODUCT.getType() == scanDeviceInfo.getProductType()
                || ProductType.E1026_NUBIA.getType() == scanDeviceInfo.getProductType()
                || ProductType.E1026_PLUS_PRODUCT.getType() == scanDeviceInfo.getProductType()
                || ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType() == scanDeviceInfo.getProductType()
                || ProductType.E1026_PLUE_WQF.getType() == scanDeviceInfo.getProductType()) {
            if (ConnectList.size() >= 2) {
                return;
            }

            ConnnectDevice dev = new ConnnectDevice();
            dev.mBleAddress = device.getAddress();
            dev.mBleName = device.getName();
            addConnectDevice(dev);

        } else {
            if (ConnectList.size() >= 1) {
                return;
            }

            ConnnectDevice dev = new ConnnectDevice();
            dev.mBleAddress = device.getAddress();
            dev.mBleName = device.getName();
            addConnectDevice(dev);
        }

        Logger2.traceTagged(TAG, "BleManager connect " + device.getAddress());
        Logger2.traceTagged(TAG, "BleManager connect " + device.getName());

        if (getConnectDevice(device.getAddress()).mConnected) {
            // Already connected, nothing to do
            return;
        }

        if (getConnectDevice(device.getAddress()).mBluetoothGatt != null)
            refreshDeviceCache(getConnectDevice(device.getAddress()).mBluetoothGatt);

        // The closing and registering steps run under mLock, so two connectBle calls on different
        // threads cannot interleave them.
        synchronized (mLock) {
            if (getConnectDevice(device.getAddress()).mBluetoothGatt != null) {
                Logger2.traceTagged(TAG, "BleManager connect mBluetoothGatt != null");
                Logger.d(mLogSession, "gatt.close()");
                try {
                    getConnectDevice(device.getAddress()).mBluetoothGatt.disconnect();
                    getConnectDevice(device.getAddress()).mBluetoothGatt.close();
                    getConnectDevice(device.getAddress()).mBluetoothGatt = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The receivers are registered only when this entry is the only one in the list.
                // close, or the connect watchdog, unregisters them when the last entry goes.
                if (getConnectDeviceCount() == 1) {
                    Logger2.traceTagged(TAG, "BleManager connect mBluetoothGatt == null");
                    // Register the adapter state, bonding and pairing receivers
                    mContext.registerReceiver(mBluetoothStateBroadcastReceiver,
                            new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                    mContext.registerReceiver(mBondingBroadcastReceiver,
                            new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
                    mContext.registerReceiver(mPairingRequestBroadcastReceiver,
                            new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
                }
            }
        }

        // With the default false, mUserDisconnected becomes true, so notifyDeviceDisconnected
        // reports onDeviceDisconnected rather than onLinklossOccur even for an unexpected drop; a
        // subclass returning true gets link-loss reports and autoConnect in connectGatt.
        final boolean shouldAutoConnect = shouldAutoConnect();

        // We will receive the callbacks in mGattCallback
        getConnectDevice(device.getAddress()).mUserDisconnected = !shouldAutoConnect;
        getConnectDevice(device.getAddress()).mBluetoothDevice = device;
        // productModel is set here and again inside the runnable, so a retry scheduled in the 500
        // ms gap still sees this model.
        this.productModel = model;
        Logger.v(mLogSession, "Connecting...");
        getConnectDevice(device.getAddress()).mConnectionState = BluetoothGatt.STATE_CONNECTING;
        // Listeners hear about the attempt right away, before connectGatt is called 500 ms later.
        mCallbacks.onDeviceConnecting(device);
        // The GATT callback is fetched inside this delayed runnable, so mGattCallback, and the
        // queues enqueue uses, change only when the connect actually starts.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                productModel = model;
                mGattCallback = getGattCallback();
                Logger2.traceTagged(TAG, "BleManager connectGatt -----autoConnect = " + shouldAutoConnect);
                // In OTA mode the address goes to mNextConnectDeviceAddress, so the methods keyed
                // on the current address keep pointing at the device used before OTA.
                if (isE1026_OTA()) {
                    mNextConnectDeviceAddress = device.getAddress();
                } else {
                    mCurrConnectDeviceAddress = device.getAddress();
                    mCurrConnectDeviceName = device.getName();
                }

                try {
                    // Above API 23 the transport-aware overload forces an LE link with
                    // TRANSPORT_LE; API 23 and lower use the three-argument overload. Any
                    // exception from connectGatt is swallowed and leaves mBluetoothGatt null.
                    final int mode = Integer.valueOf(Build.VERSION.SDK_INT);
                    if (mode > 23) {
                        getConnectDevice(device.getAddress()).mBluetoothGatt = device.connectGatt(
                                N2Application.getInstance(),
                                shouldAutoConnect, mGattCallback,
                                BluetoothDevice.TRANSPORT_LE);
                    } else {
                        getConnectDevice(device.getAddress()).mBluetoothGatt = device.connectGatt(
                                N2Application.getInstance(),
                                shouldAutoConnect, mGattCallback);
                    }
                } catch (Exception e) {
                }
            }
        }, 500);

        // Watchdog running 8000 ms after connectBle, which leaves about 7.5 s after connectGatt is
        // called. It does nothing if the entry is already gone or connected; otherwise it closes
        // the GATT object, clears the cache and removes the entry, so a later connect for the
        // address is no longer refused.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getConnectDevice(device.getAddress()) == null
                        || getConnectDevice(device.getAddress()).mConnected) {
                    return;
                }
                Logger2.warn("refresh", "clear no connected device");
                if (getConnectDevice(device.getAddress()).mBluetoothGatt != null) {
                    getConnectDevice(device.getAddress()).mBluetoothGatt.close();
                    refreshDeviceCache(getConnectDevice(device.getAddress()).mBluetoothGatt);
                }
                // Receivers are unregistered only when this is the last entry, matching the
                // registration in connectBle that happens only for the first one.
                if (getConnectDeviceCount() == 1) {
                    unregisterReceivers();
                }
                refreshDevice(device.getAddress());
            }
        }, 8000);

    }

    /**
     * Writes each discovered service UUID followed by its characteristics' UUIDs to the trace log;
     * onServicesDiscovered calls it after a successful discovery.
     */
    protected static void LogUUID(BluetoothGatt mBluetoothGatt) {
        Logger2.traceTagged(TAG, "LogUUID ===================");
        List<BluetoothGattService> ServiceList = mBluetoothGatt.getServices();
        List<BluetoothGattCharacteristic> CharacteristicsList = null;
        for (int i = 0; i < ServiceList.size(); i++) {
            Logger2.traceTagged(TAG, "LogUUID Service uuid  = " + ServiceList.get(i).getUuid());
            CharacteristicsList = ServiceList.get(i).getCharacteristics();
            for (int j = 0; j < CharacteristicsList.size(); j++) {
                Logger2.traceTagged(TAG, "LogUUID Characteristics uuid  = " + CharacteristicsList.get(j).getUuid());
            }
        }

    }

    /**
     * Returns false without doing anything when no current address has been recorded, or when it
     * is empty.
     */
    public boolean disconnectBlue() {
        boolean isConnect = false;
        if (mCurrConnectDeviceAddress != null && !"".equals(mCurrConnectDeviceAddress)) {
            isConnect = disconnect(mCurrConnectDeviceAddress);
        }
        return isConnect;
    }

    /**
     * Disconnect from the device. If device is already disconnected, or is disconnecting, or connection failed, nothing happens
     */
    public boolean disconnect() {
        return disconnect(mCurrConnectDeviceAddress);
    }

    /**
     * Returns true only when the entry is connected and has a GATT object, after asking the stack
     * to disconnect; the entry is then closed in notifyDeviceDisconnected when the
     * STATE_DISCONNECTED callback arrives.
     */
    public boolean disconnect(String addr) {

        ConnnectDevice mConnectDevice = getConnectDevice(addr);
        if (mConnectDevice == null) {
            return false;
        }

        Logger2.traceTagged(TAG, "BleManager disconnect mConnected = " + getConnectDevice(addr).mConnected);
        // The user flag is set before the state check, so even when this returns false the next
        // disconnection of this entry is reported as onDeviceDisconnected rather than as a link
        // loss.
        mConnectDevice.mUserDisconnected = true;
        if (mConnectDevice.mConnected && mConnectDevice.mBluetoothGatt != null) {
            Logger2.traceTagged(TAG, "Disconnecting...");
            Logger.v(mLogSession, "Disconnecting...");
            mConnectDevice.mConnectionState = BluetoothGatt.STATE_DISCONNECTING;
            mCallbacks.onDeviceDisconnecting(mConnectDevice.mBluetoothGatt.getDevice());
            Logger.d(mLogSession, "gatt.disconnect()");
            mConnectDevice.mBluetoothGatt.disconnect();
            return true;
        } else {
            if (mConnectDevice.mBluetoothGatt == null) {
                Logger2.traceTagged(TAG, "Disconnecting... mBluetoothGatt == null ");
            }
            return false;
        }
    }

    /**
     * Answers only for the current address; a second tracked device is not considered. It returns
     * false for a null or empty address or an address no longer tracked.
     */
    public boolean isConnected() {

        if (!"".equals(mCurrConnectDeviceAddress) && mCurrConnectDeviceAddress != null) {

            if (getConnectDevice(mCurrConnectDeviceAddress) == null) {
                return false;
            }
            return getConnectDevice(mCurrConnectDeviceAddress).mConnected;
        }
        return false;
    }

    /**
     * Looks the entry up by address; the address must still be tracked in ConnectList.
     */
    public int getConnectionState(String addr) {
        return getConnectDevice(addr).mConnectionState;
    }

    /**
     * Returns 0, the value of BluetoothProfile.STATE_DISCONNECTED, when no current address is set
     * or its entry is gone.
     */
    public int getConnectionState() {
        if (!"".equals(mCurrConnectDeviceAddress) && mCurrConnectDeviceAddress != null) {

            if (getConnectDevice(mCurrConnectDeviceAddress) == null) {
                return 0;
            }

            return getConnectDevice(mCurrConnectDeviceAddress).mConnectionState;
        }


        return 0;
    }

    /**
     * Stays -1 until the first battery read or notification. It is shared by all devices, so the
     * latest reading from any device wins.
     */
    private int mBatteryValue = -1;
    /**
     * Reentrant, so close can call refreshDevice, which takes the lock again on the same thread,
     * without deadlocking.
     */
    private final Lock lock = new ReentrantLock();

    public int getBatteryValue() {
        return mBatteryValue;
    }

    /**
     * Closes the GATT connection of the given device and removes it from the connected devices list.
     */
    public void close(String addr) {
        // Holds lock for the whole teardown and releases it on each early return. An entry with no
        // GATT object returns early and stays in ConnectList.
        lock.lock();
        Logger2.warn(TAG, "close" + addr);
        if (getConnectDevice(addr) == null) {
            lock.unlock();
            return;
        }

        Logger2.warn("close", "close BluetoothGatt");
        if (getConnectDevice(addr).mBluetoothGatt == null) {
            lock.unlock();
            return;
        }
        Logger2.warn("close", "close BluetoothGatt2");

        // Receivers are unregistered only when this is the last entry.
        if (getConnectDeviceCount() == 1) {
            Logger2.traceTagged(TAG, "close BluetoothGatt-------------");
            unregisterReceivers();
        }

        // The cache refresh runs on the still-open GATT object, after disconnect and before close.
        if (getConnectDevice(addr).mBluetoothGatt != null) {
            Logger.d(mLogSession, "gatt.close()");
            getConnectDevice(addr).mBluetoothGatt.disconnect();
            refreshDeviceCache(getConnectDevice(addr).mBluetoothGatt);
            getConnectDevice(addr).mBluetoothGatt.close();
            getConnectDevice(addr).mBluetoothGatt = null;
        }

        // The fields are reset before the entry is removed, so code still holding a reference to
        // this ConnnectDevice sees it as disconnected.
        getConnectDevice(addr).mConnected = false;
        getConnectDevice(addr).mConnectionState = BluetoothGatt.STATE_DISCONNECTED;
        getConnectDevice(addr).mBluetoothDevice = null;

        refreshDevice(addr);

        lock.unlock();
    }

    /**
     * Unregisters the three receivers that connectBle registers. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered; the empty catch absorbs it.
     */
    private void unregisterReceivers() {
        try {
            mContext.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            mContext.unregisterReceiver(mBondingBroadcastReceiver);
            mContext.unregisterReceiver(mPairingRequestBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Only logs adapter state changes; connections are not changed here.
     */
    private final BroadcastReceiver mBluetoothStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.STATE_OFF);
            final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                    BluetoothAdapter.STATE_OFF);
            final String stateString = state2String(state);
            Logger.d(mLogSession, "[Broadcast] Action received: " + BluetoothAdapter.ACTION_STATE_CHANGED +
                    ", state changed to " + stateString);
        }

        // Maps the four adapter states to labels and formats anything else as UNKNOWN followed by
        // the raw number.
        private String state2String(final int state) {
            switch (state) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    return "TURNING ON";
                case BluetoothAdapter.STATE_ON:
                    return "ON";
                case BluetoothAdapter.STATE_TURNING_OFF:
                    return "TURNING OFF";
                case BluetoothAdapter.STATE_OFF:
                    return "OFF";
                default:
                    return "UNKNOWN (" + state + ")";
            }
        }
    };

    /**
     * Holds lock while it runs and releases it on both exits. Bond changes for devices not in
     * ConnectList are ignored.
     */
    private final BroadcastReceiver mBondingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            lock.lock();
            // Obtain the device and bond state
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && getConnectDevice(device.getAddress()) == null) {
                lock.unlock();
                return;
            }
            final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            // Acts only when the entry has a GATT object whose device address matches the
            // broadcast device.
            if (getConnectDevice(device.getAddress()).mBluetoothGatt != null
                    && device.getAddress().equals(getConnectDevice(device.getAddress()).mBluetoothGatt.getDevice().getAddress())) {
                Logger.d(mLogSession, "[Broadcast] Action received: "
                        + BluetoothDevice.ACTION_BOND_STATE_CHANGED + ", bond state changed to: "
                        + bondStateToString(bondState) + " (" + bondState + ")");
                DebugLogger.i("N2Bluetooth", "Bond state changed for: " + device.getName()
                        + " new state: " + bondState + " previous: " + previousBondState);

                // BOND_BONDING is passed on as onBondingRequired. BOND_BONDED starts service
                // discovery, which the delayed discovery steps skip while bonding is in progress.
                // BOND_NONE and unknown values are only logged.
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDING:
                        mCallbacks.onBondingRequired(device);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Logger.i(mLogSession, "Device bonded");
                        mCallbacks.onBonded(device);
                        Logger.v(mLogSession, "Discovering Services...");
                        Logger.d(mLogSession, "gatt.discoverServices()");
                        if (getConnectDevice(device.getAddress()).mBluetoothGatt != null)
                            getConnectDevice(device.getAddress()).mBluetoothGatt.discoverServices();
                        break;
                }
            }
            lock.unlock();
        }
    };

    /**
     * Logs pairing requests received for the device of the current GATT connection.
     */
    private final BroadcastReceiver mPairingRequestBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only logs the pairing variant, and only for a tracked device whose GATT object
            // matches; the pairing itself is left to the system.
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (getConnectDevice(device.getAddress()) == null) {
                return;
            }

            if (getConnectDevice(device.getAddress()).mBluetoothGatt == null
                    || !device.getAddress().equals(getConnectDevice(device.getAddress()).mBluetoothGatt.getDevice().getAddress()))
                return;

            // When the intent carries no variant, PAIRING_VARIANT_PIN (0) is used as the default.
            final int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, PAIRING_VARIANT_PIN);
            Logger.d(mLogSession, "[Broadcast] Action received: " + BluetoothDevice.ACTION_PAIRING_REQUEST +
                    ", pairing variant: " + pairingVariantToString(pairingVariant) + " (" + pairingVariant + ")");
        }
    };
    /**
     * Standard Bluetooth SIG UUIDs for the Client Characteristic Configuration descriptor
     * (0x2902), the Battery service and Battery Level characteristic, and the Generic Attribute
     * service with its Service Changed characteristic.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_CHARACTERISTIC = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ATTRIBUTE_SERVICE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    private static final UUID SERVICE_CHANGED_CHARACTERISTIC = UUID.fromString("00002A05-0000-1000-8000-00805f9b34fb");

    /**
     * The session is cast to LogSession, so the argument must be a LogSession instance.
     */
    public void setLogger(final ILogSession logSession) {
        mLogSession = (LogSession) logSession;
    }

    @Override
    public void log(final int priority, final String message) {
        Logger.log(mLogSession, priority, message);
    }

    @Override
    public void log(final int priority, final int messageRes, final Object... params) {
        Logger.log(mLogSession, priority, messageRes, params);
    }

    /**
     * Must be called before connect, because connectBle and the GATT callbacks use mCallbacks
     * without null checks.
     */
    public void setGattCallbacks(final E callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * The device-specific callbacks are only stored in protected fields for subclasses; this class
     * does not call them.
     */
    public void setE1026(final E1026Callback callbacks) {
        e1026Callback = callbacks;
    }

    public void setE1026Ota(final E1026OTACallback callbacks) {
        e1026OTACallback = callbacks;
    }

    public void setESS3001T(final ESS3001TCallback callbacks) {
        ess3001TCallback = callbacks;
    }

    public void setECS3001T(final ECS3001TCallback callbacks) {

        ecs3001TCallback = callbacks;
    }

    public ECS3001TCallback getECS3001T() {

        return ecs3001TCallback;
    }

    public void setEs901Callback(ConnectionMarker conn901Callback) {
        es901Callback = conn901Callback;
    }

    public ConnectionMarker getEs901Callback() {
        return es901Callback;
    }

    /**
     * Enqueues enabling of the Service Changed indications on a bonded device.
     *
     * @param addr the address of the device
     * @return true if the request has been enqueued, false if the device is not bonded or has no Service Changed characteristic.
     */
    private boolean ensureServiceChangedEnabled(String addr) {
        // Returns false for an untracked address, a missing GATT object, an unbonded device or no
        // Service Changed characteristic. Otherwise it returns the result of enableIndications,
        // which puts an indications request on the task queue instead of writing the descriptor
        // directly.
        if (getConnectDevice(addr) == null) {
            return false;
        }

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null)
            return false;

        // The Service Changed indications have sense only on bonded devices
        final BluetoothDevice device = gatt.getDevice();
        if (device.getBondState() != BluetoothDevice.BOND_BONDED)
            return false;

        final BluetoothGattService gaService = gatt.getService(GENERIC_ATTRIBUTE_SERVICE);
        if (gaService != null) {
            final BluetoothGattCharacteristic scCharacteristic = gaService.getCharacteristic(SERVICE_CHANGED_CHARACTERISTIC);
            if (scCharacteristic != null) {
                Logger.i(mLogSession, "Service Changed characteristic found on a bonded device");
                return enableIndications(addr, scCharacteristic);
            }
        }
        return false;
    }

    /**
     * Describes one queued GATT operation. The address is resolved to a ConnnectDevice only when
     * doNextRequest runs it, so the request uses whatever GATT object that entry holds at that
     * moment.
     */
    public static final class Request {
        private enum Type {
            WRITE,
            READ,
            WRITE_DESCRIPTOR,
            READ_DESCRIPTOR,
            ENABLE_NOTIFICATIONS,
            ENABLE_INDICATIONS,
            READ_BATTERY_LEVEL,
            ENABLE_BATTERY_LEVEL_NOTIFICATIONS,
            DISABLE_BATTERY_LEVEL_NOTIFICATIONS,
            ENABLE_SERVICE_CHANGED_INDICATIONS
        }

        /**
         * Selects the branch of the switch in doNextRequest that runs this request.
         */
        private final Type type;

        private final BluetoothGattCharacteristic characteristic;
        private final BluetoothGattDescriptor descriptor;
        /**
         * Copy of the caller's bytes made at construction, so changing the source array later does
         * not change what is written.
         */
        private final byte[] value;
        /**
         * Applied to the characteristic just before a WRITE request is sent; it is meaningful only
         * for WRITE requests.
         */
        private final int writeType;
        public String address;

        private Request(String addr, final Type type) {
            this.type = type;
            this.address = addr;
            this.characteristic = null;
            this.descriptor = null;
            this.value = null;
            this.writeType = 0; // not used
        }

        private Request(String addr, final Type type, final BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.address = addr;
            this.characteristic = characteristic;
            this.descriptor = null;
            this.value = null;
            this.writeType = 0; // not used
        }

        /**
         * Copies the value through copy, so a null array or an offset past its end stores a null
         * value.
         */
        private Request(String addr, final Type type, final BluetoothGattCharacteristic characteristic, final int writeType, final byte[] value, final int offset,
                        final int length) {
            this.type = type;
            this.address = addr;
            this.characteristic = characteristic;
            this.descriptor = null;
            this.value = copy(value, offset, length);
            this.writeType = writeType;
        }

        private Request(String addr, final Type type, final BluetoothGattDescriptor descriptor) {
            this.address = addr;
            this.type = type;
            this.characteristic = null;
            this.descriptor = descriptor;
            this.value = null;
            this.writeType = 0; // not used
        }

        private Request(String addr, final Type type, final BluetoothGattDescriptor descriptor, final byte[] value, final int offset, final int length) {
            this.type = type;
            this.address = addr;
            this.characteristic = null;
            this.descriptor = descriptor;
            this.value = copy(value, offset, length);
            this.writeType = 2; // not used
        }

        /**
         * Copies up to length bytes starting at offset. For example, a 10-byte array with offset 4
         * and length 20 gives min(6, 20) = 6 bytes; an offset equal to the array length gives an
         * empty array; an offset beyond it gives null.
         */
        private static byte[] copy(final byte[] value, final int offset, final int length) {
            if (value == null || offset > value.length)
                return null;

            final int size = Math.min(value.length - offset, length);
            final byte[] locked = new byte[size];
            System.arraycopy(value, offset, locked, 0, size);
            return locked;
        }

        /**
         * Creates a read characteristic request.
         *
         * @param characteristic the characteristic to read.
         */
        public static Request newReadRequest(final String addr, final BluetoothGattCharacteristic characteristic) {
            return new Request(addr, Type.READ, characteristic);
        }

        /**
         * Creates a write characteristic request. A copy of the given value array is used as the value to be sent.
         *
         * @param characteristic the characteristic to write to.
         * @param value          the value to write to the characteristic.
         */
        public static Request newWriteRequest(String addr, final BluetoothGattCharacteristic characteristic, final byte[] value) {
            Logger2.traceTagged("N2Bluetooth", "newWriteRequest : " + HexUtils2.toHexString(value));
            // The write type is read from the characteristic when the request is created, so a
            // later setWriteType on it does not affect this request.
            return new Request(addr, Type.WRITE, characteristic, characteristic.getWriteType(), value, 0, value != null ? value.length : 0);
        }

        /**
         * Creates a write characteristic request. A copy of the given value array is used as the value to be sent.
         *
         * @param characteristic the characteristic to write to.
         * @param value          the value to write to the characteristic.
         * @param writeType      the write type to be used. One of the: {@link BluetoothGattCharacteristic#WRITE_TYPE_DEFAULT}, {@link BluetoothGattCharacteristic#WRITE_TYPE_NO_RESPONSE} or
         *                       {@link BluetoothGattCharacteristic#WRITE_TYPE_SIGNED}.
         */
        public static Request newWriteRequest(String addr, final BluetoothGattCharacteristic characteristic, final byte[] value,
                                              final int writeType) {
            Logger2.traceTagged("N2Bluetooth", "newWriteRequest : " + HexUtils2.toHexString(value));
            return new Request(addr, Type.WRITE, characteristic, writeType, value, 0, value != null ? value.length : 0);
        }

        /**
         * Creates a write characteristic request. A copy of the given value array is used as the value to be sent. The new request is created using the
         * {@link BluetoothGattCharacteristic#getWriteType()} as write type.
         *
         * @param characteristic the characteristic to write to.
         * @param value          the value to write to the characteristic.
         * @param offset         where to start in the value array.
         * @param length         the length of the value to be copied from the value array.
         */
        public static Request newWriteRequest(String addr, final BluetoothGattCharacteristic characteristic, final byte[] value,
                                              final int offset, final int length) {
            Logger2.traceTagged("N2Bluetooth", "newWriteRequest : " + HexUtils2.toHexString(value));
            // Only the slice from offset of at most length bytes is kept, as copy computes it.
            return new Request(addr, Type.WRITE, characteristic, characteristic.getWriteType(), value, offset, length);
        }

        /**
         * Creates a write characteristic request. A copy of the given value array is used as the value to be sent.
         *
         * @param characteristic the characteristic to write to.
         * @param value          the value to write to the characteristic.
         * @param offset         where to start in the value array.
         * @param length         the length of the value to be copied from the value array.
         * @param writeType      the write type to be used. One of the: {@link BluetoothGattCharacteristic#WRITE_TYPE_DEFAULT}, {@link BluetoothGattCharacteristic#WRITE_TYPE_NO_RESPONSE} or
         *                       {@link BluetoothGattCharacteristic#WRITE_TYPE_SIGNED}.
         */
        public static Request newWriteRequest(String addr, final BluetoothGattCharacteristic characteristic, final byte[] value,
                                              final int offset, final int length, final int writeType) {
            Logger2.traceTagged("N2Bluetooth", "newWriteRequest : " + HexUtils2.toHexString(value));
            return new Request(addr, Type.WRITE, characteristic, writeType, value, offset, length);
        }

        /**
         * Creates a read descriptor request.
         *
         * @param descriptor the descriptor to read.
         */
        public static Request newReadRequest(String addr, final BluetoothGattDescriptor descriptor) {
            return new Request(addr, Type.READ_DESCRIPTOR, descriptor);
        }

        /**
         * Creates a write descriptor request. A copy of the given value array is used as the value to be sent.
         *
         * @param descriptor the descriptor to write to.
         * @param value      the value to write to the descriptor.
         */
        public static Request newWriteRequest(String addr, final BluetoothGattDescriptor descriptor, final byte[] value) {
            // A null value gives length 0, and copy then stores a null value, which doNextRequest
            // sets on the descriptor before writing.
            return new Request(addr, Type.WRITE_DESCRIPTOR, descriptor, value, 0, value != null ? value.length : 0);
        }

        /**
         * Creates a write descriptor request. A copy of the given value array is used as the value to be sent.
         *
         * @param descriptor the descriptor to write to.
         * @param value      the value to write to the descriptor.
         * @param offset     where to start in the value array.
         * @param length     the length of the value to be copied from the value array.
         */
        public static Request newWriteRequest(String addr, final BluetoothGattDescriptor descriptor, final byte[] value, final int offset,
                                              final int length) {
            return new Request(addr, Type.WRITE_DESCRIPTOR, descriptor, value, offset, length);
        }

        /**
         * Creates a enable notification request.
         *
         * @param characteristic the characteristic to enable notifications in.
         */
        public static Request newEnableNotificationsRequest(String addr, final BluetoothGattCharacteristic characteristic) {
            return new Request(addr, Type.ENABLE_NOTIFICATIONS, characteristic);
        }

        /**
         * Creates a enable indication request.
         *
         * @param characteristic the characteristic to enable indications in.
         */
        public static Request newEnableIndicationsRequest(String addr, final BluetoothGattCharacteristic characteristic) {
            return new Request(addr, Type.ENABLE_INDICATIONS, characteristic);
        }

        /**
         * Creates a read battery level request.
         */
        public static Request newReadBatteryLevelRequest(String addr) {
            return new Request(addr, Type.READ_BATTERY_LEVEL);
        }

        /**
         * Creates a battery level notifications enable request.
         */
        public static Request newEnableBatteryLevelNotificationsRequest(String addr) {
            return new Request(addr, Type.ENABLE_BATTERY_LEVEL_NOTIFICATIONS);
        }

        /**
         * Creates a battery level notifications disable request.
         */
        public static Request newDisableBatteryLevelNotificationsRequest(String addr) {
            return new Request(addr, Type.DISABLE_BATTERY_LEVEL_NOTIFICATIONS);
        }

        /**
         * Private, and used only by onServicesDiscovered on releases before Android N.
         */
        private static Request newEnableServiceChangedIndicationsRequest(String addr) {
            return new Request(addr, Type.ENABLE_SERVICE_CHANGED_INDICATIONS);
        }

    }

    /**
     * Handles the GATT callbacks of the manager and runs the queued requests one after another.
     */
    public abstract class BleManagerGattCallback extends BluetoothGattCallback {

        /**
         * Passed as the message argument of onError so callbacks can tell which step failed.
         */
        private static final String ERROR_CONNECTION_STATE_CHANGE = "Error on connection state change";
        private static final String ERROR_DISCOVERY_SERVICE = "Error on discovering services";
        private static final String ERROR_AUTH_ERROR_WHILE_BONDED = "Phone has lost bonding information";
        private static final String ERROR_READ_CHARACTERISTIC = "Error on reading characteristic";
        private static final String ERROR_WRITE_CHARACTERISTIC = "Error on writing characteristic";
        private static final String ERROR_READ_DESCRIPTOR = "Error on reading descriptor";
        private static final String ERROR_WRITE_DESCRIPTOR = "Error on writing descriptor";
        /**
         * Message codes of nextRequestHandler: 1 is the 12 ms step scheduled by nextRequest, and 2
         * is the 1500 ms fallback posted after a characteristic write is accepted.
         */
        private static final int WHAT_NEXT_REQUEST = 1;
        private static final int WHAT_SEND_OUT = 2;
        /**
         * A Deque so onServicesDiscovered can push the battery and Service Changed requests ahead
         * of the subclass's ones; it is null outside initialization.
         */
        private Deque<Request> mInitQueue;
        /**
         * FIFO of requests added by enqueue; it is served only after the init queue is empty.
         */
        private final Queue<Request> mTaskQueue = new LinkedList<>();
        /**
         * True from the start of service-discovery setup until doNextRequest finds the init queue
         * empty and calls onDeviceReady once.
         */
        private boolean mInitInProgress;
        /**
         * While true, doNextRequest returns at once. It is set when a request starts, cleared by
         * the completion callbacks, and set again on disconnection so nothing runs until services
         * are rediscovered.
         */
        private boolean mOperationInProgress;
        /**
         * Device whose initialization is running; onDeviceReady is called with it even though the
         * queues are shared by all devices.
         */
        private String mInitAddress;
        /**
         * Calls connectBle directly so retryTimes is not reset. It is posted 2 s after a dropped
         * link, and removeCallbacks runs first so at most one retry is pending.
         */
        private Runnable reConnectRunnable = new Runnable() {
            public void run() {
                connectBle(retryBluetoothDevice, retryProductModel);
            }
        };

        protected BleManagerGattCallback() {
        }

        /**
         * This method must return <code>true</code> when the mGatt device has been found and service discovery has finished successfully.
         *
         * @param gatt the GATT device to be verified
         * @return <code>true</code> when all required services has been found on the device
         */
        protected abstract boolean isRequiredServiceSupported(final BluetoothGatt gatt);

        /**
         * Similar to {@link #isRequiredServiceSupported(BluetoothGatt)}, but is called for optional services. If not overridden returns false.
         */
        protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
            // Its result is only reported to onServicesDiscovered and does not block
            // initialization.
            return false;
        }

        /**
         * Returns the initial requests to run after the services have been discovered. May return null.
         */
        protected abstract Deque<Request> initGatt(final BluetoothGatt gatt);

        /**
         * Called when the device with the given address gets disconnected.
         */
        protected abstract void onDeviceDisconnected(String addr);

        /**
         * This callback is called for each Battery Level notification and after reading Battery Level value.
         * This callback does nothing by default
         *
         * @param gatt         the GATT device
         * @param batteryValue the current Battery Level in percent
         */
        protected void onBatteryValueReceived(final BluetoothGatt gatt, final int batteryValue) {
            // empty default implementation
        }

        /**
         * Called when a notification has been received, or when the CCCD value does not show that indications are enabled.
         *
         * @param gatt the GATT device
         * @param characteristic the characteristic that value has changed
         */
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * As {@link #onCharacteristicNotified(BluetoothGatt, BluetoothGattCharacteristic)} but called for indications only.
         */
        protected void onCharacteristicIndicated(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * Called when a characteristic other than Battery Level has been read.
         * This callback does nothing by default.
         *
         * @param gatt           the GATT device
         * @param characteristic the characteristic that value was read
         */
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * Called when the characteristic data has been written.
         * This callback does nothing by default.
         *
         * @param gatt           the GATT device
         * @param characteristic the characteristic that value was written
         */
        protected void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * Called when the descriptor data has been read.
         * This callback does nothing by default.
         *
         * @param gatt       the GATT device
         * @param descriptor the descriptor that value was read
         */
        protected void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor) {
            // empty default implementation
        }

        /**
         * Called when the descriptor data has been written.
         * This callback does nothing by default.
         *
         * @param gatt       the GATT device
         * @param descriptor the descriptor that value was written
         */
        protected void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor) {
            // empty default implementation
        }


        /**
         * Notifies the callbacks that the device with the given address is ready.
         *
         * @param addr the address of the device
         */
        protected void onDeviceReady(String addr) {
            // Nothing is reported for an untracked address or an entry without a GATT object.
            if (getConnectDevice(addr) == null) {
                return;
            }

            if (mCallbacks != null && getConnectDevice(addr).mBluetoothGatt != null)
                mCallbacks.onDeviceReady(getConnectDevice(addr).mBluetoothGatt.getDevice());
        }

        /**
         * Marks the entry disconnected, reports either a user disconnect or a link loss depending
         * on mUserDisconnected, closes and removes the entry, and then calls the subclass hook. A
         * second call for the same address returns at the null check.
         */
        private void notifyDeviceDisconnected(final BluetoothDevice device) {
            if (getConnectDevice(device.getAddress()) == null) {
                return;
            }
            Logger2.traceTagged(TAG, "notifyDeviceDisconnected ---------------");
            getConnectDevice(device.getAddress()).mConnected = false;
            getConnectDevice(device.getAddress()).mConnectionState = BluetoothGatt.STATE_DISCONNECTED;
            if (getConnectDevice(device.getAddress()).mUserDisconnected) {
                Logger2.warn(TAG, "Disconnected");
                mCallbacks.onDeviceDisconnected(device);
                close(device.getAddress());
            } else {
                // Signals about a link loss
                Logger2.warn(TAG, "Connection lost");
                mCallbacks.onLinklossOccur(device);
                close(device.getAddress());

            }
            // Runs after close, so the subclass sees the entry already removed from ConnectList.
            onDeviceDisconnected(device.getAddress());
        }

        /**
         * Each call raises the application's BLE disconnect counter before forwarding the error to
         * mCallbacks.
         */
        private void onError(final BluetoothDevice device, final String message, final int errorCode) {
            Logger.e(mLogSession, "Error (0x" + Integer.toHexString(errorCode) + "): " + GattError.parse(errorCode));
            Logger2.traceTagged(TAG, "BleManager onError errorCode =  " + errorCode);
            Logger2.traceTagged(TAG, "BleManager onError message =  " + message);
            Logger2.traceTagged(TAG, "error need ota");
            N2Application.getInstance().incrementBleDisconnectCount();
            mCallbacks.onError(device, message, errorCode);
        }

        /**
         * Handles success by requesting an MTU or discovering services, a disconnection by closing
         * the entry and perhaps retrying, and any other error by reporting it and closing the GATT
         * object.
         */
        @Override
        public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            Logger.d(mLogSession, "[Callback] Connection state changed with status: " + status + " and new state: " + newState + " (" + stateToString(newState) + ")");
            Log.d("N2Bluetooth", "BleManager onConnectionStateChange status = " + status);
            Log.d("N2Bluetooth", "BleManager onConnectionStateChange newState = " + newState);

            // Callbacks for addresses no longer tracked, for example after the watchdog or close
            // removed the entry, are ignored.
            if (getConnectDevice(gatt.getDevice().getAddress()) == null) {
                return;
            }

            if(gatt != null){
                // Stores the GATT object passed in, so the entry refers to it even if connectGatt
                // had not returned yet.
                getConnectDevice(gatt.getDevice().getAddress()).mBluetoothGatt = gatt;
            }


            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // 1000 keeps the retry check at 3 false, so after a successful connection a later
                // drop is not retried.
                retryTimes = 1000;
                getConnectDevice(gatt.getDevice().getAddress()).mConnected = true;
                getConnectDevice(gatt.getDevice().getAddress()).mConnectionState = BluetoothGatt.STATE_CONNECTED;

                if (gatt == null) {
                    return;
                }

                Logger.i(mLogSession, "Connected to " + gatt.getDevice().getAddress());
                mCallbacks.onDeviceConnected(gatt.getDevice());

                // On API 21 and later an MTU of 273 is requested and discovery waits for
                // onMtuChanged; older releases wait 600 ms and discover unless bonding is in
                // progress.
                if ((Build.VERSION.SDK_INT >= 21))
                {
                    // Services are discovered once the MTU has changed
                    gatt.requestMtu(273);
                } else {
                    Log.d("N2Bluetooth", "gatt connected discoverServices ==========");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Do not discover services while bonding is in progress
                            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                                Logger2.traceTagged(TAG, "Discovering Services...");
                                gatt.discoverServices();
                            }
                        }
                    }, 600);
                }

            } else {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Read before notifyDeviceDisconnected, because close sets mBluetoothDevice to
                    // null and removes the entry.
                    final BluetoothDevice droppedDevice = getConnectDevice(gatt.getDevice().getAddress()).mBluetoothDevice;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        Logger.w(mLogSession, "Error: (0x" + Integer.toHexString(status) + "): " + GattError.parseConnectionError(status));
                    }

                    // The application's connect state is set to 0 only when the dropped device is
                    // the current one.
                    if (gatt.getDevice().getAddress().equals(mCurrConnectDeviceAddress)) {
                        N2Application.getInstance().getStateStore().setConnectState(0);
                    }
                    mOperationInProgress = true; // no nextRequest() until we connect again

                    if (gatt != null) {
                        Logger2.warn("onConnectionStateChange", "BluetoothProfile.STATE_DISCONNECTED");
                        notifyDeviceDisconnected(gatt.getDevice());
                        N2Application.getInstance().sendBroadcast(new Intent(CONN_STATE));
                        refreshDeviceCache(gatt);
                    }

                    // In OTA mode the retry counter is reset and no reconnect is scheduled.
                    if (isE1026_OTA() || isE1026_A_OTA) {
                        retryTimes = 0;
                        notifyDeviceDisconnected(gatt.getDevice());
                        return;
                    }

                    // Without the captured device there is nothing to reconnect to, so no retry is
                    // scheduled.
                    if (droppedDevice == null)
                        return;


                    // Schedules a reconnect 2 s later with the same device and model. For example,
                    // with retryTimes at 2 it becomes 3 and one more attempt runs; the next drop
                    // gives up.
                    if (retryTimes < 3) {
                        retryTimes++;
                        retryBluetoothDevice = droppedDevice;
                        retryProductModel = productModel;

                        mHandler.removeCallbacks(reConnectRunnable);
                        mHandler.postDelayed(reConnectRunnable, 2000);

                    } else {
                        // Giving up resets the counter and sends a local broadcast with code 1 on
                        // the fixed error action.
                        retryTimes = 0;
                        notifyDeviceDisconnected(gatt.getDevice());
                        Intent eaction = new Intent("MsgCodeProto.MsgCode.VALUDE_ERR");
                        eaction.putExtra("code", 1);
                        N2Application.getInstance().sendLocalBroadcast(eaction);
                    }
                } else {
                    // Notify user about this failure
                    Logger.e(mLogSession, "Error (0x" + Integer.toHexString(status) + "): " + GattError.parseConnectionError(status));

                    // Report the error and release the GATT object if there is one
                    if (gatt != null) {
                        // The GATT object is closed, but the ConnnectDevice entry stays in
                        // ConnectList.
                        mCallbacks.onError(gatt.getDevice(), ERROR_CONNECTION_STATE_CHANGE, status);
                        gatt.close();
                    } else {
                        mCallbacks.onError(null, ERROR_CONNECTION_STATE_CHANGE, status);
                    }
                }
            }
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
            // On success, discovery waits 600 ms and is skipped while bonding; the BOND_BONDED
            // broadcast starts it in that case.
            super.onMtuChanged(gatt, mtu, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {

                Log.d("N2Bluetooth", "gatt connected discoverServices ==========");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Do not discover services while bonding is in progress
                        if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                            Logger2.traceTagged(TAG, "Discovering Services...");
                            Logger.v(mLogSession, "Discovering Services...");
                            Logger.d(mLogSession, "gatt.discoverServices()");
                            gatt.discoverServices();
                            // In E1026 OTA mode the OTA connection action is broadcast right after
                            // discovery starts.
                            if (isE1026_OTA()) {
                                N2Application.getInstance().sendBroadcast(new Intent(BleUuids.otaConnPackage));
                            }

                        }

                    }
                }, 600);
            } else {
                // A failed MTU change starts a new connect with the retry counter reset to 0.
                // connectBle returns early while the address is still in ConnectList, so the
                // entry is closed first.
                final BluetoothDevice device = getConnectDevice(gatt.getDevice().getAddress()).mBluetoothDevice;
                close(gatt.getDevice().getAddress());
                connect(device, productModel);
            }
        }

        /**
         * On success, checks the required services and then builds the init queue and starts it;
         * otherwise it reports the device as unsupported and disconnects. A failed discovery
         * reports the error, clears the cache and closes the entry.
         */
        @Override
        public final void onServicesDiscovered(final BluetoothGatt mBluetoothGatt, final int status) {
            Logger2.traceTagged(TAG, "BleManager onServicesDiscovered status = " + status);

            if (getConnectDevice(mBluetoothGatt.getDevice().getAddress()) == null) {
                return;
            }

            if(mBluetoothGatt != null){
                // Stores the GATT object passed in on the entry, as onConnectionStateChange does.
                getConnectDevice(mBluetoothGatt.getDevice().getAddress()).mBluetoothGatt = mBluetoothGatt;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUUID(mBluetoothGatt);

                // Makes sure that the application supports all the required services.
                Logger2.traceTagged(TAG, "Services Discovered");
                if (isRequiredServiceSupported(mBluetoothGatt)) {
                    Logger2.traceTagged(TAG, "Primary service found");
                    final boolean optionalServicesFound = isOptionalServiceSupported(mBluetoothGatt);
                    if (optionalServicesFound) {
                        Logger2.traceTagged(TAG, "Secondary service found");
                    }
                    mCallbacks.onServicesDiscovered(mBluetoothGatt.getDevice(), optionalServicesFound);
                    // Prepare initial requests.

                    mInitInProgress = true;
                    mInitAddress = mBluetoothGatt.getDevice().getAddress();
                    // Order after the addFirst calls below, on a release before N with battery
                    // notifications wanted: Service Changed indications, battery read, enable
                    // battery notifications, then the subclass's requests in the order initGatt
                    // returned them.
                    mInitQueue = initGatt(mBluetoothGatt);
                    if (mInitQueue == null)
                        mInitQueue = new LinkedList<>();

                    if (mCallbacks.shouldEnableBatteryLevelNotifications(mBluetoothGatt.getDevice())) {
                        mInitQueue.addFirst(Request.newEnableBatteryLevelNotificationsRequest(mBluetoothGatt.getDevice().getAddress()));
                    }

                    mInitQueue.addFirst(Request.newReadBatteryLevelRequest(mBluetoothGatt.getDevice().getAddress()));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        mInitQueue.addFirst(Request.newEnableServiceChangedIndicationsRequest(mBluetoothGatt.getDevice().getAddress()));
                    }


                    // Clears the flag that the disconnection branch set, so the first init request
                    // can start.
                    mOperationInProgress = false;
                    nextRequest();

                } else { // Device not supported, no required services found
                    Logger2.traceTagged(TAG, "Device is not supported");
                    mCallbacks.onDeviceNotSupported(mBluetoothGatt.getDevice());
                    // disconnect sets the user flag, so the following disconnection is reported as
                    // onDeviceDisconnected, not as a link loss.
                    disconnect(mBluetoothGatt.getDevice().getAddress());
                }
            } else {
                Logger2.warn(TAG, "onServicesDiscovered error " + status);
                if (mBluetoothGatt == null) {
                    onError(null, ERROR_DISCOVERY_SERVICE, status);
                } else {
                    onError(mBluetoothGatt.getDevice(), ERROR_DISCOVERY_SERVICE, status);
                }
                // The cache is cleared before close, because close removes the entry this lookup
                // needs.
                refreshDeviceCache(getConnectDevice(mBluetoothGatt.getDevice().getAddress()).mBluetoothGatt);
                close(mBluetoothGatt.getDevice().getAddress());
            }
        }

        @Override
        public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {

            Logger2.traceTagged(TAG, "BleManager onCharacteristicRead status = " + status);
            // On success the busy flag is cleared and the next request scheduled. Status 0x05
            // reports an authentication error only for bonded or bonding devices; other failures
            // go through onError.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.i(mLogSession, "Read Response received from " + characteristic.getUuid() + ", value: " + ParserUtils.parse(characteristic));
                Logger2.traceTagged(TAG, "0 Read Response received from " + characteristic.getUuid() + ", value: " + ParserUtils.parse(characteristic));
                if (isBatteryLevelCharacteristic(characteristic)) {
                    // Battery level is one unsigned byte at offset 0; for example, a byte 0x55 is
                    // stored as 85.
                    final int batteryValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    Logger.d(mLogSession, "Battery level received: " + batteryValue + "%");
                    Logger2.traceTagged(TAG, "Battery level received: " + batteryValue + "%");
                    mBatteryValue = batteryValue;
                    onBatteryValueReceived(gatt, batteryValue);
                    mCallbacks.onBatteryValueReceived(gatt.getDevice(), batteryValue);
                } else {
                    // Reads other than Battery Level go to the subclass hook.
                    onCharacteristicRead(gatt, characteristic);
                }
                mOperationInProgress = false;
                nextRequest();

            } else if (status == 0x05) {
                if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                    DebugLogger.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
                    mCallbacks.onError(gatt.getDevice(), ERROR_AUTH_ERROR_WHILE_BONDED, status);
                }
            } else {
                DebugLogger.e(TAG, "onCharacteristicRead error " + status);
                onError(gatt.getDevice(), ERROR_READ_CHARACTERISTIC, status);
                mOperationInProgress = false;
                nextRequest();
            }

        }

        @Override
        public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            Logger2.traceTagged(TAG, "BleManager onCharacteristicWrite status = " + status);

            // Success clears the busy flag but schedules no next request; the queue advances when
            // the 1500 ms WHAT_SEND_OUT fallback fires or a notification arrives.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicWrite(gatt, characteristic);
                mOperationInProgress = false;
                if (isE1026_OTA() || isE1026_A_OTA()) {
                    if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                        DebugLogger.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
                        mCallbacks.onError(gatt.getDevice(), ERROR_AUTH_ERROR_WHILE_BONDED, status);
                    }

                }

            } else if (status == 0x05) {
                if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                    DebugLogger.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
                    mCallbacks.onError(gatt.getDevice(), ERROR_AUTH_ERROR_WHILE_BONDED, status);
                }
            }

        }

        @Override
        public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            Logger2.traceTagged(TAG, "BleManager onDescriptorRead status = " + status);
            // Successful reads go to the subclass hook; status 0x05 and other errors are reported
            // as in the read callback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.i(mLogSession, "Read Response received from descr. " + descriptor.getUuid() + ", value: " + ParserUtils.parse(descriptor));
                onDescriptorRead(gatt, descriptor);
            } else if (status == 0x05) {
                if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                    DebugLogger.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
                    mCallbacks.onError(gatt.getDevice(), ERROR_AUTH_ERROR_WHILE_BONDED, status);
                }
            } else {
                DebugLogger.e(TAG, "onDescriptorRead error " + status);
                onError(gatt.getDevice(), ERROR_READ_DESCRIPTOR, status);
            }
        }

        @Override
        public final void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            Logger2.traceTagged(TAG, "BleManager onDescriptorWrite status = " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.i(mLogSession, "Data written to descr. " + descriptor.getUuid() + ", value: " + ParserUtils.parse(descriptor));
                // A local broadcast goes out for every successful descriptor write, before the
                // descriptor is classified.
                Intent intent = new Intent("com.priderio.app.n2.bluetooth.onDescriptorWrite");
                LocalBroadcastManager.getInstance(N2Application.getInstance()).sendBroadcast(intent);
                if (isServiceChangedCCCD(descriptor)) {
                    Logger.d(mLogSession, "Service Changed notifications enabled");
                } else if (isBatteryLevelCCCD(descriptor)) {
                    final byte[] value = descriptor.getValue();
                    // A CCCD value is two bytes with the second one zero. For the battery CCCD,
                    // {0x01, 0x00} logs enabled, any other first byte logs disabled, and any other
                    // shape is passed to the subclass hook.
                    if (value != null && value.length == 2 && value[1] == 0) {
                        if (value[0] == 0x01) {
                            Logger.d(mLogSession, "Battery Level notifications enabled");
                        } else {
                            Logger.d(mLogSession, "Battery Level notifications disabled");
                        }
                    } else {
                        onDescriptorWrite(gatt, descriptor);
                    }
                } else if (isCCCD(descriptor)) {
                    final byte[] value = descriptor.getValue();
                    if (value != null && value.length == 2 && value[1] == 0) {
                        // First byte 0x00 means off, 0x01 notifications and 0x02 indications;
                        // other values are not logged.
                        switch (value[0]) {
                            case 0x00:
                                Logger.d(mLogSession, "Notifications and indications disabled");
                                break;
                            case 0x01:
                                Logger.d(mLogSession, "Notifications enabled");
                                break;
                            case 0x02:
                                Logger.d(mLogSession, "Indications enabled");
                                break;
                        }

                    } else {
                        onDescriptorWrite(gatt, descriptor);
                    }
                } else {
                    onDescriptorWrite(gatt, descriptor);
                }

                // Every successful descriptor write, however classified, releases the queue for
                // the next request.
                mOperationInProgress = false;
                nextRequest();

            } else if (status == 0x05) {
                if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                    DebugLogger.w(TAG, ERROR_AUTH_ERROR_WHILE_BONDED);
                    mCallbacks.onError(gatt.getDevice(), ERROR_AUTH_ERROR_WHILE_BONDED, status);
                }
            } else {
                DebugLogger.e(TAG, "onDescriptorWrite error " + status);
                onError(gatt.getDevice(), ERROR_WRITE_DESCRIPTOR, status);
            }
        }

        /**
         * Handles both notifications and indications, and also advances the queue, so a value sent
         * back by the device after a write lets the next request start without waiting for the
         * 1500 ms fallback.
         */
        @Override
        public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            Logger2.info(TAG, "2 Read Response received from " + characteristic.getUuid() + ", value: " + ParserUtils.parse(characteristic));
            // Cancels the pending write fallback so it does not start another request on top of
            // this one.
            nextRequestHandler.removeMessages(WHAT_SEND_OUT);
            if (isBatteryLevelCharacteristic(characteristic)) {
                final int batteryValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                Logger.d(mLogSession, "Battery level received: " + batteryValue + "%");
                mBatteryValue = batteryValue;
                onBatteryValueReceived(gatt, batteryValue);
                mCallbacks.onBatteryValueReceived(gatt.getDevice(), batteryValue);
            } else {
                final BluetoothGattDescriptor ccc = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                // Decides by the locally cached CCCD value. A missing descriptor, a null value, a
                // length other than 2 or a first byte of 0x01 counts as a notification; for
                // example, {0x02, 0x00} counts as an indication.
                final boolean notification = ccc == null || ccc.getValue() == null || ccc.getValue().length != 2
                        || ccc.getValue()[0] == 0x01;

                if (notification) {
                    onCharacteristicNotified(gatt, characteristic);
                } else {
                    onCharacteristicIndicated(gatt, characteristic);
                }
            }

            mOperationInProgress = false;
            nextRequest();

        }

        /**
         * Created together with the callback object, so it runs on the looper of the thread that
         * builds that object. Both message codes lead to doNextRequest.
         */
        final Handler nextRequestHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == WHAT_NEXT_REQUEST) {
                    doNextRequest();
                } else if (msg.what == WHAT_SEND_OUT) {
                    doNextRequest();
                }
                return false;
            }
        });

        /**
         * Removing the pending message first merges bursts of calls into a single doNextRequest 12
         * ms after the last one.
         */
        private void nextRequest() {
            nextRequestHandler.removeMessages(WHAT_NEXT_REQUEST);
            nextRequestHandler.sendEmptyMessageDelayed(WHAT_NEXT_REQUEST, 12);

        }

        /**
         * Same as nextRequest but clears the busy flag first; enqueue uses it to start processing
         * when the queue was empty.
         */
        private void clearBusyAndNextRequest() {
            mOperationInProgress = false;
            nextRequestHandler.removeMessages(WHAT_NEXT_REQUEST);
            nextRequestHandler.sendEmptyMessageDelayed(WHAT_NEXT_REQUEST, 12);
        }

        /**
         * Runs at most one request. It takes from the init queue first, calls onDeviceReady once
         * the init queue is empty, then takes from the task queue, and returns quietly when both
         * are empty.
         */
        private void doNextRequest() {
            // Do nothing if there is a task being currently executed
            if (mOperationInProgress) {
                return;
            }
            Logger2.traceTagged(TAG, "nextRequest");

            // Initialization requests go first
            Request request = mInitQueue != null ? mInitQueue.poll() : null;

            if (request == null) {
                if (mInitInProgress) {
                    Logger2.traceTagged(TAG, "nextRequest request == null   mInitInProgress = true");
                    // initQueue is empty, it means that initialization is complete
                    mInitQueue = null;
                    mInitInProgress = false;

                    // Init is complete, notify the callbacks
                    onDeviceReady(mInitAddress);
                }

                // If the device is already initialized go through the tasks queue
                request = mTaskQueue.poll();
                if (request == null) {
                    Logger2.traceTagged(TAG, "nextRequest request == null");
                    return;
                }
            }

            // Marked busy before the operation starts, so callbacks that arrive early do not start
            // a second request.
            mOperationInProgress = true;
            // The application's reconnecting flag is set each time a request starts.
            N2Application.getInstance().setReconnecting(true);
            Logger2.traceTagged(TAG, "request.type " + request.type);

            boolean result = false;
            switch (request.type) {
                case WRITE: {
                    final BluetoothGattCharacteristic characteristic = request.characteristic;
                    if (characteristic != null) {
                        // The request's copied value and write type are set on the shared
                        // characteristic just before the write.
                        characteristic.setValue(request.value);
                        Logger2.traceTagged(TAG, "onCharacteristicWrite writeValue " + HexUtils2.toHexString(request.value));
                        Logger2.traceTagged(TAG, "request.writeType " + request.writeType);
                        characteristic.setWriteType(request.writeType);
                        result = internalWriteCharacteristic(request.address, characteristic);
                        // For an accepted write, a 1500 ms fallback is posted that runs
                        // doNextRequest even if no further callback arrives.
                        if (result){
                            nextRequestHandler.removeMessages(WHAT_SEND_OUT);
                            nextRequestHandler.sendEmptyMessageDelayed(WHAT_SEND_OUT, 1500);
                        }
                    }
                    break;
                }
                case READ:
                    result = internalReadCharacteristic(request.address, request.characteristic);
                    break;
                case ENABLE_NOTIFICATIONS:
                    result = internalEnableNotifications(request.address, request.characteristic);
                    break;
                case ENABLE_INDICATIONS:
                    result = internalEnableIndications(request.address, request.characteristic);
                    break;
                case WRITE_DESCRIPTOR: {
                    final BluetoothGattDescriptor descriptor = request.descriptor;
                    if (descriptor != null) {
                        descriptor.setValue(request.value);
                        result = internalWriteDescriptor(request.address, descriptor);
                    }
                    break;
                }
                case READ_DESCRIPTOR:
                    result = internalReadDescriptor(request.address, request.descriptor);
                    break;
                case READ_BATTERY_LEVEL:
                    result = internalReadBatteryLevel(request.address);
                    break;
                case ENABLE_BATTERY_LEVEL_NOTIFICATIONS:
                    result = internalSetBatteryNotifications(request.address, true);
                    break;
                case DISABLE_BATTERY_LEVEL_NOTIFICATIONS:
                    result = internalSetBatteryNotifications(request.address, false);
                    break;
                case ENABLE_SERVICE_CHANGED_INDICATIONS:
                    result = ensureServiceChangedEnabled(request.address);
                    break;
            }
            // A request that could not start, because of a missing entry, GATT object, property or
            // descriptor, is skipped and the queue moves on.
            if (!result) {
                mOperationInProgress = false;
                nextRequest();
            }
        }

        private boolean isServiceChangedCCCD(final BluetoothGattDescriptor descriptor) {
            if (descriptor == null)
                return false;

            final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            // Compares the descriptor's characteristic UUID, not the descriptor's own UUID.
            return SERVICE_CHANGED_CHARACTERISTIC.equals(characteristic.getUuid());
        }

        private boolean isBatteryLevelCharacteristic(final BluetoothGattCharacteristic characteristic) {
            return characteristic != null && BATTERY_LEVEL_CHARACTERISTIC.equals(characteristic.getUuid());
        }

        private boolean isBatteryLevelCCCD(final BluetoothGattDescriptor descriptor) {
            // Any descriptor of the Battery Level characteristic matches, because only the
            // characteristic UUID is compared.
            return descriptor != null && BATTERY_LEVEL_CHARACTERISTIC.equals(descriptor.getCharacteristic().getUuid());

        }

        private boolean isCCCD(final BluetoothGattDescriptor descriptor) {
            return descriptor != null && CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID.equals(descriptor.getUuid());
        }

    }

    /**
     * Called in each connect runnable, and its result replaces mGattCallback.
     */
    protected abstract BleManagerGattCallback getGattCallback();

    /**
     * Adds the given request to the task queue. If the queue was empty, processing starts right away.
     *
     * @return <code>false</code> if there is no GATT callback yet, <code>true</code> otherwise.
     */
    public boolean enqueue(final Request task) {
        // Only a task added to an empty queue schedules a run. It goes through
        // clearBusyAndNextRequest, which clears the busy flag first. A task added to a non-empty
        // queue waits for the run already scheduled or in progress to reach it.
        if (mGattCallback != null) {
            int size = mGattCallback.mTaskQueue.size();
            Logger2.warn("mGattCallback", size + "");
            if (size == 0) {
                mGattCallback.mTaskQueue.add(task);
                mGattCallback.clearBusyAndNextRequest();
            } else {
                mGattCallback.mTaskQueue.add(task);
            }

            return true;
        }
        return false;
    }

    public void sendCmd(byte[] cmd) {
    }

    /**
     * Labels used only in log lines for the three Android write-type constants; other values are
     * formatted as UNKNOWN with the number.
     */
    protected String getWriteType(final int type) {
        switch (type) {
            case BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT:
                return "WRITE REQUEST";
            case BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE:
                return "WRITE COMMAND";
            case BluetoothGattCharacteristic.WRITE_TYPE_SIGNED:
                return "WRITE SIGNED";
            default:
                return "UNKNOWN: " + type;
        }
    }

    /**
     * Clears the GATT cache by calling the hidden BluetoothGatt.refresh() method through reflection.
     *
     * @param gatt the GATT object
     */
    private void refreshDeviceCache(final BluetoothGatt gatt) {
        Logger2.traceTagged(TAG, "refreshDeviceCache--------------------------------" + gatt.getDevice().getAddress());
        try {
            // The boolean returned by refresh is read but not acted on, and any reflection failure
            // is printed and ignored.
            final Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                final boolean success = (Boolean) refresh.invoke(gatt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the autoConnect value used when connecting. False by default.
     *
     * @return <code>true</code> if connectGatt should be called with autoConnect.
     * @see BluetoothDevice#connectGatt(Context, boolean, BluetoothGattCallback)
     */
    protected boolean shouldAutoConnect() {
        // Also decides mUserDisconnected in connectBle, and with it whether a drop is reported as
        // a disconnect or a link loss.
        return false;
    }

    /**
     * Labels for the three bond states, used in the bonding receiver's log line; any other value
     * gives UNKNOWN.
     */
    protected String bondStateToString(final int state) {
        switch (state) {
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
        }
        return "UNKNOWN";
    }

    /**
     * Unknown values are labelled DISCONNECTED as well.
     */
    protected String stateToString(final int state) {
        switch (state) {
            case BluetoothGatt.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothGatt.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothGatt.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothGatt.STATE_DISCONNECTED:
                return "DISCONNECTED";
        }
        return "DISCONNECTED";
    }


    /**
     * Labels used only in the pairing-request log line, built from the private constants below.
     */
    protected String pairingVariantToString(final int variant) {
        switch (variant) {
            case PAIRING_VARIANT_CONSENT:
                return "PAIRING_VARIANT_CONSENT";
            case PAIRING_VARIANT_DISPLAY_PASSKEY:
                return "PAIRING_VARIANT_DISPLAY_PASSKEY";
            case PAIRING_VARIANT_DISPLAY_PIN:
                return "PAIRING_VARIANT_DISPLAY_PIN";
            case PAIRING_VARIANT_OOB_CONSENT:
                return "PAIRING_VARIANT_OOB_CONSENT";
            case PAIRING_VARIANT_PASSKEY:
                return "PAIRING_VARIANT_PASSKEY";
            case PAIRING_VARIANT_PASSKEY_CONFIRMATION:
                return "PAIRING_VARIANT_PASSKEY_CONFIRMATION";
            case PAIRING_VARIANT_PIN:
                return "PAIRING_VARIANT_PIN";
        }
        return "UNKNOWN";
    }

    /**
     * Enqueues a read of the Battery Level characteristic.
     *
     * @return true if the request has been enqueued
     */
    public final boolean readBatteryLevel(String addr) {
        // Only enqueues the request; the value arrives later through onBatteryValueReceived.
        return enqueue(Request.newReadBatteryLevelRequest(addr));
    }

    /**
     * Uses the current device address, which is null until a connect runnable has recorded one.
     */
    public final boolean readBatteryLevel() {
        return enqueue(Request.newReadBatteryLevelRequest(mCurrConnectDeviceAddress));
    }

    /**
     * Integer codes for the pairing variants, used as the default extra value and as the switch
     * labels in pairingVariantToString.
     */
    private static final int PAIRING_VARIANT_PIN = 0;
    private static final int PAIRING_VARIANT_PASSKEY = 1;
    private static final int PAIRING_VARIANT_PASSKEY_CONFIRMATION = 2;
    private static final int PAIRING_VARIANT_CONSENT = 3;
    private static final int PAIRING_VARIANT_DISPLAY_PASSKEY = 4;
    private static final int PAIRING_VARIANT_DISPLAY_PIN = 5;
    private static final int PAIRING_VARIANT_OOB_CONSENT = 6;

    /**
     * Returns false, so the queue skips it, when the entry, GATT object, Battery service or
     * characteristic is missing or the characteristic has no READ property.
     */
    private boolean internalReadBatteryLevel(String addr) {
        if (getConnectDevice(addr) == null) {
            return false;
        }

        Logger2.traceTagged(TAG, "BleManager internalReadBatteryLevel ");
        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null)
            return false;

        final BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE);
        if (batteryService == null)
            return false;

        final BluetoothGattCharacteristic batteryLevelCharacteristic = batteryService.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC);
        if (batteryLevelCharacteristic == null)
            return false;

        final int rights = batteryLevelCharacteristic.getProperties();
        if ((rights & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
            return false;

        Logger.d(mLogSession, "Reading battery level...");
        return internalReadCharacteristic(addr, batteryLevelCharacteristic);
    }

    /**
     * Enables or disables battery level notifications.
     *
     * @param enable true to enable notifications, false to disable them.
     * @return true if the request has been enqueued
     */
    public final boolean setBatteryNotifications(String addr, final boolean enable) {
        // Only enqueues the request; the descriptor write happens when doNextRequest reaches it.
        if (enable)
            return enqueue(Request.newEnableBatteryLevelNotificationsRequest(addr));
        else
            return enqueue(Request.newDisableBatteryLevelNotificationsRequest(addr));
    }

    public final boolean setBatteryNotifications(final boolean enable) {
        if (enable)
            return enqueue(Request.newEnableBatteryLevelNotificationsRequest(mCurrConnectDeviceAddress));
        else
            return enqueue(Request.newDisableBatteryLevelNotificationsRequest(mCurrConnectDeviceAddress));
    }

    /**
     * Requires the NOTIFY property. It changes the local notification setting first and then
     * writes the matching value to the Battery Level CCCD, returning false when the CCCD is
     * missing even though the local setting has already changed.
     */
    private boolean internalSetBatteryNotifications(String addr, final boolean enable) {
        if (getConnectDevice(addr) == null) {
            return false;
        }

        Logger2.traceTagged(TAG, "BleManager internalSetBatteryNotifications ");
        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null)
            return false;

        final BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE);
        if (batteryService == null)
            return false;

        final BluetoothGattCharacteristic batteryLevelCharacteristic = batteryService.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC);
        if (batteryLevelCharacteristic == null)
            return false;

        final int rights = batteryLevelCharacteristic.getProperties();
        if ((rights & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
            return false;

        gatt.setCharacteristicNotification(batteryLevelCharacteristic, enable);
        final BluetoothGattDescriptor batteryLevelCCCD = batteryLevelCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (batteryLevelCCCD != null) {
            if (enable) {
                batteryLevelCCCD.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                Logger.v(mLogSession, "Enabling notifications for " + BATTERY_LEVEL_CHARACTERISTIC);
                Logger.d(mLogSession, "gatt.writeDescriptor(" + CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID + ", value=0x0100)");
            } else {
                batteryLevelCCCD.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                Logger.v(mLogSession, "Disabling notifications for " + BATTERY_LEVEL_CHARACTERISTIC);
                Logger.d(mLogSession, "gatt.writeDescriptor(" + CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID + ", value=0x0000)");
            }
            return gatt.writeDescriptor(batteryLevelCCCD);
        }
        return false;
    }

    /**
     * Enqueues enabling of notifications for the given characteristic.
     *
     * @param characteristic the characteristic to enable notifications in.
     * @return <code>true</code> if the request has been enqueued.
     */
    protected final boolean enableNotifications(String addr, final BluetoothGattCharacteristic characteristic) {
        // Only enqueues the request; doNextRequest later calls internalEnableNotifications for the
        // same address.
        return enqueue(Request.newEnableNotificationsRequest(addr, characteristic));
    }

    /**
     * Requires the NOTIFY property. It enables local delivery and then writes
     * ENABLE_NOTIFICATION_VALUE to the CCCD; the result is that of writeDescriptor, or false when
     * there is no CCCD.
     */
    private boolean internalEnableNotifications(String addr, final BluetoothGattCharacteristic characteristic) {
        if (getConnectDevice(addr) == null) {
            return false;
        }

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        final int rights = characteristic.getProperties();
        if ((rights & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
            return false;

        Logger2.traceTagged("N2Bluetooth", "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)");
        gatt.setCharacteristicNotification(characteristic, true);
        final UUID cccdUuid = CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID;
        final BluetoothGattDescriptor cccd = characteristic.getDescriptor(cccdUuid);

        if (cccd != null) {
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            Logger2.traceTagged("N2Bluetooth", "Enabling notifications for " + characteristic.getUuid());
            Logger2.traceTagged("N2Bluetooth", "gatt.writeDescriptor(" + cccdUuid + ", value=0x01-00)");
            return gatt.writeDescriptor(cccd);
        }
        return false;
    }

    /**
     * Only enqueues the request; ensureServiceChangedEnabled uses it during initialization.
     */
    protected final boolean enableIndications(String addr, final BluetoothGattCharacteristic characteristic) {
        return enqueue(Request.newEnableIndicationsRequest(addr, characteristic));
    }

    /**
     * Same as internalEnableNotifications, but it requires the INDICATE property and writes
     * ENABLE_INDICATION_VALUE.
     */
    private boolean internalEnableIndications(String addr, final BluetoothGattCharacteristic characteristic) {
        if (getConnectDevice(addr) == null) {
            return false;
        }

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        final int rights = characteristic.getProperties();
        if ((rights & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0)
            return false;

        Logger.d(mLogSession, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)");
        gatt.setCharacteristicNotification(characteristic, true);
        final UUID cccdUuid = CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID;
        final BluetoothGattDescriptor cccd = characteristic.getDescriptor(cccdUuid);

        if (cccd != null) {
            cccd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            Logger2.traceTagged("N2Bluetooth", "Enabling indications for " + characteristic.getUuid());
            Logger2.traceTagged("N2Bluetooth", "gatt.writeDescriptor(" + cccdUuid + ", value=0x02-00)");
            return gatt.writeDescriptor(cccd);
        }
        return false;
    }

    /**
     * Only enqueues the request; the value is delivered later to the read callbacks.
     */
    protected final boolean readCharacteristic(String addr, final BluetoothGattCharacteristic characteristic) {
        return enqueue(Request.newReadRequest(addr, characteristic));
    }

    /**
     * Requires the READ property and returns the stack's answer on whether the read started.
     */
    private boolean internalReadCharacteristic(String addr, final BluetoothGattCharacteristic characteristic) {

        if (getConnectDevice(addr) == null) {
            return false;
        }

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        final int rights = characteristic.getProperties();
        if ((rights & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
            return false;

        Logger.v(mLogSession, "Reading characteristic " + characteristic.getUuid());
        Logger.d(mLogSession, "gatt.readCharacteristic(" + characteristic.getUuid() + ")");
        return gatt.readCharacteristic(characteristic);
    }

    /**
     * The characteristic's current value is copied when the request is created, so values set
     * afterwards do not change this write.
     */
    protected final boolean writeCharacteristic(String addr, final BluetoothGattCharacteristic characteristic) {
        return enqueue(Request.newWriteRequest(addr, characteristic, characteristic.getValue()));
    }

    /**
     * Accepts a characteristic with either WRITE or WRITE_NO_RESPONSE, and uses the write type
     * doNextRequest just set on it.
     */
    private boolean internalWriteCharacteristic(String addr, final BluetoothGattCharacteristic characteristic) {
        if (getConnectDevice(addr) == null) {
            return false;
        }
        Logger2.traceTagged(TAG, "BleManager internalWriteCharacteristic ------------------------------");

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null || characteristic == null) {
            Logger2.traceTagged(TAG, "internalWriteCharacteristic gatt == null || characteristic == null  ");
            return false;
        }
        final int properties = characteristic.getProperties();
        Logger2.traceTagged(TAG, "properties  " + properties);
        // The characteristic must support write or write without response
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0) {
            Logger2.traceTagged(TAG, "internalWriteCharacteristic return false");
            return false;
        }

        Logger2.traceTagged(TAG, "Writing characteristic " + characteristic.getUuid() + " (" + getWriteType(characteristic.getWriteType()) + ")");
        Logger2.traceTagged(TAG, "gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
        Logger2.traceTagged(TAG, "writeCharacteristic = " + HexUtils2.toHexString(characteristic.getValue()));
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Alias for WriteCharacteristics.
     */
    public boolean WriteCharacteristic(String addr, final BluetoothGattCharacteristic characteristic) {
        return WriteCharacteristics(addr, characteristic);
    }

    /**
     * Writes right away, bypassing the request queue, while holding lock, so it can overlap a
     * queued operation on the same link. It returns whether the first write attempt was accepted.
     */
    public boolean WriteCharacteristics(String addr, final BluetoothGattCharacteristic characteristic) {

        Logger2.traceTagged(TAG, "BleManager internalWriteCharacteristic ------------------------------");
        lock.lock();
        if (getConnectDevice(addr) == null) {
            lock.unlock();
            return false;
        }


        if (getConnectDevice(addr).mBluetoothGatt == null || characteristic == null) {
            Logger2.traceTagged(TAG, "internalWriteCharacteristic gatt == null || characteristic == null  ");
            lock.unlock();
            return false;
        }
        final int properties = characteristic.getProperties();
        Logger2.traceTagged(TAG, "properties  " + properties);
        // The characteristic must support write or write without response
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0) {
            Logger2.traceTagged(TAG, "internalWriteCharacteristic return false");
            lock.unlock();
            return false;
        }

        Logger2.traceTagged(TAG, "Writing characteristic " + characteristic.getUuid() + " (" + getWriteType(characteristic.getWriteType()) + ")");
        Logger2.traceTagged(TAG, "gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
        Logger2.traceTagged(TAG, "writeCharacteristic = " + HexUtils2.toHexString(characteristic.getValue()));
        boolean wr = getConnectDevice(addr).mBluetoothGatt.writeCharacteristic(characteristic);
        Logger2.warn("SEND", "write：" + wr);

        // When the stack refuses the first write, it tries once more after 80 ms with lock still
        // held; the second result is not returned.
        if (!wr) {
            // Retry once after a short pause
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getConnectDevice(addr).mBluetoothGatt.writeCharacteristic(characteristic);
        }
        lock.unlock();
        return wr;
    }

    /**
     * Only enqueues the request; the result arrives in onDescriptorRead.
     */
    protected final boolean readDescriptor(String addr, final BluetoothGattDescriptor descriptor) {
        return enqueue(Request.newReadRequest(addr, descriptor));
    }

    /**
     * Needs only a tracked entry, a GATT object and a descriptor; no property is checked.
     */
    private boolean internalReadDescriptor(String addr, final BluetoothGattDescriptor descriptor) {
        if (getConnectDevice(addr) == null) {
            return false;
        }
        Logger2.traceTagged(TAG, "BleManager internalReadDescriptor ");

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null || descriptor == null)
            return false;

        Logger.v(mLogSession, "Reading descriptor " + descriptor.getUuid());
        Logger.d(mLogSession, "gatt.readDescriptor(" + descriptor.getUuid() + ")");
        return gatt.readDescriptor(descriptor);
    }

    /**
     * The descriptor's current value is copied when the request is created, as for characteristic
     * writes.
     */
    protected final boolean writeDescriptor(String addr, final BluetoothGattDescriptor descriptor) {
        return enqueue(Request.newWriteRequest(addr, descriptor, descriptor.getValue()));
    }

    /**
     * Returns false for an untracked address, a missing GATT object or a null descriptor;
     * otherwise it returns whether the stack accepted the write.
     */
    private boolean internalWriteDescriptor(String addr, final BluetoothGattDescriptor descriptor) {
        if (getConnectDevice(addr) == null) {
            return false;
        }
        Logger2.traceTagged(TAG, "BleManager internalWriteDescriptor ");

        final BluetoothGatt gatt = getConnectDevice(addr).mBluetoothGatt;
        if (gatt == null || descriptor == null)
            return false;

        Logger2.traceTagged(TAG, "Writing descriptor " + descriptor.getUuid());
        Logger2.traceTagged(TAG, "gatt.writeDescriptor(" + descriptor.getUuid() + ")");
        // Descriptor writes use the default write type; the previous one is restored afterwards
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        final int writeType = characteristic.getWriteType();
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        final boolean result = gatt.writeDescriptor(descriptor);
        characteristic.setWriteType(writeType);
        return result;
    }


}
