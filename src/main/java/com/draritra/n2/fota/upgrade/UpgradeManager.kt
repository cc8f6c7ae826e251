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
import com.g.a.a.a.h.a.d_2
import com.g.a.a.a.h.a.g_2
import com.g.a.a.a.h.a.h_2
import com.g.a.a.a.h.a.i_2
import com.priderio.common.StoragePaths
import java.io.File

/**
 * Process-wide singleton. The lazy holder builds it once under a lock, so concurrent first calls
 * get the same instance.
 */
class UpgradeManager private constructor() {

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpgradeManager()
        }

        /**
         * Fetched once when the companion is first used. connect, uploadFile and startConfirmation
         * all queue their tasks through this one field.
         */
        private val requestManager: com.g.a.a.a.f.a_2 = com.g.a.a.a.a_2.b()

        fun getInstance(): UpgradeManager = instanceHolder.value
    }

    /**
     * Stays null until setProgressListener is called. Every report below is skipped while it is
     * null, and only the most recent listener receives reports.
     */
    private var progressListener: FotaCallbacks.ValueCallback? = null

    fun cancelTask(
        manager: DownloadManager, fileName: String?
    ) {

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

        // fileName is appended with no separator, so the directory string must already end with
        // one for the file to land inside it.
        FotaDownloader.getInstance().startDownload(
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

        FotaDownloader.getInstance().startDownloadWithCheck(
            autoResume, manager, StoragePaths.getDownloadDir(context) + fileName,
            otaTaskId, listener, fileName, state
        )
    }

    fun setProgressListener(progressListener: FotaCallbacks.ValueCallback) {

        this.progressListener = progressListener
    }

    fun connect(
        addr: String, listener: FotaCallbacks.ProgressCallback
    ) {

        val connectTask = com.g.a.a.a.f.b.b_2(addr, BluetoothConnectCallback(listener))

        // Success reaches the listener only through BluetoothConnectCallback.b.
        requestManager.a(N2Application.getInstance(), connectTask)
    }

    fun initRequestManager() {

        com.g.a.a.a.a_2.b().a(N2Application.getInstance(), com.g.a.a.a.f.b.c_2())
    }

    fun uploadFile(context: Context, fileName: String) {

        // Built the same way as the download path, so this uploads the file saved under the same
        // fileName.
        val filePath = StoragePaths.getDownloadDir(context) + fileName

        val file = File(filePath)

        // A missing file is only logged. The upload task is still built and queued.
        LogHelper.logDebug("file exists = " + file.exists())

        val config = com.g.a.a.a.h.a.c_2(true)

        LogHelper.logDebug("start")

        // This task's own callbacks are discarded by NoOpUpgradeCallback.
        val uploadTask = com.g.a.a.a.f.b.d_2(
            Uri.fromFile(file), config, NoOpUpgradeCallback()
        )

        // The upload request is queued on the main thread after a short delay.
        Handler(Looper.getMainLooper()).postDelayed({
            // The task was built before the 2000 ms delay, so the file URI is fixed when
            // uploadFile is called.
            requestManager.a(N2Application.getInstance(), uploadTask)
        }, 2000)
    }

    private fun startConfirmation(
        confirmation: d_2, options: com.g.a.b.a.a.a_2
    ) {

        LogHelper.logDebug("options = " + options)

        val confirmationTask =
            com.g.a.a.a.f.b.a_2(confirmation, options, NoOpCallback())

        requestManager.a(N2Application.getInstance(), confirmationTask)
    }

    val progressCallback: com.g.a.a.a.e.b.b.j_2 = object : com.g.a.a.a.e.b.b.j_2 {

        override fun a(type: com.g.a.a.a.h.a.b_2, i: Int) {}

        override fun a(progress: h_2) {
            LogHelper.logDebug("stage = " + progress)

            when (progress.c()) {
                g_2.END -> {
                    LogHelper.logDebug("END")
                    LogHelper.logDebug(progress.toString())
                    val status = progress.a()
                    // Any END status other than COMPLETE sends no message.
                    if (status == i_2.COMPLETE) {
                        if (progressListener != null) {
                            progressListener?.onMessage("completed")
                        }
                    }
                }

                g_2.CONFIRMATION -> {
                    LogHelper.logDebug("CONFIRMATION")
                    LogHelper.logDebug(progress.toString())
                    val confirmation = progress.d()
                    var options = com.g.a.b.a.a.a_2.CONFIRM
                    val commitOptions = progress.e()
                    // Interactive commit is used whenever the device offers it.
                    for (opt in commitOptions) {
                        if (opt === com.g.a.b.a.a.a_2.INTERACTIVE_COMMIT) {
                            options = opt
                        }
                    }
                    // The confirmation object from this stage is handed back unchanged with the
                    // chosen option.
                    startConfirmation(confirmation, options)
                }

                else -> {
                    // Only the UPLOAD status is forwarded. onValue runs before onMessage, and the
                    // message is the status name, for example "UPLOAD".
                    if (progress.a() == i_2.UPLOAD) {
                        if (progressListener != null) {
                            progressListener?.onValue(progress.b())
                            progressListener?.onMessage(progress.a().name)
                        }
                    }
                }
            }
        }

        override fun a(error: com.g.a.a.a.h.a.f_2) {
            LogHelper.logDebug(error.toString())
            if (progressListener != null) {
                // Messages take the form "error#" followed by error.a(). Success sends "completed"
                // instead.
                progressListener?.onMessage("error#" + error.a())
            }
        }
    }

    /**
     * Only b notifies the listener, always with 0. A connection error is logged but never reported
     * to the listener.
     */
    private class BluetoothConnectCallback(
        private val listener: FotaCallbacks.ProgressCallback
    ) : com.g.a.a.a.f.a.b_2<Void?, Void?, com.g.a.a.a.a.d.a_2> {

        override fun a(value: Void?) {
            LogHelper.logDebug("Connecting")
        }

        override fun b(value: Void?) {
            LogHelper.logDebug("Connected")
            listener.onProgress(0)
        }

        override fun c(bluetoothStatus: com.g.a.a.a.a.d.a_2) {
            LogHelper.logDebug("error status = " + bluetoothStatus)
        }
    }

    private class NoOpUpgradeCallback : com.g.a.a.a.f.a.b_2<Void?, Void?, Void?> {

        override fun b(value: Void?) {}

        override fun c(value: Void?) {}

        override fun a(value: Void?) {}
    }

    private class NoOpCallback : com.g.a.a.a.f.a.b_2<Void?, Void?, Void?> {

        override fun c(value: Void?) {}

        override fun b(value: Void?) {}

        override fun a(value: Void?) {}
    }
}
