/*
 * Connects the app's N2Service to a Bluetooth LE headset that exists only in Robolectric's shadow
 * GATT, for the given product type. The constructor stores a scanned-device record, binds and
 * starts the service, and waits for the app to open a GATT. serve then builds the services the app
 * will discover and puts a forwarding callback in front of the app's own. Writes on the UART or
 * update characteristic go to StandInHeadset, and its reply comes back as a characteristic-changed
 * callback on one background thread; close stops that thread and tears the service down.
 */
package com.draritra.n2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.IBleManager;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.standin.StandInHeadset;
import com.priderio.device.ScanDeviceInfo;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Test helper: the app's N2Service connects a BLE headset of the given product type as it does a
 * scanned one, and the stand-in headset is the GATT server behind Robolectric's shadow: each frame
 * the app writes reaches StandInHeadset.answerUart, and the answer comes back as a notification.
 */
final class HeadsetOnGatt {
    static final String ADDRESS = "00:11:22:33:44:77";
    /**
     * The standard Client Characteristic Configuration descriptor UUID; it sits on tx so the app
     * has a descriptor to write when it turns notifications on.
     */
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    final StandInHeadset headset = new StandInHeadset();
    final N2Service service;
    /**
     * One thread delivers every reply, so replies reach the app in the order they were queued and
     * never on the thread that made the write.
     */
    private final ExecutorService notifier = Executors.newSingleThreadExecutor();
    private BluetoothGatt gatt;
    /**
     * The app's own GATT callback, saved by serve before the wrapper replaces it; replies are
     * delivered to it directly.
     */
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    /** The update service's one characteristic (the E1026 family writes and is notified on it). */
    private BluetoothGattCharacteristic ota;
    /** The sports headset (N2) has its own UART service; the others share one. */
    private final boolean n2;
    /**
     * Written on the test thread by close and read inside GATT callbacks, hence volatile.
     */
    private volatile boolean closed;

    /**
     * Each wait below polls through HeadsetOnSpp.await, giving up with an AssertionError after 250
     * rounds. serve has to run between the two waits: it needs the GATT the app has opened, and
     * the app only sees a connection once serve reports it.
     */
    HeadsetOnGatt(int productType) throws Exception {
        // Decides which UART service and characteristic UUIDs serve builds.
        n2 = productType == ProductType.N2_PRODUCT.getType();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setProductType(productType);
        info.setAddress(ADDRESS);
        info.setBluetoothDevice(device);
        // A Nordic scan result with no scan record, signal strength -50 and timestamp 0.
        info.setScanResult(new ScanResult(device, null, -50, 0));
        N2Application.getInstance().setDeviceInfo(info);
        BluetoothClientControl.prepare(N2Application.getInstance());
        service = ServiceHost.bindN2Service();
        service.connectDevice();
        // The app has opened its GATT once the shadow device lists one.
        HeadsetOnSpp.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        serve(device);
        // Connected, and the discovered service is attached to the device entry for ADDRESS.
        HeadsetOnSpp.await(() -> service.getBleManager().isConnected()
                && service.getBleManager().getConnectDevice(ADDRESS).service != null);
        // Lets the app run 300 ms more, in 5 ms steps of 20 ms real sleep each, so the work that
        // follows the connection can run before the test goes on.
        HeadsetOnSpp.idle(300);
    }

    private void serve(BluetoothDevice device) {
        // The first GATT the app opened on this device.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService uart = new BluetoothGattService(n2 ? IBleManager.N2_SERVICE_UUID
                : IBleManager.E1020_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final UUID write = n2 ? IBleManager.N2_WRITE_UUID : IBleManager.E1020_WRITE_UUID;
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(write,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(n2 ? IBleManager.N2_NOTIFY_UUID : IBleManager.E1020_NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        // Discoverable services are what the shadow hands the app when it runs service discovery.
        shadowGatt.addDiscoverableService(uart);
        // The update service is added for every product type, whatever n2 is.
        BluetoothGattService update = new BluetoothGattService(IBleManager.E1026_OTA_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota = new BluetoothGattCharacteristic(IBleManager.E1026_OTA_READ_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        update.addCharacteristic(ota);
        shadowGatt.addDiscoverableService(update);
        // Lets the app's requests to enable notifications on these two characteristics succeed in
        // the shadow.
        shadowGatt.allowCharacteristicNotification(ota);
        shadowGatt.allowCharacteristicNotification(tx);
        // Taken before setGattCallback so the wrapper and notifyApp can still reach the app.
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // The shadow calls back inside gatt.disconnect(); a device answers later.
                if (!closed) app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The app sees its write confirmed before the reply is queued.
                app.onCharacteristicWrite(g, c, status);
                if (c.getUuid().equals(write)) {
                    // The value is cloned so the headset keeps the bytes as written even if the
                    // characteristic's value changes later.
                    notifyApp(headset.answerUart(c.getValue().clone()));
                } else if (c.getUuid().equals(IBleManager.E1026_OTA_READ_WRITE_UUID)) {
                    notifyApp(ota, headset.answerE1026(c.getValue().clone()));
                }
            }
        });
        // Reported after the wrapper is installed, so the connection reaches the app through it.
        shadowGatt.notifyConnection(ADDRESS);
    }

    /** The headset sends one frame to the app as a notification of its TX characteristic. */
    void notifyApp(final byte[] frame) {
        // tx is set by serve, which the constructor runs, so this works on any constructed
        // instance.
        notifyApp(tx, frame);
    }

    private void notifyApp(final BluetoothGattCharacteristic from, final byte[] frame) {
        // A null reply means the headset has nothing to send for that frame.
        if (frame == null) {
            return;
        }
        notifier.execute(() -> {
            // setValue and the callback run together on the notifier thread, so one frame's value
            // is not replaced by the next before the app reads it.
            from.setValue(frame);
            app.onCharacteristicChanged(gatt, from);
        });
    }

    /**
     * closed is set first so connection-state callbacks fired during teardown are not passed on;
     * shutdownNow drops replies still queued, and the idle lets posted work run before the service
     * is destroyed.
     */
    void close() throws Exception {
        closed = true;
        notifier.shutdownNow();
        HeadsetOnSpp.idle(200);
        service.onDestroy();
        BluetoothClientControl.release(N2Application.getInstance());
    }
}
