/*
 * Runs Bluetooth LE discovery and keeps a list of devices found, deduplicated by address. A
 * discovery run first adds devices already connected over GATT, then starts a scan whose results
 * go through scanCallback, and ends when stopDiscovery runs, either when called or when the
 * timeout fires. Start and stop always run on the main looper, which also runs the timeout and the
 * posted change notifications. The device list is guarded by its own lock because scan results may
 * arrive off the main thread.
 */
package app.ble.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import com.zalnoria.soundid.sdk.bluetooth.BleDriverInterface

/**
 * Provides access to the Android BluetoothLE scanner and discovers BleDevice instances.
 *
 * @see BleDevice
 */
class BleDriver(private val context: Context) : BleDriverInterface {
    private val handler = Handler(context.mainLooper)
    private var scanning = false
    private var scanner: BluetoothLeScanner? = null
    private var doneCallback : (() -> Unit) = {}
    private var discoveredCallback : (() -> Unit) = {}
    private val discoveredDevices = mutableListOf<BleDeviceInterface>()

    /**
     * Adds each new address once: repeated advertisements from a known address are ignored.
     */
    private val scanCallback : ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)

            synchronized(discoveredDevices) {
                if (discoveredDevices.none { it.getAddress().equals(result.device.address) }) {
                    val serviceUuids = mutableListOf<String>()

                    // UUIDs come from service-data keys and from advertised service UUIDs. A UUID
                    // present in both is added twice.
                    result.scanRecord?.serviceData?.forEach { serviceData ->
                        serviceUuids.add(serviceData.key.uuid.toString().lowercase())
                    }
                    result.scanRecord?.serviceUuids?.forEach { uuid ->
                        serviceUuids.add(uuid.uuid.toString().lowercase())
                    }

                    Log.d("SoundIDLibrary", "BleDriver: new device discovered, address: ${result.device.address} with ${serviceUuids.size} service uuids")
                    discoveredDevices.add(BleDevice(context, result.device, ArrayList(serviceUuids)))
                    // Posted to the main looper so listeners see changes on the same thread as
                    // start and stop.
                    handler.post { discoveredCallback() }
                }
            }
        }
    }

    /**
     * Returns true only if at least one LE or dual-mode device was newly added. Returns false when
     * there is no adapter.
     */
    private fun addConnectedDevices(): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (bluetoothManager.adapter == null) {
            return false;
        }
        val connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        var devicesAdded = false;
        synchronized(discoveredDevices) {
            for (device in connectedDevices.filter { (it.type == BluetoothDevice.DEVICE_TYPE_LE || it.type == BluetoothDevice.DEVICE_TYPE_DUAL) &&
                    !discoveredDevices.any { discoveredDevice -> discoveredDevice.getAddress().equals(it.address) } }) {
                // uuids can be null for a device, so it falls back to an empty list.
                val services = device.uuids.orEmpty().map { it.uuid.toString().lowercase() }.toList();
                Log.d("SoundIDLibrary", "BleDriver: connected device, address: ${device.address} with ${services.size} service uuids")
                discoveredDevices.add(BleDevice(context, device, ArrayList(services)))
                devicesAdded = true;
            }
        }
        return devicesAdded;
    }

    override fun startDiscovery(
        timeoutInMillis: Int,
        doneCallback: () -> Unit,
        discoveredDevicesChangedCallback: () -> Unit
    ) {
        // If called from another thread, the call is re-posted to the main looper and returns at
        // once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { startDiscovery(timeoutInMillis, doneCallback, discoveredDevicesChangedCallback) }
            return;
        }

        // A restart ends the running scan first, so the earlier doneCallback fires before it is
        // replaced.
        if (scanning) {
            stopDiscovery();
        }

        this.doneCallback = doneCallback
        this.discoveredCallback = discoveredDevicesChangedCallback

        scanning = true;

        // add already connected devices to our list
        if (this.addConnectedDevices()) {
            // Invoked directly rather than posted. The check below covers a listener that called
            // stopDiscovery from inside this callback.
            discoveredDevicesChangedCallback()
            if (!scanning) {
                return;
            }
        }

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter?.isEnabled != true) {
            Log.e("SoundIDLibrary", "BleDriver: BluetoothAdapter not provided");
            // scanning is already true here, so this stop still fires doneCallback.
            stopDiscovery()
            return;
        }

        Log.d("SoundIDLibrary", "BleDriver: start BluetoothLE device discovery");

        scanner = bluetoothAdapter.bluetoothLeScanner

        val scanSettings = ScanSettings.Builder()
            .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
            .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()

        scanner?.startScan(null, scanSettings, scanCallback)

        // Timeout: for example, 10000 ends the scan after 10 s unless it was stopped earlier.
        handler.postDelayed({
            stopDiscovery()
        }, timeoutInMillis.toLong())
    }

    override fun stopDiscovery() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { stopDiscovery() }
            return;
        }
        if (scanning) {
            // Clears the pending timeout and any queued change notifications on this handler.
            handler.removeCallbacksAndMessages(null)

            scanning = false;
            Log.d("SoundIDLibrary", "BleDriver: stop BluetoothLE device discovery")

            scanner?.stopScan(scanCallback)
            scanner = null
            doneCallback()
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate while scanning continues.
     */
    override fun getDiscoveredDevices(): List<BleDeviceInterface> {
        synchronized(discoveredDevices) {
            return discoveredDevices.toList();
        }
    }

    override fun startDiscovery(timeoutInMillis: Int, doneCallback: () -> Unit) {
        startDiscovery(timeoutInMillis, doneCallback, {})
    }
}
