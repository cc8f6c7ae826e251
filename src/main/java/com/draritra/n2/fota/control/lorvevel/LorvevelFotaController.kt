/*
 * Provides a single shared entry point for Lorvevel firmware work, covering firmware download,
 * download cancellation, and device connect and disconnect. The download methods build the full
 * file path from the context's download directory and hand it to FotaDownloader together with the
 * task id, the file name and both callbacks. The connection methods work on the object returned by
 * k_2.a().e() and take no other state from this class.
 */
package com.draritra.n2.fota.control.lorvevel

import android.content.Context
import com.lorvevel.f.b.c_2
import com.lorvevel.sdk.i_2
import com.lorvevel.sdk.k_2
import com.lorvevel.sdk.api.device.LorvevelDevice
import com.lorvevel.sdk.api.utils.ConnectionProtocol
import com.lorvevel.sdk.api.utils.ConnectionUUID
import com.draritra.n2.download.DownloadManager
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.control.FotaDownloader
import com.priderio.common.StoragePaths
import com.priderio.ota.DeviceApiStrategy
import java.util.UUID

class LorvevelFotaController {
    companion object {
        /**
         * SYNCHRONIZED lazy initialization builds the controller once, on the first read of
         * instance, even when several threads read it at the same time.
         */
        private val lazyInstance: Lazy<LorvevelFotaController> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LorvevelFotaController() }

        val instance: LorvevelFotaController
            get() = lazyInstance.value
    }
    /** 取消下载任务。 */
    fun cancelDownload(manager: DownloadManager, taskId: String?) {
        // The task id is nullable and is passed to removeTask without a check.
        manager.removeTask(taskId)
    }
    /** 开始Fota下载  */
    fun startFota(
        context: Context,
        manager: DownloadManager,
        OTA_TASK_ID: String,
        listener: FotaCallbacks.ResultCallback,
        fileName: String,
        state: FotaCallbacks.StateCallback,
    ) {
        // The full path and the bare fileName are both passed along, so the downloader receives
        // the file under both forms.
        FotaDownloader.instance
            .startDownload(
                manager,
                StoragePaths.getDownloadDir(context) + fileName,
                OTA_TASK_ID,listener,fileName,state
            )
    }

    fun startFotaWithFlag(
        context: Context,
        updateFlag: Boolean,
        manager: DownloadManager,
        OTA_TASK_ID: String,
        listener: FotaCallbacks.ResultCallback,
        fileName: String,
        state: FotaCallbacks.StateCallback,
    ) {
        // Same path building as startFota; the only difference is that updateFlag is passed to
        // startDownloadWithCheck.
        FotaDownloader.instance
            .startDownloadWithCheck(
                updateFlag,
                manager,
                StoragePaths.getDownloadDir(context) + fileName,
                OTA_TASK_ID,listener,fileName,state
            )
    }

    /** 连接设备。 */
    fun connectDevice(
        addr: String,
        name: String,
        listener: i_2.a_2,
    ) {
        val connector = k_2.a().e()
        // The listener is handed to the connector before the device is built and the connect call
        // is made.
        connector.a(listener)
        val device = LorvevelDevice()
        device.apiStrategy = DeviceApiStrategy()
        device.targetAddr = addr
        device.deviceName = name
        device.preferredProtocol = ConnectionProtocol.PROTOCOL_SPP
        // The device is set to SPP with the given address and name, and the UUID is rebuilt from
        // the string form of c_2.LORVEVEL_SPP_UUID.
        connector.a(device, ConnectionUUID(UUID.fromString(c_2.LORVEVEL_SPP_UUID.toString())))
    }
    /** 断开设备连接。 */
    fun disconnectDevice() {
        // a(false) and then c() are called on the object from k_2.a().e(), in that order.
        k_2.a().e().a(false)
        k_2.a().e().c()
    }

}
