/*
 * Runs a firmware update through the Lorvevel SDK and publishes its progress as LiveData. startOta
 * builds the file path in the download folder and fetches the device's FOTA info in a coroutine.
 * It then hands both to runFota, which starts the data transfer with a status listener. Every
 * outcome goes through setProgress: values up to 99 during transfer, 100 on success and -1 on
 * errors. On a reboot status, a background thread waits, clears the bound flag and calls
 * applyNewFirmware.
 */
package com.draritra.n2.fota.lorvevel

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl
import com.lorvevel.sdk.api.ota.FotaInfo
import com.lorvevel.sdk.api.ota.FotaSettings
import com.lorvevel.sdk.api.utils.FotaStatus
import com.lorvevel.sdk.LorvevelSdk
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.priderio.common.StoragePaths
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FotaViewModel(application: Application) : AndroidViewModel(application) {

    private var transferState = 0
    /**
     * Observers see values 0 to 99 while transferring, 100 after STATUS_SUCCEED, and -1 for any
     * failure.
     */
    val progress: MutableLiveData<Int> = MutableLiveData()

    fun setProgress(fotaProgress: Int){
        // The SDK reports from its link thread: posted to the main thread.
        progress.postValue(fotaProgress)
    }
    /**
     * start OTA with the bin file of the given name in the download folder
     */
    fun startOta(fileName: String) {
        val folderPath = StoragePaths.getDownloadDir(N2Application.getAppContext())
        // No separator is inserted, so the folder string must already end with one for the path to
        // point inside it.
        val filePath = folderPath + fileName// bin
        viewModelScope.launch {
            // The async block is awaited right away, so requestFotaInfo always finishes before
            // runFota starts.
            val deferred = viewModelScope.async {

                requestFotaInfo()
            }
            val fotaInfo = deferred.await()
            runFota(filePath, fotaInfo)
        }
    }

    /**
     * request info of device
     * @return fotaInfo of the device, or null
     */
    private suspend fun requestFotaInfo(): FotaInfo? {
        // Only the single target is queried; a null result makes runFota report -1 without
        // transferring.
        val fotaInfo: FotaInfo? = LorvevelSdk.getInstance().fotaControl.requestDFUInfo(FotaSettings.FotaTargetEnum.Single)
        if (null != fotaInfo) {
            LogHelper.logDebug(fotaInfo.toString())
            LogHelper.logDebug(fotaInfo.fwVersion)
            LogHelper.logDebug(fotaInfo.partnerFwVersion)
            LogHelper.logDebug(fotaInfo.isReadyToUpdateFileSystem.toString())
        }
        return fotaInfo
    }

    private suspend fun runFota(filePath: String, fotaInfo: FotaInfo?) {
        // With no device info, -1 is reported and the transfer is never started.
        if (fotaInfo == null) {
            LogHelper.logInfo("******************es605 error fotaInfo == null")
            setProgress(-1)
            return
        }
        transferState = 0
        try {
            val lorvevelFOTAControl = LorvevelSdk.getInstance().fotaControl
            // The same path is passed for both file arguments of the settings.
            val settings = FotaSettings(
                FotaSettings.FotaTypeEnum.Typical,
                FotaSettings.FotaTargetEnum.Single, filePath, filePath
            )

            // Background FOTA disabled.
            settings.setBackgroundFOTA(false)

            // Battery level threshold for FOTA.
            settings.setBatteryLevelThrd(40)
            // Listener callbacks come from the SDK, which is why setProgress uses postValue rather
            // than setValue.
            lorvevelFOTAControl.startDataTransfer(settings, object: LorvevelFOTAControl.LorvevelFOTAStatusListener{
                override fun onFotaStatusChanged(newStatus: FotaStatus) {
                    LogHelper.logInfo("onFotaStatusChanged: newStatus= " + newStatus.name)
                    newStatus.name
                    // STARTED, USER_CANCELLED, BATTERY_LOW and READY_TO_UPDATE_FILESYSTEM change
                    // nothing here, and any status not listed reports -1.
                    when (newStatus) {
                        FotaStatus.STATUS_STARTED -> {
                        }
                        FotaStatus.STATUS_SUCCEED -> {
                            setProgress(100)
                        }
                        // The reboot status schedules the firmware apply 1000 ms later on its own
                        // thread, so the SDK callback is not blocked.
                        FotaStatus.STATUS_REBOOT ->
                            delayedCommit(1000)

                        FotaStatus.USER_CANCELLED -> {
                        }
                        FotaStatus.BATTERY_LOW -> {
                        }
                        FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM -> {

                        }
                        else -> {
                            LogHelper.logInfo("******************es605 error" + newStatus.name)
                            setProgress(-1)
                        }
                    }
                }

                override fun onFotaProgressChanged(i: Int) {
                    var progress = i
                    // Capping keeps 100 reserved for STATUS_SUCCEED; for example, an SDK value of
                    // 100 is published as 99.
                    if (progress > 99) {
                        progress = 99
                    }
                    setProgress(progress)
                }

            })
        } catch (ignore: Exception) {
            LogHelper.logInfo("******************es605 error " + ignore)
            setProgress(-1)
        }
    }

    fun delayedCommit(millis: Int) {
        LogHelper.logInfo("delayedCommit:  ")
        // A plain Thread is not tied to viewModelScope, so the commit still runs after the
        // ViewModel is cleared.
        Thread { commitAfterDelay(millis) }.start()
    }

    /**
     * The bound flag is cleared before applyNewFirmware is called. applyNewFirmware receives 40,
     * the same number passed to setBatteryLevelThrd.
     */
    private fun commitAfterDelay(millis: Int) {
        SystemClock.sleep(millis.toLong())
        LogHelper.logInfo("delayedCommit2:  ")
        //1. Update bound equals false.
        N2Application.getAppContext().setBound(false)
        //2.Call apply new firmware method of Lorvevel FOTA Control.

        LorvevelSdk.getInstance().fotaControl.applyNewFirmware(40)
    }
}
