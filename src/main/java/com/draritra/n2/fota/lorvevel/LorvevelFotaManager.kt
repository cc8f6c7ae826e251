/*
 * Serves as the entry point for the Lorvevel update path. It builds the package path in the
 * download folder and hands download requests to the shared FotaDownloader. Downloads are
 * cancelled through the DownloadManager. The device is connected over SPP and later disconnected
 * through the SDK's connector. The class keeps no state of its own; a shared instance is created
 * lazily in the companion object.
 */
package com.draritra.n2.fota.lorvevel

import android.content.Context
import com.lorvevel.host.constant.GattUuids
import com.lorvevel.sdk.api.device.LorvevelDevice
import com.lorvevel.sdk.api.utils.ConnectionProtocol
import com.lorvevel.sdk.api.utils.ConnectionUUID
import com.lorvevel.sdk.LorvevelConnector
import com.lorvevel.sdk.LorvevelSdk
import com.draritra.n2.download.DownloadManager
import com.draritra.n2.fota.callback.FotaCallbacks.ResultCallback
import com.draritra.n2.fota.callback.FotaCallbacks.StateCallback
import com.draritra.n2.fota.control.FotaDownloader
import com.priderio.common.StoragePaths
import com.priderio.ota.DeviceApiStrategy
import java.util.UUID

class LorvevelFotaManager {

    fun cancelDownload(manager: DownloadManager, taskId: String?) {
        // The taskId must be the one used when the download was started, since tasks are keyed by
        // it.
        manager.removeTask(taskId)
    }

    fun startDownload(context: Context,
                      manager: DownloadManager,
                      OTA_TASK_ID: String,
                      listener: ResultCallback,
                      fileName: String,
                      state: StateCallback) {
        val fotaDownloader: FotaDownloader = FotaDownloader.instance
        val folderPath = StoragePaths.getDownloadDir(context)
        // The path is built the same way as in FotaViewModel.startOta, so the same fileName points
        // at the same file there.
        val filePath = folderPath + fileName
        fotaDownloader.startDownload(manager, filePath, OTA_TASK_ID, listener, fileName, state)
    }

    fun startDownloadWithCheck(context: Context,
        isUpdate: Boolean,
        manager: DownloadManager,
        OTA_TASK_ID: String,
        listener: ResultCallback,
        fileName: String,
        state: StateCallback) {
        val fotaDownloader: FotaDownloader = FotaDownloader.instance
        val folderPath = StoragePaths.getDownloadDir(context)
        val filePath = folderPath + fileName
        // isUpdate decides whether a mismatching or missing file is downloaded again or reported
        // as an error.
        fotaDownloader.startDownloadWithCheck(
            isUpdate, manager, filePath, OTA_TASK_ID, listener, fileName, state)
    }

    /**
     * Connects to the device over SPP.
     */
    fun connectDevice(addr: String, name: String, listener: LorvevelConnector.ConnectionListener) {
        // Register the connection listener.
        val connector = LorvevelSdk.getInstance().connector
        // The listener is registered before connect is called, so it is in place for this
        // connection attempt.
        connector.addConnectionListener(listener)
        // Create a new LorvevelDevice object.
        val device = LorvevelDevice()

        // Configure the device.
        device.setApiStrategy(DeviceApiStrategy())
        device.setTargetAddr(addr)
        device.setDeviceName(name)
        //preferred protocol
        device.setPreferredProtocol(ConnectionProtocol.PROTOCOL_SPP)

        // Connect using the Lorvevel SPP UUID.
        val lorvevelSppUuid = GattUuids.SPP_UUID
        // The SPP UUID is turned into a string and parsed back into a UUID to build the
        // ConnectionUUID.
        connector.connect(
            device, ConnectionUUID(UUID.fromString(lorvevelSppUuid.toString())))

    }

    /**
     * disconnect device
     */
    fun disconnectDevice() {
        // Each call looks up the shared instance again through LorvevelSdk.getInstance(), and the
        // three calls run in this order.
        LorvevelSdk.getInstance().connector.setTwsEnabled(false)
        LorvevelSdk.getInstance().connector.disconnect()
        LorvevelSdk.getInstance().destroy()
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates this shared instance once, on first access from any thread.
         */
        val instance: LorvevelFotaManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LorvevelFotaManager()
        }
    }
}
