package bt.callback;

/**
 * Stand-in for the Bluetooth SDK's E1026OTACallback (the SDK is not served): the BLE manager hands it the
 * bytes a headset notifies.
 */
public interface E1026OTACallback {
    void onDataReceived(String address, byte[] data);
}
