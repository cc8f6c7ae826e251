/*
 * Coordinates the app's Bluetooth headset session through one static instance: prepare builds it
 * and hooks a system Bluetooth listener and a forwarding listener, and release removes both and
 * disposes its timers. Connection state is kept in SharedPrefs rather than in a field, so
 * getConnection and setConnection read and write it there, and setConnection runs follow-up work
 * for some states. Status changes reach subscribers as IntStringPair sticky events through
 * postEvent, which drops repeats and stays silent while the service is busy. A reconnect cycle
 * chains startReconnect, retryConnect and finishReconnect on RxJava timers, each held in its own
 * CompositeDisposable so it can be cancelled on its own.
 */
package com.draritra.n2.analytics;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.catalog.StateHolder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.device.DeviceConfig;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.relay.ForwardingListener;
import com.bluetooth.util.SystemBluetoothManager;
import com.priderio.common.LocationUtils;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.life.bluetooth.command.BtInstructionReceived;
import com.zalnoria.soundid.sdk.bluetooth.InputStreamMultiplexer;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import pl.tajchert.nammu.Nammu;

public final class BluetoothClientControl {

    /**
     * Fallback for isLoginReady: it is only consulted when there is no session key or no login
     * response.
     */
    private boolean forceConnected = false;
    /**
     * Captured once when the instance is built; afterwards it changes only through
     * refreshActiveDevice, not through the listener callbacks.
     */
    private BluetoothDevice activeDevice = DeviceConfigStore.Companion.getInstance().findConnectedDevice(N2Application.getInstance());
    /**
     * True while startReconnect is forcing a disconnect; deviceStatusRefresh returns early in
     * state 0 while it is set, so the deliberate drop does not trigger a refresh.
     */
    private boolean disForConnect = false;
    private StateHolder deviceHandler = null;
    /**
     * Only a cached copy; getConnection overwrites it from SharedPrefs on every call, so nothing
     * should read this field directly.
     */
    private int connectionState = 0;
    private final BleDeviceScanner deviceManager = new BleDeviceScanner();
    public InputStreamMultiplexer multiplexer = null;
    public static BluetoothClientControl instance;
    private IntStringPair lastEvent;
    /**
     * The timers live in three separate composites so that each can be cleared independently;
     * clear rather than dispose is used elsewhere so the composites remain usable for later
     * timers.
     */
    private final CompositeDisposable disconnectDisposables = new CompositeDisposable();
    private final CompositeDisposable reconnectDisposables = new CompositeDisposable();
    private final CompositeDisposable audioCheckDisposables = new CompositeDisposable();
    /**
     * Static, so it outlives instances; set by startReconnect and cleared by cancelReconnect or by
     * setConnection to 2 or 4.
     */
    public static boolean reconnecting;
    private BtInstructionReceived deviceState;
    private final ForwardingListener forwardingListener = new ForwardingListener();


    /**
     * The listeners registered here stay attached until release removes them, so each prepare
     * should be paired with release. Headset frames reach the device state through the forwarder.
     */
    public BluetoothClientControl(Context context) {
        // Both registrations stay active until releaseAll removes them; without that pairing the
        // system manager would keep calling a discarded instance.
        SystemBluetoothManager.getInstance().addListener(bluetoothListener);
        N2Application.getInstance().getEventBus().addListener(forwardingListener);

    }

    public static IntStringPair getLastEvent() {
        if (instance == null) {
            return null;
        }
        return instance.lastEvent;
    }

    /**
     * Reuses an existing instance, yet onServiceConnected runs on every call, so repeated prepare
     * calls repeat the initial status check and its events.
     */
    public static void prepare(Context context) {
        LogHelper.logDebug("ClientControlService prepare");
        if (instance == null) {
            instance = new BluetoothClientControl(context);
        }
        instance.onServiceConnected();
    }

