/*
 * Holds the one global SDK context: a Builder gathers the API key, Android context, region, locale
 * and an optional headphone model, and build() checks them before calling the private constructor.
 * The constructor initialises SdkHolder, gives it a callback that turns the region into a base
 * URL, applies the headphone model and only then publishes itself as the instance returned by
 * getInstance(). The model and firmware version select a feature set from HeadphoneFeatureMap, and
 * that set gates the ELC requests. Connect, disconnect and ELC calls all act on the manager from
 * SdkHolder; the ELC calls run as coroutines on its scope and answer through callbacks when the
 * job completes.
 */
package com.zalnoria.soundid.sdk

import app.audio.viewmodel.AudioSession
import app.audio.viewmodel.HeadphoneFeatureMap
import app.audio.viewmodel.SdkHolder
import app.ble.device.BleDevice
import app.ble.device.DiscoverAndConnectContinuation
import app.ble.device.DiscoverAndConnectTimeoutContinuation
import app.ble.device.ErrorForwarder
import app.ble.device.ErrorForwarderWithBytes
import app.ble.device.ErrorNotifier
import app.ble.device.ErrorNotifierAlt
import app.ble.device.readElcAggressionJob
import app.ble.device.readElcStateJob
import app.ble.device.TimingInfo
import app.ble.device.writeElcAggressionJob
import app.ble.device.writeElcStateJob
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zalnoria.soundid.sdk.bluetooth.BluetoothGattCallbackMultiplexer
import com.zalnoria.soundid.sdk.bluetooth.InputStreamMultiplexer
import com.zalnoria.soundid.sdk.bluetooth.TransportProtocol
import com.zalnoria.soundid.sdk.audio.SoundIdDsp
import com.priderio.life.config.ServerConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.Locale

class SoundIdApiContext {
    /**
     * Defaults are region USA, locale "en" and firmware "0.0.0"; apiKey and context have no
     * default, and build() rejects them when missing.
     */
    class Builder {
        private var apiKey: String? = null
        private var context: Context? = null
        var region: Region = Region.USA
            private set
        var locale: Locale = Locale("en")
            private set

        private var headphoneModel: String? = null
        private var firmwareVersion: String = "0.0.0"

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun locale(locale: Locale): Builder {
            this.locale = locale
            return this
        }

        fun region(region: Region): Builder {
            this.region = region
            return this
        }

        fun apiKey(apiKey: String): Builder {
            this.apiKey = apiKey
            return this
        }

        /**
         * The model may be null here; the constructor then skips setHeadphoneModel, which would
         * otherwise reject an empty firmware version.
         */
        fun headphoneModel(headphoneModel: String?, firmwareVersion: String): Builder {
            this.headphoneModel = headphoneModel
            this.firmwareVersion = firmwareVersion
            return this
        }

        fun build(): SoundIdApiContext {
            // Rejects both null and empty keys, and the context check in the argument list throws
            // when no context was set, so a built instance always has both.
            if (apiKey.isNullOrEmpty()) {
                throw IllegalArgumentException("apiKey not specified")
            }
            return SoundIdApiContext(
                    apiKey!!,
                    context ?: throw IllegalArgumentException("context not specified"),
                    region,
                    locale,
                    headphoneModel,
                    firmwareVersion)
        }
    }

    companion object {
        /**
         * Assigned only as the constructor's last step, so it stays null until a first build()
         * fully succeeds.
         */
        private var instance: SoundIdApiContext? = null

        @JvmStatic
        fun getInstance(): SoundIdApiContext? {
            return instance;
        }

        /**
         * Runs when the companion is initialised, which happens before any constructor body, so
         * SoundIdDsp.load() always precedes SdkHolder setup.
         */
        init {
            SoundIdDsp.load()
        }

        /**
         * Every getter of the returned TimingInfo returns a fixed constant.
         */
        private fun createBleDeviceManagerConstants(headphoneModel: String): TimingInfo {
            return object : TimingInfo {
                override fun getSampleCount(): Int = 1

                override fun getSampleRate(): Int = 5

                override fun getStartTime(): Long = 1000L

                override fun getChannelCount(): Int = 5

                override fun getEndTime(): Long = 200L

                override fun getBitDepth(): Int = 5000

                override fun getFrameSize(): Int = 5

                override fun getDuration(): Long = 200L

                override fun getFormat(): Int = 0x80

                override fun getTimestamp(): Long = 10000L

            }
        }
    }

