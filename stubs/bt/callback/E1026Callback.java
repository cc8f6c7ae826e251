package bt.callback;

/**
 * Stand-in for the Bluetooth SDK's E1026Callback (the SDK is not served): the BLE manager hands it the
 * bytes a headset notifies.
 */
public interface E1026Callback {
    void onDataReceived(String address, byte[] data);
}