    public static void release(Context context) {
        if (instance == null) {
            return;
        }
        // releaseAll already nulls the instance; the second assignment here keeps release correct
        // on its own.
        instance.releaseAll(context);
        instance = null;
    }

    private void releaseAll(Context context) {
        LogHelper.logDebug("ClientControlService releaseAll");
        SystemBluetoothManager.getInstance().removeListener(bluetoothListener);
        N2Application.getInstance().getEventBus().removeListener(forwardingListener);
        // dispose is final, so these composites cannot take new timers afterward; the instance is
        // dropped immediately so that nothing tries.
        disconnectDisposables.dispose();
        reconnectDisposables.dispose();
        audioCheckDisposables.dispose();
        instance = null;
    }

    public static StateHolder getDeviceHandler() {
        if (instance == null) {
            return null;
        }
        return instance.deviceHandler;
    }

    public static void setDeviceHandler(StateHolder deviceHandler) {
        if (instance == null) {
            return;
        }
        instance.deviceHandler = deviceHandler;
    }

    public static BluetoothDevice getActiveDevice() {
        if (instance == null) {
            return null;
        }
        return instance.activeDevice;
    }

    /**
     * Builds a ScanDeviceInfo for the application and posts event 11. With an active device the
     * type message is looked up by address first, then by name. The model is looked up by name,
     * falling back to the type from the message when the name gives no resolved model. With no
     * active device, everything comes from the saved connection key instead.
     */
    public void resetDeviceInfo() {
        Logger2.trace("SPUtil resetDeviceInfo============================");
        if (instance.activeDevice != null) {
            Logger2.trace("resetDeviceInfo getName = " + instance.activeDevice.getName());
            ScanDeviceInfo deviceInfo = new ScanDeviceInfo();
            deviceInfo.setBluetoothDevice(instance.activeDevice);
            String displayName = instance.activeDevice.getName();
            String savedDeviceId = DeviceConfigStore.Companion.getInstance().getSavedDeviceId();
            String[] cachedInfo = savedDeviceId.split("#");
            DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg = null;
            if (deviceInfo.getBluetoothDevice() != null) {
                deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByKey(N2Application.getInstance(), deviceInfo.getBluetoothDevice().getAddress());
            }
            if (deviceTypeMsg == null) {
                deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByName(N2Application.getInstance(), displayName);
            }
            // If the name resolves a model but no type message was found, the model's own name is
            // used as a second lookup key.
            DeviceProfile info = DeviceConfigStore.Companion.getInstance().findDeviceModel(displayName);
            if (info == null || !info.isResolved()) {
                if (deviceTypeMsg != null) {
                    info = DeviceConfigStore.Companion.getInstance().findDeviceModelByType(deviceTypeMsg.getDeviceType());
                }
            } else {
                if (deviceTypeMsg == null) {
                    deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByName(N2Application.getInstance(), info.getDeviceName());
                }
            }
            // An empty DeviceConfig ensures the product info set below is never null, even when
            // neither name nor type matched.
            if (info == null) {
                info = new DeviceConfig();
            }
            // An unresolved model takes its type and name from the type message, so the
            // description in the message becomes the shown name.
            if (!info.isResolved() && deviceTypeMsg != null) {
                info.setDeviceType(deviceTypeMsg.getDeviceType());
                info.setDeviceName(deviceTypeMsg.getDeviceDesc());
            }
            deviceInfo.setProductInfo(info);
            deviceInfo.setDeviceTypeMsg(deviceTypeMsg);
            // The saved id is split on '#'. For example "abc#7#AA:BB" gives the id "abc" and the
            // address "AA:BB"; the middle part is not read here. With fewer than three parts, the
            // device's own address is used and no id is set.
            if (cachedInfo.length >= 3) {
                Logger2.trace("resetDeviceInfo cached.length = " + cachedInfo.length);
                Logger2.trace("resetDeviceInfo cached[0] = " + cachedInfo[0]);
                Logger2.trace("resetDeviceInfo cached[1] = " + cachedInfo[1]);
                Logger2.trace("resetDeviceInfo cached[2] = " + cachedInfo[2]);
                deviceInfo.setDeviceId(cachedInfo[0]);
                deviceInfo.setAddress(cachedInfo[2]);
            } else {
                deviceInfo.setAddress(instance.activeDevice.getAddress());
            }

            N2Application.getInstance().setDeviceInfo(deviceInfo);
            // Because postEvent drops repeats, a second reset while the last posted event is still
            // (11, "") will not post again.
            postEvent(IntStringPair.create(11, ""));
            return;
        }
        ScanDeviceInfo deviceInfo = new ScanDeviceInfo();
        String connectedKey = DeviceConfigStore.Companion.getInstance().getSavedConnectionKey(N2Application.getInstance());
        // Here the order of parts is address, product type, display name. For example
        // "AA:BB#7#Name" gives address "AA:BB", type 7 and the name "Name". The middle part must
        // be a decimal integer, or Integer.parseInt throws.
        String[] cachedInfo = connectedKey.split("#");
        if (cachedInfo.length >= 3) {
            deviceInfo.setAddress(cachedInfo[0]);
            deviceInfo.setProductType(Integer.parseInt(cachedInfo[1]));
            String displayName = cachedInfo[2];
            DeviceProfile info = DeviceConfigStore.Companion.getInstance().findDeviceModel(displayName);
            if (info == null || !info.isResolved()) {
                info = DeviceConfigStore.Companion.getInstance().findDeviceModelByType(deviceInfo.getProductType());
            }
            DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg = null;
            if (deviceInfo.getAddress2() != null) {
                deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByKey(N2Application.getInstance(), deviceInfo.getAddress2());
            }
            if (deviceTypeMsg == null) {
                deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByName(N2Application.getInstance(), displayName);
            }
            // Falls back first to the model string and then to the device name of the resolved
            // model as lookup keys.
            if (deviceTypeMsg == null && info.isResolved()) {
                deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByName(N2Application.getInstance(), info.getDeviceModel());
                if (deviceTypeMsg == null) {
                    deviceTypeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByName(N2Application.getInstance(), info.getDeviceName());
                }
            }
            if (!info.isResolved() && deviceTypeMsg != null) {
                info.setDeviceType(deviceTypeMsg.getDeviceType());
                info.setDeviceName(deviceTypeMsg.getDeviceDesc());
            }
            deviceInfo.setProductInfo(info);
            deviceInfo.setDeviceTypeMsg(deviceTypeMsg);
        }
        // With fewer than three parts in the key, an empty ScanDeviceInfo is still stored and
        // event 11 is still posted.
        N2Application.getInstance().setDeviceInfo(deviceInfo);
        postEvent(IntStringPair.create(11, ""));
    }

