/*
 * Tracks Bluetooth headsets that are connected through both the HEADSET and A2DP system profiles,
 * picks the one currently carrying audio, and reports changes to registered listeners. init stores
 * the Application, registers a MediaRouter live-audio callback and a broadcast receiver, then
 * requests both profile proxies; the tracked device map is rebuilt when the second proxy arrives.
 * Profile, adapter and ACL broadcasts update the shared connectedDevices and aclConnectedDevices
 * maps and the activeDevice field, while route events re-run active-device selection. A device
 * counts as connected only when both profiles report it connected. stop unregisters the receiver
 * and closes the proxies.
 */
package com.bluetooth.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRouter;
import android.os.Build;

import com.priderio.common.Logger2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.tajchert.nammu.Nammu;

/**
 * Description: 使用系统蓝牙进行连接和管理
 */
public class SystemBluetoothManager {


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SystemBluetoothManager sInstance;

    /**
     * Set by init or setApplication; used for system services, receiver registration and profile
     * proxy requests, so it must be set before start or connectProfiles runs.
     */
    private Application application;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Both proxies are null until their onServiceConnected arrives and again after closeProxies;
     * while either is null, isDeviceConnected returns false for every device.
     */
    private BluetoothA2dp a2dp;
    private BluetoothHeadset headset;

    /**
     * Non-null only between registerStateReceiver and unregisterStateReceiver, which lets
     * unregisterStateReceiver run more than once.
     */
    private StateReceiver stateReceiver;

    private MediaRouter mediaRouter;
    ///////////////////////////////////////////////////////////////////////////
    // 当前连接的设备
    ///////////////////////////////////////////////////////////////////////////
    private Map<String, BluetoothDevice> connectedDevices = new HashMap<>();
    /**
     * Keyed by MAC address; filled by ACL broadcasts and by loadDevices when checkAclDevice is
     * true, and cleared when the adapter turns off or reports an adapter-level disconnect.
     */
    private Map<String, BluetoothDevice> aclConnectedDevices = new HashMap<>();
    //活跃设备（有声音通过的设备）
    private BluetoothDevice activeDevice;

    /**
     * addListener keeps this list free of nulls and duplicates; every notification loop below
     * walks it in insertion order.
     */
    private LinkedList<SystemBluetoothListener> listeners = new LinkedList<>();

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the
     * instance exists, and the second test stops two racing threads from both constructing one.
     */
    public static SystemBluetoothManager getInstance() {
        if (sInstance == null) {
            synchronized (SystemBluetoothManager.class) {
                if (sInstance == null)
                    sInstance = new SystemBluetoothManager();
            }
        }
        return sInstance;
    }

    /**
     * Order matters: the route callback and receiver need application, and start then requests the
     * proxies whose arrival fills the device map.
     */
    public void init(Application application) {
        this.application = application;
        registerRouteCallback();
        registerStateReceiver();
        start();
    }

    /**
     * 注册听歌状态回调
     */
    @SuppressLint("WrongConstant")
    private void registerRouteCallback() {
        if (mediaRouter == null) {
            mediaRouter = (MediaRouter) application.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        }
        // Only live-audio routes are watched; selection and change events re-run active-device
        // selection, and every other event is only logged.
        mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                log("onRouteSelected" + info.toString());
                // 看路由变化后选择的音轨是不是当前已连接的蓝牙耳机
                refreshActiveDevice();
            }

