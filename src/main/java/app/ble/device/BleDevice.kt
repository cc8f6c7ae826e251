/*
 * Wraps an Android BluetoothDevice behind BleDeviceInterface and reaches it over GATT or an RFCOMM
 * socket, with reads and writes going through whichever transport is current. connect stores the
 * caller's callbacks first. When useGatt is false it bonds and then posts ConnectGattTask.
 * Otherwise it reuses an existing gatt, discovering services and posting GattServiceOpener, or an
 * existing socket, building an RfcommTransport. A transport is checked 500 ms after creation
 * through transportStartCheck, and onTransportConnected sets connected and fires the callback on
 * the main handler. resetState swaps the callbacks for no-op objects, so later events reach
 * nothing until connect sets them again.
 */
package app.ble.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import com.zalnoria.soundid.sdk.bluetooth.BluetoothGattCallbackMultiplexer
import com.zalnoria.soundid.sdk.bluetooth.InputStreamMultiplexer
import com.zalnoria.soundid.sdk.bluetooth.TransportProtocol
import java.io.IOException
import java.io.InputStream
import java.util.UUID


class BleDevice(@JvmField val context: Context, @JvmField val device: BluetoothDevice, serviceUuids: ArrayList<String>?) : BleDeviceInterface
{
    // Starts as the constructor list or empty, and is cleared and refilled from gatt.services
    // whenever services are known or discovery succeeds.
    @JvmField val discoveredServiceUuids: ArrayList<String> = serviceUuids ?: ArrayList()
    override fun getDiscoveredServiceUuids(): List<String> = discoveredServiceUuids

    override fun getName() : String
        {
            // BluetoothDevice.name can be null, for example before the name is known, so an empty
            // string is returned instead.
            return device.name ?: ""
        }

    override fun getAddress() : String
        {
            return device.address
        }

    override fun getIsConnected() : Boolean
        {
            return connected
        }

    // Set only by connectRfcomm on success; resetState clears it only when useGatt is false.
    @JvmField var openedServiceUuid : String? = null
    override fun getOpenedServiceUuid() = openedServiceUuid

    // connect replaces the three callbacks after this one but never this one, which fires only
    // when an existing socket fails to connect in connect.
    @JvmField var socketFailedCallback : () -> Unit = DefaultSocketFailedCallback
    @JvmField var connectedCallback : () -> Unit = DefaultConnectedCallback
    @JvmField var connectionFailedCallback : () -> Unit = DefaultConnectionFailedCallback
    @JvmField var disconnectedCallback : () -> Unit = DefaultDisconnectedCallback

    // Used only by the RfcommTransport that connect builds on an existing socket; connectRfcomm
    // picks its protocol from the UUID instead.
    @JvmField var transportProtocol : TransportProtocol = TransportProtocol.SoundId

    // Every callback is delivered on this main-looper handler, and
    // removeCallbacksAndMessages(null) drops every pending task, including transportStartCheck.
    @JvmField val handler = Handler(context.mainLooper)

    // Waits for the current transport to report that it is connected.
    @JvmField val transportStartCheck = Runnable {
        // If transport has been cleared, for example by disconnect, this does nothing.
        transport?.whenConnected(this::onTransportConnected)
    }
    // Becomes true only inside the task that onTransportConnected posts, and every teardown path
    // sets it back to false.
    @JvmField var connected = false
    @JvmField var gatt: BluetoothGatt? = null
    @JvmField var socket: BluetoothSocket? = null
    @JvmField var rfcommStream: InputStream? = null
    @JvmField var transport: GattClient? = null
    @JvmField var gattCallbacks: BluetoothGattCallbackMultiplexer? = null
    @JvmField var streamMultiplexer: InputStreamMultiplexer? = null
    // True makes connect reuse an existing gatt or socket; false makes it bond first and then post
    // ConnectGattTask.
    @JvmField var useGatt = false