    public static BleDeviceScanner getDeviceManager() {
        if (instance == null) {
            return null;
        }
        return instance.deviceManager;
    }

    public static void setMultiplexer(InputStreamMultiplexer multiplexer) {
        if (instance != null) {
            instance.multiplexer = multiplexer;
        }
    }

    public static boolean isDisForConnect() {
        if (instance == null) {
            return false;
        }
        return instance.disForConnect;
    }

    /**
     * Stops every pending step of a reconnect cycle: the periodic disconnect, a queued retry and
     * the audio check. The flags are cleared as well, so deviceStatusRefresh works normally again
     * in state 0.
     */
    public static void cancelReconnect() {
        if (instance != null) {
            instance.disForConnect = false;
            disposeDisconnectTimer();
            disposeReconnectTimer();
            disposeAudioCheck();
            reconnecting = false;
        }
    }

    /**
     * True when a session key exists and a login response is held; otherwise the forceConnected
     * flag decides.
     */
    public static boolean isLoginReady() {
        if (instance == null) {
            return false;
        }
        LoginRespProto.LoginResp loginResp = N2Application.getInstance().getLoginResponse();
        if (!TextUtils.isEmpty(AppPreferences.getSessionKey()) && loginResp != null) {
            return true;
        }
        return instance.forceConnected;
    }