            @Override
            public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                log("onRouteUnselected" + info.toString());
            }

            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
                log("onRouteAdded" + info.toString());
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
                log("onRouteRemoved" + info.toString());
            }

            @Override
            public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                log("onRouteChanged" + info.toString());
                // A route change can move audio to another connected headset without a new
                // selection event, so the active device is rechecked here too.
                refreshActiveDevice();
            }

            @Override
            public void onRouteGrouped(MediaRouter router, MediaRouter.RouteInfo info, MediaRouter.RouteGroup group, int index) {
                log("onRouteGrouped" + info.toString());

            }

            @Override
            public void onRouteUngrouped(MediaRouter router, MediaRouter.RouteInfo info, MediaRouter.RouteGroup group) {
                log("onRouteUngrouped" + info.toString());
            }

            @Override
            public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                log("onRouteVolumeChanged" + info.toString());
            }
        });
    }


    /**
     * 刷新当前活跃设备
     */
    @SuppressLint("MissingPermission")
    private void refreshActiveDevice() {
        // Walks the tracked devices in HashMap order and stops at the first one updateActiveDevice
        // accepts. Example: with headsets A and B tracked and only B routed, A returns false and B
        // becomes active. If none qualifies, activeDevice keeps its previous value.
        if (connectedDevices.size() > 0) {
            for (BluetoothDevice device : connectedDevices.values()) {
                if (updateActiveDevice(device)) {
                    return;
                }
            }

        }
    }

    @SuppressLint("MissingPermission")
    private boolean updateActiveDevice(BluetoothDevice device) {
        // Returns true whenever the device is connected on both profiles and either utility check
        // accepts it, even if it was already active, so refreshActiveDevice stops searching;
        // listeners hear only a real change.
        if (isDeviceConnected(device)) {
            log("isDeviceBtConnected :" + device.getName() + "  " + device.getAddress());
            if (OvertSystemBluetoothUtil.isActiveDevice(a2dp, device)
                    || OvertSystemBluetoothUtil.isMediaRouterDevice(mediaRouter, device)) {
                log("isActiveDevice :" + device.getName() + "  " + device.getAddress());
                // isActiveDevice compares addresses, so a different BluetoothDevice object for the
                // same headset causes no second notification.
                if (!isActiveDevice(device)) {
                    log("isCurrentActiveDevice : false");
                    activeDevice = device;
                    if (listeners.size() > 0) {
                        for (SystemBluetoothListener listener : listeners) {
                            listener.onActiveDeviceChanged(activeDevice);
                        }
                    }
                } else {
                    log("isCurrentActiveDevice : true");
                }
                return true;
            }

        }
        return false;
    }

    /**
     * Passing true also rebuilds the ACL map from the profile list.
     */
    public void start() {
        connectProfiles(true);
    }

    /**
     * On API 31 and later, without BLUETOOTH_CONNECT it returns with all state untouched.
     */
    @SuppressLint("MissingPermission")
    public void connectProfiles(boolean checkAclDevice) {
        // API 31 上 BLUETOOTH_CONNECT 是 dangerous 权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!Nammu.checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                return;
            }
        }
        // Closing first sets both proxy fields to null, so the "other proxy is already present"
        // tests below pass only for whichever proxy arrives second, and the map is rebuilt once
        // per call.
        closeProxies();
        BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Example: HEADSET arrives first while a2dp is null, so it is only stored; when
                // A2DP arrives, headset is non-null and the A2DP proxy's connected list is loaded.
                switch (profile) {
                    case BluetoothProfile.HEADSET:
                        headset = (BluetoothHeadset) proxy;
                        if (a2dp != null) {
                            loadDevices(proxy.getConnectedDevices(), checkAclDevice);
                        }
                        break;
                    case BluetoothProfile.A2DP:
                        a2dp = (BluetoothA2dp) proxy;
                        if (headset != null) {
                            loadDevices(proxy.getConnectedDevices(), checkAclDevice);
                        }
                        break;
                }
            }

            // Disconnection is ignored, so the fields keep their proxies until closeProxies nulls
            // them.
            @Override
            public void onServiceDisconnected(int profile) {

            }
        };
        getAdapter().getProfileProxy(application, listener, BluetoothProfile.HEADSET);
        getAdapter().getProfileProxy(application, listener, BluetoothProfile.A2DP);
    }

    /**
     * Resets activeDevice without notifying listeners, then re-adds only devices connected on both
     * profiles. updateActiveDevice runs for each, so when several qualify, each one that differs
     * from the current active device replaces it and notifies, and the last one wins.
     */
    private synchronized void loadDevices(List<BluetoothDevice> connectedDevices, boolean checkAclDevice) {
        log("loadBondDevices====================" + checkAclDevice);
        // The parameter shadows the field, so the field is reached through this.
        this.connectedDevices.clear();
        if (checkAclDevice) {
            this.aclConnectedDevices.clear();
        }
        activeDevice = null;
        if (connectedDevices.size() > 0) {
            for (BluetoothDevice device : connectedDevices) {
                log("loadConnectedDevices " + device.getName());
                BluetoothDevice d1 = getAdapter().getRemoteDevice(device.getAddress());
                log("loadConnectedDevices d1 " + d1.getName());
                if (isDeviceConnected(device)) {
                    if (checkAclDevice) {
                        this.aclConnectedDevices.put(device.getAddress(), device);
                    }
                    addConnectedDevice(device);
                    log("loadBondDevices Connected " + device.getAddress());
                    updateActiveDevice(device);

                }
            }
        }

    }


    /**
     * The MediaRouter callback stays registered; only the receiver and proxies are released here.
     */
    public void stop() {
        unregisterStateReceiver();
        closeProxies();
    }

    /**
     * 注册广播
     */
    private void registerStateReceiver() {
        // Adapter, bond, both profile and ACL broadcasts all go to one StateReceiver, which
        // dispatches on the action string.
        IntentFilter intentFilter = new IntentFilter();
        // 蓝牙设备连接状态
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // 蓝牙开关状态
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 蓝牙绑定状态
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // a2dp连接状态
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // 蓝牙语音链路状态
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // ACL成功连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // ACL断开连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        stateReceiver = new StateReceiver();
        application.registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * 取消广播
     */
    private void unregisterStateReceiver() {
        // The null check and reset let stop run repeatedly, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (stateReceiver != null) {
            application.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void onBondStateChanged(BluetoothDevice device, int state) {
        // Bond changes are logged by the receiver; apart from the null guard, this handler takes
        // no action.
        if (device == null) {
            return;
        }

    }

    @SuppressLint("MissingPermission")
    private void onHeadsetStateChanged(BluetoothDevice device, int state) {
        // Connecting and disconnecting states are ignored. A disconnect is handled only for the
        // active or a tracked device, so unrelated headsets raise no events.
        switch (state) {
            case BluetoothHeadset.STATE_CONNECTING:
                break;
            case BluetoothHeadset.STATE_CONNECTED:
                log("BluetoothHeadset.STATE_CONNECTED: " + device.getName());
                onDeviceConnected(device);
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                // The current active device and any tracked device are handled here.
                if (isActiveDevice(device) || isTrackedDevice(device)) {
                    log("BluetoothHeadset.STATE_DISCONNECTED: " + device.getName());
                    onDeviceDisconnected(device);
                }
                break;
            case BluetoothHeadset.STATE_DISCONNECTING:
                break;
        }
    }

    @SuppressLint("MissingPermission")
    private void onA2dpStateChanged(BluetoothDevice device, int state) {
        // The BluetoothHeadset state constants come from BluetoothProfile, so they match the
        // values carried in A2DP broadcasts.
        switch (state) {
            case BluetoothHeadset.STATE_CONNECTING:
                break;
            case BluetoothHeadset.STATE_CONNECTED:
                log("BluetoothA2dp.STATE_CONNECTED: " + device.getName());
                onDeviceConnected(device);
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                if (isActiveDevice(device) || isTrackedDevice(device)) {
                    log("BluetoothA2dp.STATE_DISCONNECTED: " + device.getName());
                    onDeviceDisconnected(device);
                }
                break;
            case BluetoothHeadset.STATE_DISCONNECTING:
                break;
        }
    }

    /**
     * 设备连接
     */
    @SuppressLint("MissingPermission")
    private void onDeviceConnected(BluetoothDevice device) {
        // isDeviceConnected needs both profiles, so the first profile's CONNECTED broadcast
        // usually fails this test. Example: HEADSET connects while A2DP is still connecting, so
        // nothing happens; the later A2DP CONNECTED broadcast adds the device and fires
        // onDeviceStateChanged(true) once. isTrackedDevice then prevents a repeat.
        if (device == null) {
            return;
        }
        if (isDeviceConnected(device)) {
            if (!isTrackedDevice(device)) {
                addConnectedDevice(device);
                if (listeners.size() > 0) {
                    for (SystemBluetoothListener listener : listeners) {
                        listener.onDeviceStateChanged(device, true);
                    }
                }
            }
            // Runs even for an already tracked device, so a second profile broadcast can still
            // make it active.
            updateActiveDevice(device);
        }
    }

    @SuppressLint("MissingPermission")
    private void onDeviceDisconnected(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (!isDeviceConnected(device)) {
            if (isTrackedDevice(device)) {
                removeConnectedDevice(device);
                if (listeners.size() > 0) {
                    for (SystemBluetoothListener listener : listeners) {
                        listener.onDeviceStateChanged(device, false);
                    }
                }
            }
            // Captured before activeDevice is cleared, because the later null notification depends
            // on it.
            boolean wasActive = isActiveDevice(device);
            if (wasActive) {
                // Clearing first matters: updateActiveDevice notifies only when the candidate
                // differs from activeDevice, so a replacement is announced through that path.
                activeDevice = null;
            }
            refreshActiveDevice();
            // onActiveDeviceChanged(null) fires only when no replacement was found; if one was
            // found, listeners have already received it.
            if (wasActive && activeDevice == null) {
                for (SystemBluetoothListener listener : listeners) {
                    listener.onActiveDeviceChanged(null);
                }
            }
        }
    }

    /**
     * 使用系统蓝牙创建监听器
     */
    private class StateReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: //设备状态变化
                    // The default of -1 matches no case, so an intent without the extra is
                    // ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            log("BluetoothAdapter STATE_OFF ===================");
                            if (listeners.size() > 0)
                                for (SystemBluetoothListener listener : listeners) {
                                    listener.onAdapterOff();
                                }
                            // Listeners are told before state is reset; activeDevice is then
                            // cleared without an onActiveDeviceChanged call. STATE_ON only
                            // notifies, and proxies return on a later start or connectProfiles
                            // call, such as the one made on an adapter-level connection.
                            closeProxies();
                            connectedDevices.clear();
                            aclConnectedDevices.clear();
                            activeDevice = null;
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            log("BluetoothAdapter STATE_ON ===================");
                            if (listeners.size() > 0)
                                for (SystemBluetoothListener listener : listeners) {
                                    listener.onAdapterOn();
                                }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    onHeadsetStateChanged(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                            intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0));
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    onA2dpStateChanged(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                            intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0));
                    break;
                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED: {
                    // The default of 0 equals BluetoothAdapter.STATE_DISCONNECTED.
                    int profileState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        switch (profileState) {
                            case BluetoothAdapter.STATE_CONNECTED:
                                log("BluetoothAdapter STATE_CONNECTED " + device.getName());
                                // Reopens the proxies and rebuilds connectedDevices but keeps the
                                // ACL map. Listeners get onDeviceConnected at once, before the
                                // proxies arrive, so the active device is not yet known at that
                                // point.
                                connectProfiles(false);
                                if (listeners.size() > 0) {
                                    for (SystemBluetoothListener listener : listeners) {
                                        listener.onDeviceConnected(device);
                                    }
                                }
                                break;
                            case BluetoothAdapter.STATE_DISCONNECTED:
                                log("BluetoothAdapter STATE_DISCONNECTED " + device.getName());
                                // Any device's adapter-level disconnect clears all tracking and
                                // closes the proxies, so isDeviceConnected stays false until
                                // connectProfiles runs again.
                                connectedDevices.clear();
                                aclConnectedDevices.clear();
                                activeDevice = null;
                                if (listeners.size() > 0) {
                                    for (SystemBluetoothListener listener : listeners) {
                                        listener.onDeviceDisconnected(device);
                                    }
                                }
                                closeProxies();
                                break;
                            case BluetoothAdapter.STATE_CONNECTING:
                                break;
                            case BluetoothAdapter.STATE_DISCONNECTING:
                                break;
                        }
                    }

                    break;
                }
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing extra reads as BOND_NONE.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    log("ACTION_BOND_STATE_CHANGED :" + device.getName() + device.getAddress() + " ----- " + " " + bondState);
                    onBondStateChanged(device, bondState);
                    break;
                }
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Keyed by address, so a repeated ACL connect replaces the entry rather than
                    // adding a second one.
                    aclConnectedDevices.put(device.getAddress(), device);
                    log("ACTION_ACL_CONNECTED :" + device.getName() + device.getAddress());
                    if (listeners.size() > 0) {
                        for (SystemBluetoothListener listener : listeners) {
                            listener.onAclStateChanged(device, true);
                        }
                    }
                    break;
                }
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    aclConnectedDevices.remove(device.getAddress());
                    log("ACTION_ACL_DISCONNECTED :" + device.getName() + device.getAddress());
                    if (listeners.size() > 0) {
                        for (SystemBluetoothListener listener : listeners) {
                            listener.onAclStateChanged(device, false);
                        }
                    }
                    break;
                }

            }
        }
    }


    @SuppressLint("MissingPermission")
    public boolean isDeviceConnected(BluetoothDevice device) {
        // Both proxies must exist and both must report CONNECTED. Example: a speaker connected
        // over A2DP only gets HEADSET state DISCONNECTED and is never tracked or made active.
        return headset != null && a2dp != null && device != null &&
                headset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED
                && a2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Filled on first use; every proxy request and close goes through here.
     */
    private BluetoothAdapter getAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * Nulling the fields makes isDeviceConnected return false and resets the arrival checks in
     * connectProfiles.
     */
    private void closeProxies() {
        if (headset != null) {
            getAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headset);
            headset = null;
        }

        if (a2dp != null) {
            getAdapter().closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            a2dp = null;
        }
    }

    /**
     * onDeviceStateChanged reports changes to the tracked set, onDeviceConnected and
     * onDeviceDisconnected report adapter-level connection broadcasts, and onAclStateChanged
     * reports raw ACL link events.
     */
    public static interface SystemBluetoothListener {
        void onAdapterOff();

        void onAdapterOn();

        void onDeviceStateChanged(BluetoothDevice device, boolean connected);

        void onActiveDeviceChanged(BluetoothDevice activeDevice);

        void onAclStateChanged(BluetoothDevice device, boolean aclConnected);

        void onDeviceConnected(BluetoothDevice device);

        void onDeviceDisconnected(BluetoothDevice device);
    }

    /**
     * Returns the live internal map, so callers see later changes and any change they make alters
     * tracking.
     */
    public Map<String, BluetoothDevice> getConnectedDevices() {
        return connectedDevices;
    }

    public BluetoothDevice getActiveDevice() {
        return activeDevice;
    }

    /**
     * Whether the active headset carries media audio, that is its A2DP link is up.
     */
    @SuppressLint("MissingPermission")
    public boolean isMediaAudioConnected() {
        // Checks only the A2DP link of the current active device; it is false when there is no
        // active device or no A2DP proxy.
        return a2dp != null && activeDevice != null
                && a2dp.getConnectionState(activeDevice) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Compares MAC addresses and is false when either device is null, so isActiveDevice matches
     * nothing while activeDevice is null.
     */
    public static final boolean isSameDevice(BluetoothDevice d1,
                                             BluetoothDevice d2) {
        return d1 != null && d2 != null
                && d1.getAddress().equals(d2.getAddress());
    }

    private boolean isTrackedDevice(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        // Membership is decided by address, matching how addConnectedDevice stores entries.
        return connectedDevices.get(device.getAddress()) != null;
    }

    /**
     * Returns false only for a null device; putting an address that is already present replaces
     * its entry.
     */
    private boolean addConnectedDevice(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        connectedDevices.put(device.getAddress(), device);
        return true;
    }


    private boolean removeConnectedDevice(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        connectedDevices.remove(device.getAddress());
        return true;
    }

    public boolean isActiveDevice(BluetoothDevice device) {
        return isSameDevice(activeDevice, device);
    }

    /**
     * Only swaps the context; the receiver and route callback stay registered on the previous one.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Duplicates are detected with equals, so adding the same listener twice still gives one
     * notification per event.
     */
    public void addListener(SystemBluetoothListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(SystemBluetoothListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public boolean hasConnectedDevices() {
        // Each tracked device is rechecked against live profile states, so stale entries don't
        // count, and the result is false while either proxy is closed.
        log("connectedDevices.size(): " + connectedDevices.size());
        if (connectedDevices.size() > 0) {
            for (BluetoothDevice device : connectedDevices.values()) {
                if (isDeviceConnected(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All messages use one tag at warn level.
     */
    private void log(String msg) {
        Logger2.warn("SystemBluetooth", msg);
    }


}
