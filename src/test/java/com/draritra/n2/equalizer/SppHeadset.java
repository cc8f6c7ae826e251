package com.draritra.n2.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.standin.StandInHeadset;
import com.lorvevel.standin.BluetoothStandIn;
import com.priderio.device.ScanDeviceInfo;

/**
 * Test helper: makes the headset of the given product type the app's current device and links
 * N2Service's SPP manager to a StandInHeadset behind Robolectric's RFCOMM socket, as the app's
 * connectDevice does.
 */
public final class SppHeadset {
    public static final String ADDRESS = "00:11:22:33:44:66";

    private SppHeadset() {
    }

    public static N2Service connect(int productType, StandInHeadset headset) throws Exception {
        BluetoothStandIn.enableBluetooth();
        N2Service service = ServiceHost.bindN2Service();
        // MainActivity, the screen every job starts from, prepares the device controller.
        BluetoothClientControl.prepare(N2Application.getInstance());
        ScanDeviceInfo device = new ScanDeviceInfo();
        device.setProductType(productType);
        device.setAddress(ADDRESS);
        device.setBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        N2Application.getInstance().setDeviceInfo(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setUuids(
                new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        service.connectDevice();
        BluetoothStandIn.await(() -> service.getSppManager().getSocket() != null);
        BluetoothSocket socket = service.getSppManager().getSocket();
        HeadsetRig.serve(headset, socket);
        BluetoothStandIn.await(HeadsetRig::linked);
        return service;
    }
}
