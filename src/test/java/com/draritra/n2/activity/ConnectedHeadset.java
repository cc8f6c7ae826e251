package com.draritra.n2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.MediaRouter;
import android.os.Looper;

import com.bluetooth.util.SystemBluetoothManager;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRouter;

import pl.tajchert.nammu.Nammu;

/**
 * A headset the phone has on HFP and A2DP, known to the app as its current device with the link up.
 * Call it after N2Service is created: the service's start rebinds the profiles, and Robolectric hands
 * a closed profile proxy out no more.
 */
final class ConnectedHeadset {
    private ConnectedHeadset() {
    }

    static ScanDeviceInfo connect(int productType, String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Nammu.init(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice buds = adapter.getRemoteDevice(address);
        shadowOf(buds).setName(ShadowMediaRouter.BLUETOOTH_DEVICE_NAME);
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(buds);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(buds, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf((MediaRouter) app.getSystemService(Context.MEDIA_ROUTER_SERVICE)).addBluetoothRoute();
        SystemBluetoothManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();

        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setProductType(productType);
        info.setAddress(address);
        info.setBluetoothDevice(buds);
        N2Application.getInstance().setDeviceInfo(info);
        // The link state the app keeps once the headset's link is up (its control is made by MainActivity).
        BluetoothClientControl.prepare(app);
        SharedPrefs.getInstance().put(app, "bt_connection_state_in_app", 2);
        return info;
    }
}
