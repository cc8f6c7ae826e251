/*
 * Singleton that wraps the OTA SDK's RequestManager to download a firmware file, connect to a
 * device by address, upload the file and answer the SDK's confirmation step. Downloads go through
 * FotaDownloader into the app download directory, and uploadFile later reads the file from that
 * same path. Connection results reach the caller through BluetoothConnectCallback, while
 * progressCallback turns SDK upgrade events into calls on the shared progressListener. It sends a
 * value plus the state name while uploading, "completed" on success and "error#" plus a reason on
 * failure. Callers register a listener with setProgressListener, call connect, wait for 0, and
 * then call uploadFile.
 */
package com.draritra.n2.fota.upgrade

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.draritra.n2.application.N2Application
import com.draritra.n2.download.DownloadManager
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.control.FotaDownloader
import com.draritra.n2.fota.control.LogHelper
import com.vendor.ota.sdk.core.BluetoothStatus
import com.vendor.ota.sdk.core.ChunkType
import com.vendor.ota.sdk.core.Confirmation
import com.vendor.ota.sdk.core.ConfirmationOption
import com.vendor.ota.sdk.core.ConfirmationRequest
import com.vendor.ota.sdk.core.ConnectionRequest
import com.vendor.ota.sdk.core.DisconnectionRequest
import com.vendor.ota.sdk.core.OtaSdkManager
import com.vendor.ota.sdk.core.ProgressType
import com.vendor.ota.sdk.core.RequestListener
import com.vendor.ota.sdk.core.RequestManager
import com.vendor.ota.sdk.core.UpgradeFail
import com.vendor.ota.sdk.core.UpgradeProgress
import com.vendor.ota.sdk.core.UpgradeState
import com.vendor.ota.sdk.core.UpgradeSubscriber
import com.vendor.ota.sdk.core.UploadOptions
import com.vendor.ota.sdk.core.UploadRequest
import com.priderio.common.StoragePaths
import java.io.File