    /**
     * Needs a Bluetooth manager and adapter, with the adapter enabled. The location permission and
     * location services are required only when DeviceUtils.isDeviceReady() is true; otherwise both
     * keep their default of true.
     */
    public static boolean isBluetoothReady() {
        boolean permission = true;
        boolean open = true;
        BluetoothManager bluetoothManager = (BluetoothManager) N2Application.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        BluetoothAdapter btAdapter = bluetoothManager.getAdapter();
        if (btAdapter == null) {
            return false;
        }
        if (DeviceUtils.isDeviceReady()) {
            permission = Nammu.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            open = LocationUtils.isLocationEnabled(N2Application.getInstance());
        }
        if (!btAdapter.isEnabled() || !open || !permission) {
            return false;
        }
        return true;
    }

    public static void setForceConnected(boolean forceConnected) {
        if (instance != null) {
            instance.forceConnected = forceConnected;
        }
    }

    /**
     * Never returns null. When there is no instance or no stored state, a new empty
     * BtInstructionReceived is returned, and it is not stored.
     */
    public static BtInstruction getDeviceState() {
        if (instance == null) {
            return new BtInstructionReceived();
        }
        BtInstructionReceived deviceState = instance.deviceState;
        if (deviceState == null) {
            return new BtInstructionReceived();
        }
        return deviceState;
    }

