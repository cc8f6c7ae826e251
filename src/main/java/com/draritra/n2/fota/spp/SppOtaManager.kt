/*
 * Singleton that starts firmware downloads into the app download directory and runs an SPP OTA
 * task against a scanned device. Downloads go through FotaDownloader, and the upgrade side goes
 * through an OtaTask that this object holds. startUpgrade builds that task and sendFileChunk then
 * feeds it the downloaded file, so setStateListener must be called before startUpgrade and
 * setProgressListener before sendFileChunk. stopTask ends the task and clears it, which turns
 * sendFileChunk into a no-op until startUpgrade runs again.
 */
package com.draritra.n2.fota.spp

import android.content.Context
import com.draritra.n2.download.DownloadManager
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.control.FotaDownloader
import com.draritra.n2.fota.status.Protocol
import com.draritra.n2.fota.engine.spp.sdk.core.model.device.OtaDevice
import com.draritra.n2.fota.dfu.DfuCallbacks
import com.draritra.n2.fota.engine.spp.sdk.core.model.dfu.DfuFile
import com.draritra.n2.fota.dfu.OtaDfuInfo
import com.draritra.n2.fota.engine.spp.sdk.core.ota.task.OtaTask
import com.draritra.n2.fota.engine.spp.sdk.core.ota.task.config.OtaConfig
import com.draritra.n2.fota.engine.spp.sdk.core.ota.task.config.OtaStateListener
import com.draritra.n2.fota.engine.spp.sdk.core.ota.util.Prefs
import com.priderio.common.StoragePaths
import com.priderio.device.ScanDeviceInfo

/**
 * The constructor is private, so getInstance is the only way to get an instance.
 */
class SppOtaManager private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy builds the manager once, on first access, even when several threads
         * call getInstance at the same time.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SppOtaManager()
        }

        fun getInstance(): SppOtaManager = instanceHolder.value
    }

    private var stateListener: OtaStateListener? = null

    private var progressListener: DfuCallbacks.Listener? = null

    /**
     * Set by startUpgrade and cleared by stopTask; while it is null, sendFileChunk and stopTask
     * return without doing anything.
     */
    private var task: OtaTask? = null

    /**
     * Removes only the download entry from the manager; any running OTA task is left untouched.
     */
    fun cancelTask(manager: DownloadManager, taskId: String?) {

        manager.removeTask(taskId)
    }

    fun startDownload(
        context: Context,
        manager: DownloadManager,
        otaTaskId: String,
        listener: FotaCallbacks.ResultCallback,
        fileName: String,
        state: FotaCallbacks.StateCallback
    ) {

        // The target path is the download directory plus fileName, built the same way as in
        // sendFileChunk, so a later upgrade finds the file by the same name.
        FotaDownloader.getInstance().startDownload(
            manager, StoragePaths.getDownloadDir(context) + fileName,
            otaTaskId, listener, fileName, state
        )
    }

    fun startResumableDownload(
        context: Context,
        resumable: Boolean,
        manager: DownloadManager,
        otaTaskId: String,
        listener: FotaCallbacks.ResultCallback,
        fileName: String,
        state: FotaCallbacks.StateCallback
    ) {

        // Same path and arguments as startDownload, with the resumable flag passed through to
        // startDownloadWithCheck.
        FotaDownloader.getInstance().startDownloadWithCheck(
            resumable, manager, StoragePaths.getDownloadDir(context) + fileName,
            otaTaskId, listener, fileName, state
        )
    }

    fun setStateListener(stateListener: OtaStateListener?) {

        // OtaTask receives the listener only when it is constructed, so a change here does not
        // reach a task that already exists.
        this.stateListener = stateListener
    }

    fun startUpgrade(device: ScanDeviceInfo, context: Context) {

        val otaConfig = OtaConfig()

        otaConfig.setProtocol(Protocol.PROTOCOL_SPP)

        otaConfig.setMode(0)

        val otaDevice = OtaDevice()

        otaDevice.setName(device.name2)

        otaDevice.setAddress(device.address2)

        otaConfig.setDevice(otaDevice)

        otaConfig.setAckEnabled(false)

        // Stored OTA settings, keyed by setting name plus the SPP OTA profile.
        val dfuStyle = Prefs.get(context, "OtaActivity_OTA_UPGRADE_STYLE" + "SPP OTA 1.0", 1) as Int

        otaConfig.setUpgradeStyle(dfuStyle)

        val userType = Prefs.get(context, "OtaActivity_OTA_USER_TYPE" + "SPP OTA 1.0", 1) as Int

        otaConfig.setUserType(userType)

        val ackStyle =
            Prefs.get(context, "OtaActivity_OTA_ACK_STYLE" + "SPP OTA 1.0", false) as Boolean

        otaConfig.setAckStyle(ackStyle)

        // The task keeps the stateListener value it holds at this moment.
        task = OtaTask(otaConfig, stateListener, context)
    }

    fun stopTask() {

        val otaTask = task ?: return

        otaTask.stop()

        // Clearing the reference makes later sendFileChunk calls return early.
        task = null
    }

    fun sendFileChunk(context: Context, fileName: String, start: Int) {

        val otaTask = task ?: return

        val file = DfuFile()

        val info: String = StoragePaths.getDownloadDir(context) + fileName

        file.setPath(info)

        otaTask.setFile(file)

        val dfuInfo = OtaDfuInfo("001", start)

        // The current progressListener is passed in, which is null if setProgressListener was
        // never called; start is handed to OtaDfuInfo unchanged.
        otaTask.start(dfuInfo, progressListener)
    }

    fun setProgressListener(listener: DfuCallbacks.Listener?) {

        progressListener = listener
    }
}