class UpgradeManager private constructor() {

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpgradeManager()
        }

        /**
         * Fetched once when the companion object is initialized; connect, uploadFile and
         * startConfirmation all run their requests through this one instance.
         */
        private val requestManager: RequestManager = OtaSdkManager.getRequestManager()

        fun getInstance(): UpgradeManager = instanceHolder.value
    }

    private var progressListener: FotaCallbacks.ValueCallback? = null

    fun cancelTask(
        manager: DownloadManager, fileName: String?
    ) {

        // The value in fileName is passed to removeTask as the key of the task to drop.
        manager.removeTask(fileName)
    }

    fun startDownload(
        context: Context,
        manager: DownloadManager,
        otaTaskId: String,
        listener: FotaCallbacks.ResultCallback,
        fileName: String,
        state: FotaCallbacks.StateCallback
    ) {

        // The file is saved under the download directory plus fileName, which is the path
        // uploadFile reads from later.
        FotaDownloader.instance.startDownload(
            manager,
            StoragePaths.getDownloadDir(context) + fileName,
            otaTaskId,
            listener,
            fileName,
            state
        )
    }

    fun startResumableDownload(
        context: Context,
        autoResume: Boolean,
        manager: DownloadManager,
        otaTaskId: String,
        listener: FotaCallbacks.ResultCallback,
        fileName: String,
        state: FotaCallbacks.StateCallback
    ) {

        FotaDownloader.instance.startDownloadWithCheck(
            autoResume, manager, StoragePaths.getDownloadDir(context) + fileName,
            otaTaskId, listener, fileName, state
        )
    }

    /**
     * This listener is read on each progressCallback event; a listener registered after events
     * have fired does not get those earlier events.
     */
    fun setProgressListener(progressListener: FotaCallbacks.ValueCallback) {

        this.progressListener = progressListener
    }

    fun connect(
        addr: String, listener: FotaCallbacks.ProgressCallback
    ) {

        // BluetoothConnectCallback reports 0 to the listener on success and -1 on failure.
        val connectTask = ConnectionRequest(addr, BluetoothConnectCallback(listener))

        requestManager.execute(N2Application.getInstance(), connectTask)
    }

    fun disconnect() {

        // The disconnection request carries no listener, so its outcome is never reported back.
        OtaSdkManager.getRequestManager().execute(N2Application.getInstance(), DisconnectionRequest())
    }

    fun uploadFile(context: Context, fileName: String) {

        val filePath = StoragePaths.getDownloadDir(context) + fileName

        val file = File(filePath)

        // The existence check is only logged, so the request below is still queued when the file
        // is missing.
        LogHelper.logDebug("file exists = " + file.exists())

        val config = UploadOptions(true)

        LogHelper.logDebug("start")

        val uploadTask = UploadRequest(
            Uri.fromFile(file), config, NoOpUpgradeCallback()
        )

        // The upload request is queued on the main thread after a short delay.
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 2000 ms later on the main thread; the lambda captures this call's uploadTask,
            // so each call queues its own request.
            requestManager.execute(N2Application.getInstance(), uploadTask)
        }, 2000)
    }

    /**
     * The chosen option is sent with a no-op listener, so the result of the confirmation request
     * is not observed here.
     */
    private fun startConfirmation(
        confirmation: Confirmation, options: ConfirmationOption
    ) {

        LogHelper.logDebug("options = " + options)

        val confirmationTask =
            ConfirmationRequest(confirmation, options, NoOpCallback())

        requestManager.execute(N2Application.getInstance(), confirmationTask)
    }

    val progressCallback: UpgradeSubscriber = object : UpgradeSubscriber {

        override fun onChunkSize(type: ChunkType, i: Int) {}

        override fun onProgress(progress: UpgradeProgress) {
            LogHelper.logDebug("stage = " + progress)

            // Only END, CONFIRMATION and UPLOAD-state events reach the listener; every other event
            // is logged and then dropped.
            when (progress.type) {
                ProgressType.END -> {
                    LogHelper.logDebug("END")
                    LogHelper.logDebug(progress.toString())
                    val status = progress.state
                    // An END event in any state other than COMPLETE produces no message at all.
                    if (status == UpgradeState.COMPLETE) {
                        if (progressListener != null) {
                            progressListener?.onMessage("completed")
                        }
                    }
                }

                ProgressType.CONFIRMATION -> {
                    LogHelper.logDebug("CONFIRMATION")
                    LogHelper.logDebug(progress.toString())
                    val confirmation = progress.confirmation
                    // For example, offered options [CONFIRM, INTERACTIVE_COMMIT] give
                    // INTERACTIVE_COMMIT, while an empty list or one without it keeps CONFIRM.
                    var options = ConfirmationOption.CONFIRM
                    val commitOptions = progress.options
                    // Interactive commit is used whenever the device offers it.
                    for (opt in commitOptions) {
                        if (opt === ConfirmationOption.INTERACTIVE_COMMIT) {
                            options = opt
                        }
                    }
                    startConfirmation(confirmation, options)
                }

                else -> {
                    if (progress.state == UpgradeState.UPLOAD) {
                        if (progressListener != null) {
                            // The upload value arrives before the state name, so the listener
                            // receives onValue and then onMessage("UPLOAD").
                            progressListener?.onValue(progress.uploadProgress)
                            progressListener?.onMessage(progress.state.name)
                        }
                    }
                }
            }
        }

        override fun onError(error: UpgradeFail) {
            LogHelper.logDebug(error.toString())
            if (progressListener != null) {
                // The "error#" prefix lets the listener tell failures apart from "completed" and
                // from state-name messages.
                progressListener?.onMessage("error#" + error.reason)
            }
        }
    }

    /**
     * The listener hears 0 once connected, and -1 when the connection fails.
     */
    private class BluetoothConnectCallback(
        private val listener: FotaCallbacks.ProgressCallback
    ) : RequestListener<Void?, Void?, BluetoothStatus> {

        /**
         * Intermediate progress is only logged; the listener hears about the connection just once,
         * with 0 or -1.
         */
        override fun onProgress(value: Void?) {
            LogHelper.logDebug("Connecting")
        }

        override fun onComplete(value: Void?) {
            LogHelper.logDebug("Connected")
            listener.onProgress(0)
        }

        override fun onError(bluetoothStatus: BluetoothStatus) {
            LogHelper.logDebug("error status = " + bluetoothStatus)
            listener.onProgress(-1)
        }
    }

    /**
     * Ignores all three events of the upload request.
     */
    private class NoOpUpgradeCallback : RequestListener<Void?, Void?, Void?> {

        override fun onComplete(value: Void?) {}

        override fun onError(value: Void?) {}

        override fun onProgress(value: Void?) {}
    }

    /**
     * Ignores all three events of the confirmation request.
     */
    private class NoOpCallback : RequestListener<Void?, Void?, Void?> {

        override fun onError(value: Void?) {}

        override fun onComplete(value: Void?) {}

        override fun onProgress(value: Void?) {}
    }
}