    private val localeData: MutableLiveData<Locale>
    /**
     * Written by setLocale and read first by getLocale, so a new locale is visible at once even
     * though the LiveData update is only posted.
     */
    @Volatile
    private var currentLocale: Locale? = null
    val apiKey: String
    private val context: Context
    @JvmField
    val region: Region

    var headphoneModel: String? = null
        private set
    private var firmwareVersion: String? = null

    private constructor(apiKey: String, context: Context, region: Region, locale: Locale, headphoneModel: String?, firmwareVersion: String) {
        // A second build() throws here, before SdkHolder is touched again.
        if (getInstance() != null) {
            throw Exception("SoundIdApiContext must be created only once and maintain global scope")
        }
        this.apiKey = apiKey
        this.context = context
        this.region = region
        this.localeData = MutableLiveData<Locale>(locale)
        SdkHolder.init(context)
        SdkHolder.setCallback(object: AudioSession {
            override fun getBaseUrl(): String {
                // Maps region ordinal 0, 1 and 2 to three fixed hosts and passes the result
                // through localHost; any other ordinal throws when the SDK asks for its base URL,
                // not at construction.
                return localHost(when (this@SoundIdApiContext.region.ordinal) {
                    0 -> "https://sdk-web.sdkhost.example"
                    1 -> "https://sdk.sdkhost-cn.example"
                    2 -> "https://sdk-web-staging.sdkhost.example"
                    else -> throw IllegalArgumentException()
                })
            }
        })

        // If the model is unsupported, setHeadphoneModel throws before instance is assigned, so
        // getInstance() stays null although SdkHolder was already initialised.
        if (!headphoneModel.isNullOrEmpty()) {
            setHeadphoneModel(headphoneModel, firmwareVersion);
        }

        SoundIdApiContext.instance = this
    }

    fun setHeadphoneModel(headphoneModel: String, firmwareVersion: String) {
        if (headphoneModel.isEmpty()) {
            throw IllegalArgumentException("headphoneModel not specified")
        }
        if (firmwareVersion.isEmpty()) {
            throw IllegalArgumentException("firmwareVersion not specified")
        }

        // Aliases collapse to four canonical names: e.g. "E902" lowercases to "e902" and becomes
        // "eh902", and "AVG768" becomes "es602"; any other name throws.
        val newHeadphoneModel = when (headphoneModel.lowercase()) {
            "e602", "es602", "avg768" -> "es602"
            "e603", "es603" -> "es603"
            "eh902", "e902" -> "eh902"
            "eh903", "e903" -> "eh903"
            else -> throw IllegalArgumentException(String.format("headphoneModel %s not supported", headphoneModel))
        }
        // briefly takes the holder lock before the constants are built
        synchronized(SdkHolder.lock) {}
        val constants = createBleDeviceManagerConstants(newHeadphoneModel)
        // A missing holder throws IllegalStateException; the model and firmware fields below are
        // only updated after the constants are stored, so a failure leaves the previous values in
        // place.
        synchronized(SdkHolder.lock) {
            val holder = SdkHolder.instance ?: throw IllegalStateException()
            holder.config = constants
        }
        this.headphoneModel = newHeadphoneModel;
        this.firmwareVersion = firmwareVersion;
    }

    fun getSupportedFeatures(): Set<HeadphoneFeature>? {
        if (headphoneModel.isNullOrEmpty()) {
            throw IllegalArgumentException("Headphone model not set")
        }
        var firmwareVersion = firmwareVersion
        if (firmwareVersion.isNullOrEmpty()) {
            firmwareVersion = "0.0.0"
        }
        val headphoneModel = headphoneModel
        // Stays null when the model has no entry in the map or no listed version matches.
        var headphoneFeatures: Set<HeadphoneFeature>? = null
        val featureMap = HeadphoneFeatureMap.FEATURE_MAP
        if (!(headphoneModel.isNullOrEmpty()) && !firmwareVersion.isEmpty()) {
            val comparableVersion = ComparableVersion(firmwareVersion)
            if (featureMap.containsKey(headphoneModel.lowercase())) {
                val headphoneModelFeatures = featureMap[headphoneModel.lowercase()]!!
                // An exact string match on the firmware version wins; only otherwise are versions
                // compared.
                headphoneFeatures = if (headphoneModelFeatures.containsKey(firmwareVersion)) {
                    headphoneModelFeatures[firmwareVersion]
                } else {
                    // first entry with a lower version than the firmware
                    for (entry in headphoneModelFeatures.entries) {
                        // Entries are scanned in the map's iteration order and the first one
                        // strictly lower is taken. E.g. firmware "1.5.0" against entries ordered
                        // "2.0.0", "1.0.0", "0.9.0" skips 2.0.0 and picks 1.0.0, so getting the
                        // newest lower version relies on the map listing versions from highest to
                        // lowest.
                        if (comparableVersion > ComparableVersion(entry.key)) {
                            headphoneFeatures = entry.value
                            break
                        }
                    }
                    headphoneFeatures
                }
            }
        }
        return headphoneFeatures
    }