    override fun connect(
        connectedCallback: () -> Unit, connectionFailedCallback: () -> Unit, disconnectedCallback: () -> Unit
    )
    {
        synchronized(this)
        {
            // The callbacks are stored before any step that can fail, so a failure within this
            // same call reaches the new ones.
            this.connectedCallback = connectedCallback
            this.connectionFailedCallback = connectionFailedCallback
            this.disconnectedCallback = disconnectedCallback

            if (useGatt)
            {
                // A local copy lets the null check smart-cast the var property.
                val gatt = gatt
                if (gatt != null)
                {
                    // gattCallbacks must already be set when gatt is, because !! throws otherwise;
                    // registering gattCallback routes discovery results to this object.
                    gattCallbacks!!.addCallback(gattCallback)
                    val gattServices = gatt?.services
                    // No services yet means discovery is started, and its result arrives in
                    // gattCallback.onServicesDiscovered.
                    if (gattServices?.size == 0)
                    {
                        if (gatt?.discoverServices() != true)
                        {
                            Log.e("SoundIDLibrary", "BleDevice: service discovery can not be started")
                            resetState()
                            handler.removeCallbacksAndMessages(null)
                            // The parameter is called because resetState has already replaced the
                            // field with a no-op.
                            connectionFailedCallback()
                        }
                    }
                    else
                    {
                        // Services are already known, so discovery is skipped and the service is
                        // opened straight away.
                        discoveredServiceUuids.clear()
                        gatt.services.forEach { discoveredServiceUuids.add(it.uuid.toString()) }
                        synchronized(this)
                        {
                            handler.post(GattServiceOpener(this))
                        }
                    }
                }
                else if (socket != null)
                {
                    if(socket?.isConnected != true)
                    {
                        // BluetoothSocket.connect blocks and throws IOException on failure, and
                        // here it runs while holding this object's lock.
                        socket?.connect()
                    }

                    if (socket?.isConnected == true)
                    {
                        // The previous stream is released before a new one is made, so the
                        // multiplexer is not left holding a stream this object no longer
                        // references.
                        rfcommStream?.let {
                            streamMultiplexer!!.releaseStream(it)
                            rfcommStream = null
                        }

                        // streamMultiplexer must be set and must return a stream, or the !! below
                        // throws.
                        rfcommStream = streamMultiplexer?.createStream()

                        transport = RfcommTransport(
                            handler, socket!!.outputStream, rfcommStream!!, transportProtocol, CancelAction(this)
                        )
                        handler.postDelayed(transportStartCheck, 500)
                    }
                    else
                    {
                        Log.e("SoundIDLibrary", "BleDevice: RFCOMM cannot be connected to")
                        resetState()
                        handler.removeCallbacksAndMessages(null)
                        connectionFailedCallback()
                        // A failed socket notifies both the caller's failure callback and
                        // socketFailedCallback.
                        socketFailedCallback()
                    }
                }
                else
                {
                    // With neither gatt nor socket set, only this log line results and no callback
                    // fires.
                    Log.e("SoundIDLibrary", "BleDevice: no connection object found")
                }
            }
            else
            {
                // The rest runs on the main handler, so connect returns before bonding starts.
                handler.post {
                    if (device.bondState != BluetoothDevice.BOND_BONDED)
                    {
                        Log.d("SoundIDLibrary", "BleDevice: start creating a bond")
                        // The receiver is registered before createBond, so the bond state
                        // broadcast cannot arrive before anything is listening.
                        val bondStateReceiver = BondStateReceiver(this)
                        context.registerReceiver(bondStateReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))

                        if (!device.createBond())
                        {
                            Log.e("SoundIDLibrary", "BleDevice: creating a bond failed")
                            context.unregisterReceiver(bondStateReceiver)
                            connected = false
                            // The field is copied before resetState replaces it with a no-op.
                            val failedCallback = this.connectionFailedCallback
                            resetState()
                            failedCallback()
                        }
                    }
                    else
                    {
                        Log.d("SoundIDLibrary", "BleDevice: device has been bonded")
                        synchronized(this)
                        {
                            handler.post(ConnectGattTask(this))
                        }
                    }
                }
            }
        }
    }

    // Locks this object, and when called off the main thread re-posts itself, so every teardown
    // step runs on the main looper.
    @Synchronized
    override fun disconnect(forceCloseGatt: Boolean)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post { disconnect(forceCloseGatt) }
        }
        else
        {
            // Each path stops the transport before releasing the connection under it.
            transport?.disconnect()

            if (useGatt)
            {
                // Only the callbacks are unregistered here and gatt is not closed; otherwise the
                // RFCOMM stream goes back to the multiplexer.
                if (gatt != null)
                {
                    gattCallbacks?.removeCallback(gattCallback)
                    transport?.let {
                        if (it is GattTransport)
                        {
                            gattCallbacks?.removeCallback(it)
                        }
                    }
                }
                else
                {
                    rfcommStream?.let {
                        streamMultiplexer?.releaseStream(it)
                        rfcommStream = null
                    }
                }
                transport = null
                connected = false
                // The callback is captured before resetState swaps it for a no-op.
                val callback = disconnectedCallback
                resetState()
                callback()
            }
            else
            {
                Log.d("SoundIDLibrary", "BleDevice: disconnecting")
                // A connected socket is closed and reported, and the gatt steps below are skipped.
                if (socket?.isConnected == true)
                {
                    socket?.close()
                    val callback = disconnectedCallback
                    socket = null
                    connected = false
                    resetState()
                    callback()
                    return
                }

                gatt?.disconnect()
                if (!forceCloseGatt)
                {
                    // Without forceCloseGatt, gatt stays set and nothing is reported here; closing
                    // and reporting are left to gattCallback's STATE_DISCONNECTED branch if that
                    // event reaches it.
                    return
                }

                gatt?.close()
                val callback = disconnectedCallback
                gatt = null
                connected = false
                resetState()
                callback()
            }
        }
    }

    override fun readData(
        characteristicId : Characteristic, readCallback : (Boolean, ByteArray?) -> Unit
    )
    {
        // With no transport, readCallback gets (false, null) at once, on the caller's thread.
        transport?.readCharacteristic(characteristicId, readCallback) ?: run {
            Log.e("SoundIDLibrary", "BleDevice: Can not read data, transport is not started")
            readCallback(false, null)
        }
    }

    override fun writeData(
        characteristicId : Characteristic, data : ByteArray, writeCallback : (Boolean, ByteArray?) -> Unit
    )
    {
        // Forwards to the overload below with a progress callback that ignores its values.
        writeData(characteristicId, data, writeCallback,  NoOpIntIntAction)
    }

    override fun writeData(
        characteristicId : Characteristic, data : ByteArray, writeCallback : (Boolean, ByteArray?) -> Unit,
        progressCallback: (currentProgress: Int, maxProgress: Int) -> Unit
    )
    {
        transport?.writeCharacteristic(characteristicId, data, writeCallback, progressCallback) ?: run {
            Log.e("SoundIDLibrary", "BleDevice: Can not write data, transport is not started")
            writeCallback(false, null)
        }
    }

    private fun onTransportConnected()
    {
        // Posted so that connected and connectedCallback change on the main looper, whichever
        // thread the transport reports from.
        handler.post {
            connected = true
            connectedCallback()
        }
    }

    fun resetState()
    {
        if (!useGatt)
        {
            openedServiceUuid = null
        }
        // Cleared no-op objects stand in, so events arriving after a teardown or failure notify
        // nobody.
        connectedCallback = ClearedConnectedCallback
        connectionFailedCallback = ClearedConnectionFailedCallback
        disconnectedCallback = ClearedDisconnectedCallback
    }

    // Each connection and discovery event is re-posted to handler, so the fields change only on
    // the main looper.
    @JvmField val gattCallback = object : BluetoothGattCallback()
    {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status : Int, newState : Int)
        {
            super.onConnectionStateChange(gatt, status, newState)
            // Inside this object, this is the callback object itself, not the BleDevice.
            synchronized(this)
            {
                handler.post {
                    val callback: () -> Unit
                    // A successful connect only starts discovery and returns, which also skips the
                    // queue clear below; the outcome comes from onServicesDiscovered.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS)
                    {
                        if (!gatt.discoverServices())
                        {
                            Log.e("SoundIDLibrary", "BleDevice: service discovery can not be started")
                            callback = connectionFailedCallback
                            resetState()
                        }
                        else
                        {
                            return@post
                        }
                    }
                    else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                    {
                        Log.d("SoundIDLibrary", "BleDevice: device disconnected with GATT status: $status")
                        gatt.close()
                        this@BleDevice.gatt = null
                        connected = false
                        // A disconnect is reported as such even if connected was never set.
                        callback = disconnectedCallback
                        resetState()
                    }
                    else
                    {
                        // Any other state, for example STATE_CONNECTED with a non-success status,
                        // closes gatt and reports a disconnect if the device was connected, or a
                        // failure if not.
                        Log.e("SoundIDLibrary", "BleDevice: connection failed with state: $newState, GATT status: $status")
                        gatt.close()
                        this@BleDevice.gatt = null
                        if (connected)
                        {
                            connected = false
                            callback = disconnectedCallback
                        }
                        else
                        {
                            callback = connectionFailedCallback
                        }
                        resetState()
                    }

                    // Pending tasks such as transportStartCheck are dropped before the callback
                    // runs, so any work the callback posts survives.
                    handler.removeCallbacksAndMessages(null)
                    callback()
                }
            }
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status : Int)
        {
            super.onReadRemoteRssi(gatt, rssi, status)
            // The value is only logged.
            Log.d("SoundIDLibrary", "BleDevice: RSSI $rssi dB")
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status : Int)
        {
            super.onServicesDiscovered(gatt, status)
            synchronized(this)
            {
                handler.post {
                    if (status == BluetoothGatt.GATT_SUCCESS)
                    {
                        // The list is refreshed exactly as in connect's already-discovered branch,
                        // then the service is opened.
                        discoveredServiceUuids.clear()
                        gatt.services.forEach {
                            discoveredServiceUuids.add(it.uuid.toString())
                        }

                        synchronized(this@BleDevice)
                        {
                            handler.post(GattServiceOpener(this@BleDevice))
                        }
                    }
                    else
                    {
                        // A failed discovery fails the connect attempt, as a failed start of it does.
                        Log.e("SoundIDLibrary", "BleDevice: service discovery failed with GATT status: $status")
                        // The callback is copied before resetState clears it.
                        val callback = connectionFailedCallback
                        resetState()
                        handler.removeCallbacksAndMessages(null)
                        callback()
                    }
                }
            }
        }
    }

    companion object
    {
        // Opens an RFCOMM socket to the given service UUID and starts a transport on it.
        @JvmStatic fun connectRfcomm(bleDevice: BleDevice, uuid: String): Boolean {
            synchronized(bleDevice)
            {
                // Returns true only once the socket connects. A malformed UUID
                // (IllegalArgumentException) or an IOException falls through to close and return
                // false, and none of bleDevice's fields change then.
                var rfcommSocket: BluetoothSocket? = null
                try
                {
                    rfcommSocket = bleDevice.device.createRfcommSocketToServiceRecord(UUID.fromString(uuid))
                    rfcommSocket.connect()
                    if(rfcommSocket.isConnected)
                    {
                        // The socket's own input stream is used directly, without the multiplexer,
                        // and the protocol follows the UUID.
                        bleDevice.transport = RfcommTransport(
                            bleDevice.handler, rfcommSocket.outputStream, rfcommSocket.inputStream,
                            TransportProtocol.Companion.getDefaultForServiceUuid(uuid),
                            CancelAction(bleDevice)
                        )

                        Log.d("SoundIDLibrary", "BleDevice: RFCOMM connection opened to UUID $uuid")
                        bleDevice.socket = rfcommSocket
                        bleDevice.openedServiceUuid = uuid
                        // Uses the same 500 ms readiness check that connect uses.
                        bleDevice.handler.postDelayed(bleDevice.transportStartCheck, 500)
                        return true
                    }
                }
                catch (e: IOException)
                {
                }
                catch (e: IllegalArgumentException)
                {
                }
                try
                {
                    // Any error while closing is swallowed, so the method still returns false.
                    rfcommSocket?.close()
                }
                catch (e: IOException)
                {
                }
                Log.e("SoundIDLibrary", "BleDevice: failed to get RFCOMM connection to UUID $uuid")
                return false
            }
        }
    }
}
