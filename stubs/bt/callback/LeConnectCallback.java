package bt.callback;

/**
 * Stand-in for the Bluetooth SDK's LeConnectCallback (the SDK is not served): what the BLE
 * connector reports. Statuses are android.bluetooth.BluetoothGatt's.
 */
public interface LeConnectCallback {
    /** Services discovered. */
    void a(int status);

    /** Notifications enabled. */
    void b(int status);

    /** A write went out. */
    void c(int status);

    /** MTU changed. */
    void a(int status, int mtu);

    /** Link up or down. */
    void a(boolean connected);

    /** The headset notified these bytes. */
    void a(byte[] value);
}