    /**
     * Prefers the locale set by setLocale; before any such call it falls back to the LiveData's
     * value, which starts as the builder's locale.
     */
    fun getLocale(): Locale { return this.currentLocale ?: this.localeData.value!!;}

    fun setLocale(locale: Locale) { this.currentLocale = locale; this.localeData.postValue(locale) }

    fun getRegion(): Region { return region }

    /** The SDK's hosts are reached on this machine, through the app's server.host setting. */
    fun localHost(url: String): String = ServerConfig.local(url)

    fun getSdkApiVersion(): Int { return 2; }
    /**
     * Read from a string resource through the context stored at construction.
     */
    fun getSdkVersion(): String { return context.getString(R.string.sdkVersion); }

    /**
     * Throws, through getSupportedFeatures, when no model is set instead of returning false.
     */
    fun isElcSupported(): Boolean {
        val supportedFeatures = getSupportedFeatures();
        return supportedFeatures != null && supportedFeatures.contains(HeadphoneFeature.Elc);
    }

    fun isSoundIdSupported(): Boolean {
        val supportedFeatures = getSupportedFeatures();
        return supportedFeatures != null && supportedFeatures.contains(HeadphoneFeature.SoundId);
    }

    /**
     * Every connect and discover method checks the model first; disconnect does not.
     */
    fun discoverAndConnect(deviceAddress: String) {
        if (headphoneModel.isNullOrEmpty()) {
            throw IllegalArgumentException("headphoneModel not specified")
        }
        val manager = SdkHolder.getManager()
        // Returns at once; the continuation runs in the manager's coroutine scope and nothing here
        // reports its outcome.
        manager.scope.launch { DiscoverAndConnectContinuation(manager, deviceAddress).run() }
    }

    fun discoverAndConnect(timeoutMillis: Long) {
        if (headphoneModel.isNullOrEmpty()) {
            throw IllegalArgumentException("headphoneModel not specified")
        }
        val manager = SdkHolder.getManager()
        manager.scope.launch { DiscoverAndConnectTimeoutContinuation(manager, timeoutMillis).run() }
    }

    fun connect(device: BluetoothDevice) {
        if (headphoneModel.isNullOrEmpty()) {
            throw IllegalArgumentException("headphoneModel not specified")
        }
        val manager = SdkHolder.getManager()
        Log.d("SoundIDLibrary", "BleDeviceManager::connectTo BluetoothDevice, address = " + device.address)
        // service UUIDs are passed on in lower case
        val uuids = device.uuids?.map { it.uuid.toString().lowercase(Locale.ROOT) }
        // When the device reports no UUIDs, null is passed rather than an empty list; this path
        // passes true as the second connectTo argument, while the GATT and socket paths pass
        // false.
        manager.connectTo(BleDevice(manager.context, device, if (uuids != null) ArrayList(uuids) else null), true)
    }

    fun connect(gatt: BluetoothGatt, callbackMultiplexer: BluetoothGattCallbackMultiplexer) {
        if (headphoneModel.isNullOrEmpty()) {
            throw IllegalArgumentException("headphoneModel not specified")
        }
        val manager = SdkHolder.getManager()
        Log.d("SoundIDLibrary", "BleDeviceManager::connectTo BluetoothDevice, gatt, address = " + gatt.device.address)
        // No UUID list is given here; the caller's open GATT and callback multiplexer are attached
        // to the BleDevice instead.
        val device1 = BleDevice(manager.context, gatt.device, null)
        device1.useGatt = true
        device1.gatt = gatt;
        device1.gattCallbacks = callbackMultiplexer;
        manager.connectTo(device1, false)
    }

