/*
 * Keeps one headset at a time and drives it through the driver: discovery, connection, status
 * polling, and reads and writes of characteristics. Each driver call is turned into a suspend call
 * with suspendCoroutine. The state flags post a dispatcher to the main-looper handler only when
 * their value changes, so listeners see each transition once. connectTo starts a link Job, and
 * reads, writes and uploads wait on it in connectedDevice before checking that the device is
 * connected. close cancels that link, stops polling, drops every pending handler callback and
 * disconnects; connectTo always runs close first.
 */
package app.ble.device

import android.content.Context
import android.os.Handler
import android.util.Log
import com.zalnoria.soundid.sdk.ErrorCode
import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface
import com.zalnoria.soundid.sdk.bluetooth.BleDriverInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Keeps the one headset the SoundID SDK talks to: finds it through the driver, connects it, reads
 * and writes its characteristics and polls its synchronisation status. Listeners hear of every
 * change through the four event dispatchers, posted to the main-looper handler.
 *
 * The timing constants come from [TimingInfo]: `timestamp` is the poll interval, `bitDepth` the
 * connection timeout, `startTime` the discovery timeout and `sampleCount` the smallest upload
 * progress step reported, all in milliseconds or percent.
 */
class BleDeviceManager(val context: Context, val bluetoothAdapter: BleDriverInterface, config: TimingInfo?) {

    /**
     * Carries the error code, and its message is the code's text; connectTo logs and catches only
     * this type.
     */
    class BleException(val code: ErrorCode) : Exception(code.toString())

    /** A pending connect; it may be resumed once. */
    class ConnectState(@JvmField val continuation: Continuation<Unit>) {
        @JvmField var resumed = false

        fun resume() {
            // Continuation.resume throws IllegalStateException on a second call, so this flag lets
            // several callbacks race to finish one connect.
            if (!resumed) {
                resumed = true
                continuation.resume(Unit)
            }
        }
    }

    private val timingInfo = config
    /**
     * Every use of the timing constants goes through this getter, so discovery, the connect
     * timeout and uploads throw IllegalStateException when no config was given.
     */
    private val timing: TimingInfo get() = timingInfo ?: throw IllegalStateException("headphone model not set")

    /**
     * Iteration over this list sees a snapshot, so a listener can be added while a dispatch is
     * running.
     */
    @JvmField val listeners = CopyOnWriteArrayList<SyncListener>()
    /**
     * Posted dispatchers run on the main thread, whichever thread changed a flag.
     */
    @JvmField val handler = Handler(context.mainLooper)
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and launched work starts
     * on the main dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var currentDevice: BleDeviceInterface? = null
    /**
     * Setting the same value again posts nothing, so the sequence true, true, false posts two
     * dispatchers.
     */
    var isConnected = false
        set(value) { if (field != value) { field = value; handler.post(FirstEventDispatcher(this)) } }
    var isSynchronized = false
        set(value) { if (field != value) { field = value; handler.post(FourthEventDispatcher(this)) } }
    var hasError = false
        set(value) { if (field != value) { field = value; handler.post(SecondEventDispatcher(this)) } }
    private var discovering = false
    val isDiscovering get() = discovering
    val isDiscoveryRunning get() = discovering

    var running = false
    var polling = false
    /**
     * Delay between polls, or zero when no config was given.
     */
    var pollTime = config?.timestamp ?: 0L

    fun setDiscovering(value: Boolean) {
        if (discovering != value) {
            discovering = value
            handler.post(ThirdEventDispatcher(this))
        }
    }