    public static int getConnection() {
        if (instance == null) {
            return 0;
        }
        // Stored under a fixed SharedPrefs key with default 0, so the state survives restarts.
        // Without an instance this returns 0 without reading it.
        instance.connectionState = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "bt_connection_state_in_app", 0);
        LogHelper.logDebug("connection = " + instance.connectionState);
        return instance.connectionState;
    }

    /**
     * Setting the current value is a no-op, so no event or side effect repeats. The new value is
     * stored before the event goes out, so listeners calling getConnection already see it.
     */
    public static void setConnection(int connection) {
        // Since getConnection gives 0 when there is no instance, setConnection(0) then does
        // nothing at all.
        if (getConnection() == connection)
            return;
        SharedPrefs.getInstance().put(N2Application.getInstance(), "bt_connection_state_in_app", connection);
        postEvent(IntStringPair.create(connection, "connection"));
        // State 2 ends any reconnect: a fresh device state, both reconnect timers cleared,
        // disForConnect reset, and event 16 posted after the state event.
        if (connection == 2) {
            if (instance != null) {
                instance.deviceState = new BtInstructionReceived();
            }
            reconnecting = false;
            disposeDisconnectTimer();
            disposeReconnectTimer();
            if (instance != null) {
                instance.disForConnect = false;
            }
            postEvent(IntStringPair.create(16, ""));
        }
        // On state 0 the device config is kept while the service is busy; the multiplexer is
        // dropped in either case.
        if (connection == 0) {
            if (!isServiceBusy()) {
                N2Application.getInstance().setDeviceConfig(null);
            }
            setMultiplexer(null);
        }
        if (connection == 4) {
            reconnecting = false;
        }
    }

    /**
     * Posts the event as sticky on the default EventBus. That bus keeps one sticky event per
     * class, so only the latest IntStringPair is replayed to new subscribers. lastEvent changes
     * only when an event is actually posted.
     */
    public static void postEvent(IntStringPair event) {
        // Repeated events are dropped, except for these codes
        if (getLastEvent() != null) {
            // An event is a repeat only when both code and text match. For example (18, "")
            // following (18, "") is dropped, while (18, "delay") after (18, "") goes out.
            if (getLastEvent().code == event.code) {
                if (getLastEvent().text.equals(event.text)) {
                    if (event.code != 20
                            && event.code != 24
                            && event.code != 100
                            && event.code != 99) {
                        return;
                    }
                }
            }
        }
        // While busy nothing is posted and lastEvent is left as is; only a code 0 event is
        // replaced by a sticky event 22.
        if (isServiceBusy()) {
            if (event.code == 0) {
                EventBus.getDefault().postSticky(IntStringPair.create(22, ""));
            }
            return;
        }
        if (instance != null) {
            instance.lastEvent = event;
        }
        Logger2.trace("postSticky message = " + event.code);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Refreshes the active device and, while not connected, posts the
     * CHECK_PERMISSION_AND_GET_MEDIA_ROUTER event.
     */
    public static void deviceStatusRefresh() {
        if (isServiceBusy()) {
            return;
        }
        LogHelper.logInfo("deviceStatusRefresh isDisForConnect() = " + isDisForConnect());
        LogHelper.logInfo("deviceStatusRefresh getConnection() = " + getConnection());

        // In state 0 a refresh is skipped while a reconnect's forced disconnect is in progress, so
        // the deliberate drop does not start a media-route check.
        if (getConnection() == 0) {
            if (isDisForConnect())
                return;
        }
        // Only states 0, 4 and 5 refresh; each getConnection call here reads SharedPrefs again.
        // Any other state leaves the device and events untouched.
        if (getConnection() == 0
                || getConnection() == 4
                || getConnection() == 5) {
            // The device must be refreshed before event 20 goes out, so subscribers handling that
            // event find the current device.
            refreshActiveDevice();
            LogHelper.logInfo("deviceStatusRefresh postSticky CHECK_PERMISSION_AND_GET_MEDIA_ROUTER");
            postEvent(IntStringPair.create(20, ""));
            return;
        }
    }

    /**
     * Updates both the instance field and the application's state store, so the two stay in step.
     */
    private static void refreshActiveDevice() {
        if (instance != null) {
            instance.activeDevice = DeviceConfigStore.Companion.getInstance().findConnectedDevice(N2Application.getInstance());
            N2Application.getInstance().getStateStore().setDevice(instance.activeDevice);
        }
    }

    public static void saveDeviceInfo() {
        ScanDeviceInfo info = N2Application.getInstance().getDeviceInfo();
        if (info != null) {
            DeviceConfigStore.Companion.getInstance().saveConnectionInfo(N2Application.getInstance(), info);
        }
    }

    public static boolean isDeviceConnected() {
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            // The result is whatever isAuthenticationRequired reports for the stored device info;
            // without device info it is false.
            return deviceInfo.isAuthenticationRequired();
        }
        return false;
    }

    public static void resetService(N2Service service) {
        // setDeviceStatus runs first, so the status is reset even if stopMusic throws; any
        // exception from either call is swallowed.
        try {
            N2Application.getInstance().setDeviceStatus("0#0");
            service.stopMusic();
        } catch (Exception ignored) {
        }
    }

    public static void disposeDisconnectTimer() {
        if (instance == null) {
            return;
        }
        // Once releaseAll has disposed a composite, clear is skipped; clear cancels every timer
        // held, not just the latest.
        if (!instance.disconnectDisposables.isDisposed()) {
            instance.disconnectDisposables.clear();
        }
    }

    public static void disposeReconnectTimer() {
        if (instance == null) {
            return;
        }
        if (!instance.reconnectDisposables.isDisposed()) {
            instance.reconnectDisposables.clear();
        }
    }

    public static void disposeAudioCheck() {
        if (instance == null) {
            return;
        }
        if (!instance.audioCheckDisposables.isDisposed()) {
            instance.audioCheckDisposables.clear();
        }
    }

    public static void startAudioCheck() {
        if (instance == null) {
            return;
        }
        // The first tick comes after one second, and onTick clears the composite holding this
        // subscription. The check therefore runs once, as a one-second delayed refresh on the main
        // thread.
        Disposable audioCheckDisposables = Observable.interval(1, TimeUnit.SECONDS).share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long count) {
                        LogHelper.logInfo("检验媒体音频输出！");
                        BluetoothClientControl.deviceStatusRefresh();
                        disposeAudioCheck();
                    }
                });

        instance.audioCheckDisposables.add(audioCheckDisposables);
    }

    public static boolean isServiceBusy() {
        if (N2Application.getInstance().isWearing()
                || N2Application.getInstance().isCallActiveState()
                || N2Application.getInstance().isDeviceConnected()
                || N2Application.getInstance().isDialogShown()
                || N2Application.getInstance().isLocked()) {
            return true;
        }
        return false;
    }

    private void onServiceConnected() {
        // With a connected device in state 5 or 0, an unregistered active device goes through a
        // full refresh, while a registered one gets event 20 directly. With no connected device,
        // only state 5 posts event 20.
        if (SystemBluetoothManager.getInstance().hasConnectedDevices()) {
            if (getConnection() == 5
                    || getConnection() == 0) {
                if (!DeviceConfigStore.Companion.getInstance().isDeviceRegistered(N2Application.getInstance(), activeDevice)) {
                    LogHelper.logInfo("onServiceConnected deviceStatusRefresh");
                    BluetoothClientControl.deviceStatusRefresh();
                } else {
                    //デバイスがすでに登録されている場合CHECK_PERMISSION_AND_GET_MEDIA_ROUTERを送信
                    postEvent(IntStringPair.create(20, ""));
                }
            }
        } else if (getConnection() == 5) {
            postEvent(IntStringPair.create(20, ""));
        }
    }

    private SystemBluetoothManager.SystemBluetoothListener bluetoothListener
            = new SystemBluetoothManager.SystemBluetoothListener() {
        @Override
        public void onDeviceConnected(BluetoothDevice device) {

        }

        @Override
        public void onActiveDeviceChanged(BluetoothDevice device) {
            // A change to a device other than the one held posts 19 and then 18 with "delay"; the
            // differing text keeps the dedup in postEvent from treating the two kinds of 18 as
            // repeats.
            if (instance.activeDevice != null && !SystemBluetoothManager.isSameDevice(device, instance.activeDevice) ) {
                Logger2.warn("SystemBluetooth", "onActiveDeviceChanged DEVICE_REFRESH_BY_MEDIA delay");
                postEvent(IntStringPair.create(19, ""));
                postEvent(IntStringPair.create(18, "delay"));
            } else {
                Logger2.warn("SystemBluetooth", "onActiveDeviceChanged DEVICE_REFRESH_BY_MEDIA");
                postEvent(IntStringPair.create(18, ""));
            }
        }

        @Override
        public void onDeviceStateChanged(BluetoothDevice device, boolean isConnected) {
            // Only disconnections are handled; event 19 is posted only once no connected device
            // remains.
            if (!isConnected) {
                if (!SystemBluetoothManager.getInstance().hasConnectedDevices()) {
                    postEvent(IntStringPair.create(19, ""));
                }
                // In state 6, losing the held active device moves the state to 5, stops scanning
                // and posts 17.
                if (getConnection() == 6
                        && SystemBluetoothManager.isSameDevice(device, instance.activeDevice)) {
                    setConnection(5);
                    if (getDeviceManager() != null) {
                        getDeviceManager().stopScan();
                    }
                    postEvent(IntStringPair.create(17, ""));
                }
                // During a reconnect, a disconnection of the device whose address matches the
                // stored display address cancels the whole cycle; any missing address ends the
                // check silently.
                if (reconnecting) {
                    ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                    if (deviceInfo == null) {
                        return;
                    } else if (deviceInfo.getDisplayAddress() == null) {
                        return;
                    } else if (device.getAddress() == null) {
                        return;
                    } else if (device.getAddress().equals(deviceInfo.getDisplayAddress())) {
                        LogHelper.logDebug("is in reconnect");
                        cancelReconnect();
                    }
                }
            }
        }


        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {

        }

        @Override
        public void onAdapterOff() {
            postEvent(IntStringPair.create(13, ""));
        }

        @Override
        public void onAdapterOn() {
            postEvent(IntStringPair.create(14, ""));
        }

        @Override
        public void onAclStateChanged(BluetoothDevice device, boolean isConnected) {
            // An ACL connect of the system's active device is treated like an active-device
            // change, with the same events.
            if (SystemBluetoothManager.getInstance().isActiveDevice(device) && isConnected){
                Logger2.warn("SystemBluetooth", "onACLConnectionChanged -------isCurrentActiveDevice&&isConnected true-------- " + device.getName() + device.getAddress());
                if (instance.activeDevice != null && !SystemBluetoothManager.isSameDevice(device, instance.activeDevice) ) {
                    postEvent(IntStringPair.create(19, ""));
                    postEvent(IntStringPair.create(18, "delay"));
                } else {
                    postEvent(IntStringPair.create(18, ""));
                }
            }else {
                // An ACL drop of the held device, once the system no longer lists it as connected,
                // is handled as a state-change disconnection.
                if (SystemBluetoothManager.isSameDevice(device, instance.activeDevice)
                        && !SystemBluetoothManager.getInstance().isDeviceConnected(device)
                        && !isConnected) {
                    onDeviceStateChanged(device, false);
                    SystemBluetoothManager.getInstance().hasConnectedDevices();
                }
                Logger2.warn("SystemBluetooth", "onACLConnectionChanged -------isCurrentActiveDevice&&isConnected false-------- " + device.getName() + device.getAddress());

            }
        }
    };


    /**
     * Tick 0 fires at once and then every 11 seconds. Each tick first forces a disconnect in
     * doOnNext on the interval's thread, and then, on the main thread, ticks 0 to 2 schedule a
     * reconnect. Tick 3, at 33 seconds, disconnects once more, gives up, clears this timer and
     * sets state 4.
     */
    public static void startReconnect(final N2Service service) {
        if (instance == null) {
            return;
        }
        reconnecting = true;
        Disposable refreshDisposables = Observable.interval(0, 11, TimeUnit.SECONDS).share()
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long count) {
                        LogHelper.logInfo("断开连接中的设备！");
                        instance.disForConnect = true;
                        // Looper.prepare throws if the thread already has a looper, so it runs
                        // only on the first tick on a given interval thread.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        service.disconnectDevice();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        onTick(aLong);
                    }
                    public void onTick(Long tick) {
                        LogHelper.logInfo("回连次数 = " + tick);
                        // disposeDisconnectTimer clears the composite holding this very
                        // subscription, which ends the interval after this tick.
                        if (tick == 3) {
                            instance.disForConnect = false;
                            disposeDisconnectTimer();
                            setConnection(4);
                        } else {
                            instance.retryConnect(service);
                        }
                    }
                });
        instance.disconnectDisposables.add(refreshDisposables);
    }

    /**
     * The first emission comes after 600 ms, giving the forced disconnect time to take effect. The
     * tick then reconnects and clears every reconnect timer, so each call acts only once.
     */
    private void retryConnect(final N2Service service) {
        Disposable reconnectDisposables = Observable.interval(600, TimeUnit.MILLISECONDS).share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        onTick(aLong);
                    }
                    public void onTick(Long tick) {
                        LogHelper.logInfo("开始重连！");
                        instance.finishReconnect(service);
                        disposeReconnectTimer();
                    }
                });
        instance.reconnectDisposables.add(reconnectDisposables);
    }

    /**
     * setConnection(1) changes nothing and posts nothing if the stored state is already 1;
     * disForConnect is cleared either way so refreshes in state 0 resume.
     */
    private void finishReconnect(N2Service service) {
        if (service != null) {
            service.connectDevice();
        }
        disForConnect = false;
        setConnection(1);
    }
}