    fun connect(socket: BluetoothSocket, serviceUuid: String, transportProtocol: TransportProtocol, inputStreamMultiplexer: InputStreamMultiplexer, closedCallback: () -> Unit) {
        if (headphoneModel.isNullOrEmpty()) {
            throw IllegalArgumentException("headphoneModel not specified")
        }
        val manager = SdkHolder.getManager()
        Log.d("SoundIDLibrary", "BleDeviceManager::connectTo BluetoothDevice, rfcomm, UUID = " + serviceUuid
                + ", protocol = " + transportProtocol + ", address = " + socket.remoteDevice.address)
        val device1 = BleDevice(manager.context, socket.remoteDevice, null)
        device1.useGatt = true
        device1.socket = socket
        device1.openedServiceUuid = serviceUuid
        device1.transportProtocol = transportProtocol
        device1.streamMultiplexer = inputStreamMultiplexer
        // The caller's closedCallback is kept on the device as socketFailedCallback.
        device1.socketFailedCallback = closedCallback
        manager.connectTo(device1, false)
    }

    fun disconnect() {
        val manager = SdkHolder.getManager()
        Log.d("SoundIDLibrary", "BleDeviceManager::close close")
        // Discovery is stopped only while running; afterwards the current device and the connected
        // flag are cleared as well as closing the manager.
        if (manager.isDiscovering) {
            manager.bluetoothAdapter.stopDiscovery()
        }
        manager.close(true)
        manager.currentDevice = null
        manager.isConnected = false
    }

    fun requestGetElcState(completionCallback: (ErrorCode, Boolean) -> Unit) {
        guardElcSupported()
        val manager = SdkHolder.getManager();
        // The job writes its result and error into these Ref holders, which start at false and
        // NoErrors and are handed with the callback to the completion handler, so the callback
        // runs after the job ends, not before this method returns.
        val elcState = Ref.BooleanRef()
        elcState.element = false
        var errorRef = Ref.ObjectRef<Any?>()
        errorRef.element = ErrorCode.NoErrors
        manager.scope.launch { manager.readElcStateJob(elcState, errorRef) }
            .invokeOnCompletion(ErrorForwarderWithBytes(
                completionCallback,
                errorRef,
                elcState))
    }

    fun requestSetElcState(state: Boolean?, completionCallback: (ErrorCode) -> Unit) {
        // Support is checked on the calling thread, so an unsupported or unset model throws to the
        // caller, while the write's own outcome arrives through completionCallback.
        guardElcSupported()
        val manager = SdkHolder.getManager();

        var errorRef = Ref.ObjectRef<Any?>()
        errorRef.element = ErrorCode.NoErrors
        manager.scope.launch { manager.writeElcStateJob(state!!, errorRef) }
            .invokeOnCompletion(ErrorNotifierAlt(completionCallback, errorRef))
    }

    fun requestGetElcAggression(completionCallback: (ErrorCode, Int) -> Unit) {
        guardElcSupported()
        val manager = SdkHolder.getManager();
        val aggressionRef = Ref.IntRef()
        // -1 is what the Ref still holds if the job never writes a value.
        aggressionRef.element = -1
        var errorRef = Ref.ObjectRef<Any?>()
        errorRef.element = ErrorCode.NoErrors
        manager.scope.launch { manager.readElcAggressionJob(aggressionRef, errorRef) }
            .invokeOnCompletion(ErrorForwarder(completionCallback, errorRef, aggressionRef))
    }

    fun requestSetElcAggression(aggression: Int?, completionCallback: (ErrorCode) -> Unit) {
        guardElcSupported()
        // Both checks run before launch, so a bad value throws synchronously and no job is
        // started.
        guardElcAggression(aggression);
        val manager = SdkHolder.getManager();

        var errorRef = Ref.ObjectRef<Any?>()
        errorRef.element = ErrorCode.NoErrors
        manager.scope.launch { manager.writeElcAggressionJob(aggression!!, errorRef) }
            .invokeOnCompletion(ErrorNotifier(completionCallback, errorRef))
    }

    private fun guardElcAggression(aggression: Int?) {
        // The range is inclusive: 0 and 100 pass, -1 or 101 throws; a null aggression fails the !!
        // with a NullPointerException rather than the IllegalArgumentException.
        if (aggression!! in(0..100)) {
            return;
        }

        throw IllegalArgumentException("ELC aggression out of bounds ${aggression.toString()}");
    }

    private fun guardElcSupported() {
        // Also throws, through getSupportedFeatures, when no headphone model has been set.
        if (!isElcSupported()) {
            throw IllegalArgumentException("ELC feature not supported by the selected HP model $headphoneModel");
        }
    }
}
