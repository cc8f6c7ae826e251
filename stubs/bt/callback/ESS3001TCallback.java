package bt.callback;

/**
 * Stand-in for the Bluetooth SDK's ESS3001TCallback (the SDK is not served): the BLE manager hands it the
 * bytes a headset notifies.
 */
public interface ESS3001TCallback {
    void onDataReceived(String address, byte[] data);
}
