package bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import bt.callback.LeConnectCallback;

/**
 * STAND-IN for the Bluetooth SDK's BLE connector (the SDK is not served): a GATT client link to
 * the stand-in headset {@link StandInLeHeadset}. Like a GATT link it takes one write at a time and
 * reports each step later on the main thread. Only the members the app calls.
 */
public class LeConnector {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LeConnectCallback callback;
    private StandInLeHeadset headset;
    private boolean servicesDiscovered;
    private boolean serviceFound;
    private boolean notifying;
    private boolean writing;
    private int mtu = 23;

    /** Sets the callback. */
    public void a(LeConnectCallback callback) {
        this.callback = callback;
    }

    /** Connects to the device; false when there is none. */
    public boolean a(Context context, BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        headset = StandInLeHeadset.get();
        servicesDiscovered = false;
        serviceFound = false;
        notifying = false;
        writing = false;
        mtu = 23;
        post(() -> callback.a(true));
        return true;
    }

    /** Discovers the services. */
    public boolean a() {
        if (headset == null) {
            return false;
        }
        servicesDiscovered = true;
        post(() -> callback.a(BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    /** Whether the service with the write characteristic is there. */
    public boolean a(UUID service, UUID write) {
        serviceFound = headset != null && servicesDiscovered && headset.has(service, write);
        return serviceFound;
    }

    /** Asks for a larger MTU. */
    public boolean a(int mtu) {
        if (headset == null) {
            return false;
        }
        final int agreed = Math.min(mtu, StandInLeHeadset.MAX_MTU);
        this.mtu = agreed;
        post(() -> callback.a(BluetoothGatt.GATT_SUCCESS, agreed));
        return true;
    }

    /** Enables the notify characteristic. */
    public boolean a(UUID service, UUID write, UUID notify) {
        if (!serviceFound || !headset.has(service, notify)) {
            return false;
        }
        notifying = true;
        post(() -> callback.b(BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    /** Writes one frame; false while another write is out or when it exceeds the MTU. */
    public boolean a(byte[] data) {
        if (headset == null || !serviceFound || writing || data == null || data.length > mtu - 3) {
            return false;
        }
        writing = true;
        final StandInLeHeadset target = headset;
        final byte[] frame = data.clone();
        post(() -> {
            writing = false;
            byte[] answer = target.write(frame);
            callback.c(BluetoothGatt.GATT_SUCCESS);
            if (answer != null && notifying && headset == target && callback != null) {
                callback.a(answer);
            }
        });
        return true;
    }

    /** Forgets the discovered services. */
    public void c() {
        servicesDiscovered = false;
        serviceFound = false;
        notifying = false;
    }

    /** Disconnects. */
    public void b() {
        if (headset == null) {
            return;
        }
        headset = null;
        c();
        post(() -> callback.a(false));
    }

    /** Releases the connector: nothing more is reported. */
    public void b(Context context) {
        callback = null;
    }

    private void post(Runnable step) {
        handler.post(() -> {
            if (callback != null) {
                step.run();
            }
        });
    }
}
