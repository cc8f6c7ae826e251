package com.lorvevel.standin;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.lorvevel.host.constant.GattUuids;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.spp.SppConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: puts a StandInHeadset behind Robolectric's Bluetooth, as the far end of the RFCOMM
 * socket an SppConnection opens or of the GATT service a GattConnection discovers. Frames the app
 * writes reach the headset; its replies come back as socket bytes or characteristic
 * notifications.
 */
public final class BluetoothStandIn {
    private BluetoothStandIn() {
    }

    public static void enableBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Runs the main looper (and its delayed posts) until the condition holds, at most 10 s of its clock.
     * The clock moves a quarter as fast as real time, so the SDK's timeouts don't outrun a busy machine.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Serves the headset on the RFCOMM socket of the host's SppConnection, once it is open. */
    public static void serveSpp(HostConnection host, StandInHeadset headset) throws Exception {
        serveSpp(host, headset, 0);
    }

    /** As above, each answer leaving after replyDelayMs, as over a radio link rather than at once. */
    public static void serveSpp(final HostConnection host, final StandInHeadset headset, final int replyDelayMs)
            throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return sppSocket(host) != null;
            }
        });
        serve(host, sppSocket(host), headset, replyDelayMs);
    }

    /**
     * Serves the headset on one socket. When it reboots, its end of the link goes with this thread (the
     * app's read fails, as when a headset restarts) and it is served again on the socket of the SDK's next link.
     */
    private static void serve(final HostConnection host, final BluetoothSocket socket, final StandInHeadset headset,
                              final int replyDelayMs) throws Exception {
        final InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        final OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        Thread device = new Thread(new Runnable() {
            public void run() {
                FrameReader reader = new FrameReader();
                byte[] buf = new byte[2048];
                try {
                    while (true) {
                        // The app's writes are not flushed, so a blocking read would only wake
                        // once a second: poll instead.
                        if (fromApp.available() == 0) {
                            Thread.sleep(2);
                            continue;
                        }
                        int n = fromApp.read(buf);
                        // a writer blocked on the full pipe only wakes on notify (else after 1 s)
                        synchronized (fromApp) {
                            fromApp.notifyAll();
                        }
                        for (byte[] frame : reader.feed(Arrays.copyOf(buf, n))) {
                            for (byte[] reply : headset.respond(frame)) {
                                Thread.sleep(replyDelayMs);
                                toApp.write(reply);
                                toApp.flush();
                            }
                            if (headset.rebooting) {
                                headset.rebooting = false;
                                ShadowBluetoothDevice.reset(); // Robolectric's next link gets a socket of its own
                                serveAgain(host, socket, headset, replyDelayMs);
                                return;
                            }
                        }
                    }
                } catch (Exception closed) {
                    // the link was closed
                }
            }
        }, "stand-in SPP headset");
        device.setDaemon(true);
        device.start();
    }

    /** Serves the headset back from its reboot once the SDK has linked again (a new socket), for at most 30 s. */
    private static void serveAgain(final HostConnection host, final BluetoothSocket old, final StandInHeadset headset,
                                   final int replyDelayMs) {
        Thread restart = new Thread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < 3000; i++) {
                        BluetoothSocket socket = sppSocket(host);
                        if (socket != null && socket != old) {
                            serve(host, socket, headset, replyDelayMs);
                            return;
                        }
                        Thread.sleep(10);
                    }
                } catch (Exception gone) {
                    // the link is not made again
                }
            }
        }, "stand-in SPP headset rebooting");
        restart.setDaemon(true);
        restart.start();
    }

    private static BluetoothSocket sppSocket(HostConnection host) throws Exception {
        Field transport = HostConnection.class.getDeclaredField("transport");
        transport.setAccessible(true);
        Field socket = SppConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(transport.get(host));
    }

    /**
     * Serves the headset as the GATT server at the address: it answers the connect, offers the
     * service with its RX (write) and TX (notify) characteristics, and turns each write into
     * frames for the headset and each reply into a TX notification.
     */
    public static void serveGatt(String address, final StandInHeadset headset) throws Exception {
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(device).getBluetoothGatts().isEmpty();
            }
        });
        final BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(GattUuids.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(GattUuids.RX_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(GattUuids.TX_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(tx);
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        final ExecutorService notifier = Executors.newSingleThreadExecutor();
        shadowGatt.setGattCallback(new ForwardingCallback(app) {
            final FrameReader reader = new FrameReader();

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                super.onCharacteristicWrite(g, c, status);
                if (!c.getUuid().equals(GattUuids.RX_UUID)) {
                    return;
                }
                final List<byte[]> replies = new ArrayList<>();
                for (byte[] frame : reader.feed(c.getValue())) {
                    replies.addAll(headset.respond(frame));
                }
                notifier.execute(new Runnable() {
                    public void run() {
                        for (byte[] reply : replies) {
                            tx.setValue(reply);
                            app.onCharacteristicChanged(gatt, tx);
                        }
                    }
                });
            }
        });
        shadowGatt.notifyConnection(address);
    }

    /** Splits a byte stream into RACE frames: 05/15 type, 2-byte length, then length bytes. */
    static final class FrameReader {
        private final List<Byte> pending = new ArrayList<>();

        List<byte[]> feed(byte[] data) {
            for (byte b : data) {
                pending.add(b);
            }
            List<byte[]> frames = new ArrayList<>();
            while (pending.size() >= 4) {
                int len = ((pending.get(3) & 0xFF) << 8 | (pending.get(2) & 0xFF)) + 4;
                if (pending.size() < len) {
                    break;
                }
                byte[] frame = new byte[len];
                for (int i = 0; i < len; i++) {
                    frame[i] = pending.remove(0);
                }
                frames.add(frame);
            }
            return frames;
        }
    }

    /** Passes every callback the link uses on to the app's callback. */
    static class ForwardingCallback extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        ForwardingCallback(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