    fun addListener(listener: SyncListener) {
        // Adding the same listener twice keeps one entry, so it is notified once per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** Discovers until a device with [address] is seen or the discovery ends. */
    suspend fun discover(address: String): BleDeviceInterface {
        // Suspends for the whole discovery, then looks for the address among every device the
        // driver found, ignoring letter case.
        scanFor(timing.startTime.toInt())
        return bluetoothAdapter.discoveredDevices.firstOrNull { it.address.equals(address, true) }
            ?: throw BleException(ErrorCode.DeviceNotFound)
    }

    /** Discovers for [timeoutMillis] and takes the first device that offers the SoundID service. */
    suspend fun discover(timeoutMillis: Long): BleDeviceInterface {
        scanFor(timeoutMillis.toInt())
        return bluetoothAdapter.discoveredDevices.firstOrNull { it.discoveredServiceUuids.contains(Characteristic.Unknown.uuid()) }
            ?: throw BleException(ErrorCode.DeviceNotFound)
    }

    /**
     * Suspends until the callback holding the continuation resumes it. Callers then read the
     * driver's device list, not a result from this call.
     */
    private suspend fun scanFor(timeoutMillis: Int) = suspendCoroutine<Unit> { continuation ->
        bluetoothAdapter.startDiscovery(timeoutMillis, ReadDoneLambda(continuation, bluetoothAdapter))
    }

    suspend fun addDevice(device: BleDeviceInterface, connect: Boolean) {
        // With connect false the device is only remembered, and reads fail as not connected until
        // it connects.
        currentDevice = device
        if (connect) connectToTarget()
    }

    /** The link connectTo is making: requests made meanwhile (a screen asks at once) wait for it. */
    private var linking: Job? = null

    fun connectTo(device: BleDevice, startPolling: Boolean) {
        // Cancels the previous link, stops polling and disconnects the old device before the new
        // one is set.
        close(true)
        currentDevice = device
        // The new Job is stored before launching, so a read made right after this call already
        // waits on it.
        val link = Job().also { linking = it }
        scope.launch {
            try {
                // finally completes the link even when connecting throws, so waiters in
                // connectedDevice wake up and then find the device not connected. Polling starts
                // only after a successful connect.
                try { connectToTarget() } finally { link.complete() }
                if (startPolling) startPolling()
            } catch (e: BleException) {
                Log.e("SoundIDLibrary", "BleDeviceManager::connectTo failed with ${e.code}")
            }
        }
    }

    suspend fun connectToTarget() {
        val device = currentDevice ?: throw BleException(ErrorCode.DeviceNotFound)
        // An already connected device needs no callback; only the flag is set.
        if (device.isConnected) {
            isConnected = true
            return
        }
        // These flags are shared between the success, failure and delayed-check callbacks.
        val resumed = Ref.BooleanRef()
        val connected = Ref.BooleanRef()
        val handled = Ref.BooleanRef()
        // Suspends until one of the callbacks resumes the continuation; the third callback clears
        // both the connected and synchronised flags.
        suspendCoroutine<Unit> { continuation ->
            device.connect(
                ConnectSuccessLambda(resumed, connected, continuation, device),
                ConnectFailedLambda(resumed, continuation, device),
                { isConnected = false; isSynchronized = false })
            val check = ConnectCheckLambda(resumed, connected, handled, continuation, device) { isConnected = true }
            // The check runs on the main looper once the connect timeout has passed; close removes
            // it along with every other pending callback.
            handler.postDelayed({ check() }, timing.bitDepth.toLong())
        }
        // Reached only after the continuation resumed without an exception.
        isConnected = true
    }

    fun close(forceCloseGatt: Boolean) {
        // Cancelling the link releases any callers waiting in connectedDevice.
        linking?.cancel()
        polling = false
        // Passing null removes every pending callback and message, including the connect check and
        // any dispatcher posts not yet run.
        handler.removeCallbacksAndMessages(null)
        currentDevice?.disconnect(forceCloseGatt)
        isSynchronized = false
    }

    /** Polls the status until [polling] is cleared, once per [pollTime]. */
    suspend fun startPolling() {
        polling = true
        running = true
        // The loop ends after the current poll and delay once close clears polling.
        while (polling && running) {
            pollOnce()
            delay(pollTime)
        }
    }

    suspend fun pollOnce() {
        val device = currentDevice
        // A missing or dropped device ends this poll early without a read; the loop keeps running.
        if (device == null || !device.isConnected) {
            isConnected = false
            return
        }
        try {
            val status = read(Characteristic.Status)
            // Byte 0 is the sync state. An empty reply clears both flags, while a read error sets
            // hasError and leaves isSynchronized as it was.
            isSynchronized = status.isNotEmpty() && status[0] == SyncState.Synchronised.code
            hasError = status.isNotEmpty() && status[0] == SyncState.SyncError.code
        } catch (e: BleException) {
            hasError = true
        }
    }

    private suspend fun read(characteristic: Characteristic): ByteArray {
        val device = connectedDevice()
        return suspendCoroutine { device.readData(characteristic, ReadResultLambda(it, device)) }
    }

    private suspend fun write(characteristic: Characteristic, data: ByteArray) {
        val device = connectedDevice()
        suspendCoroutine<Unit> { device.writeData(characteristic, data, WriteResultLambda(it, device)) }
    }

    private suspend fun connectedDevice(): BleDeviceInterface {
        // Waits for a connect in progress; with no link, or a finished one, it returns at once.
        linking?.join()
        val device = currentDevice
        if (device == null || !device.isConnected) throw BleException(ErrorCode.DeviceNotConnected)
        return device
    }

    /**
     * true becomes [1], false becomes [0].
     */
    private fun flag(value: Boolean) = byteArrayOf(if (value) 1 else 0)

    /**
     * Any nonzero first byte counts as enabled, and an empty reply counts as disabled.
     */
    suspend fun readElcState() = read(Characteristic.ElcEnabled).let { it.isNotEmpty() && it[0].toInt() != 0 }

    suspend fun writeElcState(enabled: Boolean) = write(Characteristic.ElcEnabled, flag(enabled))

    suspend fun readElcAggression() = read(Characteristic.ElcAggression).let {
        // The byte is masked to 0..255, so a byte of -1 reads as 255.
        if (it.isEmpty()) throw BleException(ErrorCode.ReadFailed) else it[0].toInt() and 0xFF
    }

    /**
     * Only the low 8 bits are sent, so 300 goes out as 44.
     */
    suspend fun writeElcAggression(value: Int) = write(Characteristic.ElcAggression, byteArrayOf(value.toByte()))

    suspend fun getElcEnabled() = readElcState()

    suspend fun setElcEnabled(enabled: Boolean) = writeElcState(enabled)

    suspend fun getElcAggression() = readElcAggression()

    suspend fun setElcAggression(value: Int) = writeElcAggression(value)

    suspend fun getSoundIdProcessingEnabled() = read(Characteristic.SoundIdEnabled).let { it.isNotEmpty() && it[0].toInt() != 0 }

    suspend fun setSoundIdProcessingEnabled(enabled: Boolean) = write(Characteristic.SoundIdEnabled, flag(enabled))

    /** Sends the profile the headset applies while it is polled, i.e. the selected profile. */
    suspend fun setPollingProfile(data: ByteArray) {
        // Checks the flag the last poll set, not a fresh read.
        if (!isSynchronized) throw BleException(ErrorCode.SynchronizationError)
        write(Characteristic.SelectedProfile, data)
    }

    /** Writes a SoundID profile in chunks, reporting the progress in percent. */
    suspend fun uploadProfile(data: ByteArray, onProgress: (Int) -> Unit) {
        if (!isSynchronized) throw BleException(ErrorCode.SynchronizationError)
        val device = connectedDevice()
        // One IntRef lives for the whole upload, so the progress object keeps its value across
        // chunk callbacks.
        val progress = UploadProgressLambda(timing, Ref.IntRef(), "uploadProfile", onProgress)
        suspendCoroutine<Unit> {
            // For each chunk the driver passes the bytes written and the total; they go to the
            // progress object, not straight to onProgress.
            device.writeData(Characteristic.ProfileData, data, WriteResultLambda(it, device)) { current, total ->
                progress(current, total)
            }
        }
    }
}
