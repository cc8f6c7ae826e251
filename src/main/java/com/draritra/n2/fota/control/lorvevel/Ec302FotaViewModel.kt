/*
 * Runs a device firmware update through the Lorvevel SDK and publishes its progress as integers.
 * startOta builds the file path, resets the reboot count, fetches update info for the Dual target
 * and passes that info to runDfuUpdate, which starts the data transfer. The SDK status listener
 * turns events into progress values: -1 for failure, 0 to 99 while data moves, and 100 when the
 * update is taken as finished. Reboot reports are counted in restartCount, and that count decides
 * whether the firmware is applied again or the update counts as done.
 */
package com.draritra.n2.fota.control.lorvevel

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.a_2
import androidx.lifecycle.ae
import androidx.lifecycle.w
import com.lorvevel.sdk.k_2
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl
import com.lorvevel.sdk.api.ota.FotaInfo
import com.lorvevel.sdk.api.ota.FotaSettings
import com.lorvevel.sdk.api.utils.FotaStatus
import com.draritra.n2.fota.control.LogHelper
import com.priderio.common.StoragePaths
import kotlinx.coroutines.a
import kotlinx.coroutines.b

class Ec302FotaViewModel(application: Application) : a_2(application) {

    /**
     * Written only through postProgress and read through getProgress, so every value here follows
     * the -1, 0 to 99, 100 scheme.
     */
    private val progress = w<Int>()
    /**
     * Counts STATUS_REBOOT reports during an update. STATUS_SUCCEED and startOta reset
     * it.
     */
    private var restartCount = 0
    fun getProgress() = progress
    fun postProgress(value: Int) {
        progress.a(value)
    }

    fun startOta(fileName: String) {
        // The directory and name are joined by plain concatenation, so any path separator has to
        // come from the directory string.
        val filePath = StoragePaths.getDownloadDir(e()) + fileName
        // Reset before the update starts, so reboot reports left over from an earlier run don't
        // count toward this one.
        restartCount = 0
        ae.a(this).b {
            val deferred =
                ae.a(this@Ec302FotaViewModel).a {
                    fetchDfuInfo()
                }
            val info = deferred.a()
            // The info from fetchDfuInfo may be null; runDfuUpdate handles that case and reports
            // it as a failure.
            runDfuUpdate(filePath, info)
        }
    }

    /**
     * Asks the SDK for update info for the Dual target and logs its fields only when a result came
     * back; a null result is returned as is.
     */
    private suspend fun fetchDfuInfo(): FotaInfo? {
        val api = k_2.a().f()
        val fotaInfo = api.requestDFUInfo(FotaSettings.FotaTargetEnum.Dual)
        if (fotaInfo != null) {
            LogHelper.logDebug(fotaInfo.toString())
            LogHelper.logDebug(fotaInfo.fwVersion)
            LogHelper.logDebug(fotaInfo.partnerFwVersion)
            LogHelper.logDebug(fotaInfo.isReadyToUpdateFileSystem.toString())
        }
        return fotaInfo
    }

    private suspend fun runDfuUpdate(filePath: String, fotaInfo: FotaInfo?) {
        if (fotaInfo != null) {
            try {
                val api = k_2.a().f()
                // The same filePath is passed for both file arguments of the settings.
                val fotaSettings = FotaSettings(
                    FotaSettings.FotaTypeEnum.Typical,
                    FotaSettings.FotaTargetEnum.Dual,
                    filePath, filePath).apply {
                    setBackgroundFOTA(false)
                    setBatteryLevelThrd(40)
                }
                api.startDataTransfer(fotaSettings, object : LorvevelFOTAControl.LorvevelFOTAStatusListener {
                    override fun onFotaStatusChanged(newStatus: FotaStatus) {
                        newStatus.getName()
                        var fotaProgress = -1
                        when(newStatus){
                            FotaStatus.STATUS_STARTED,
                            FotaStatus.USER_CANCELLED,
                            FotaStatus.BATTERY_LOW,
                            FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM->{

                            }
                            FotaStatus.STATUS_REBOOT->{
                                restartCount +=1
                                // Trace: the first reboot makes the count 1 and goes to
                                // applyFirmwareAfterDelay(1000); the second makes it 2, applies
                                // the firmware, waits and posts 100; a third makes it 3 and goes
                                // back to the delayed apply.
                                if(restartCount == 2){
                                    LogHelper.logDebug("******************ec302 reStartTimes = 3")
                                    LogHelper.logInfo( "******************ec302 ota反复重启，认为成功！")
                                    k_2.a().f().applyNewFirmware(40)
                                    // SystemClock.sleep blocks the thread the listener runs on for
                                    // 30 seconds before 100 is posted.
                                    SystemClock.sleep(30_000L)
                                    fotaProgress = 100
                                    postProgress(fotaProgress)
                                } else applyFirmwareAfterDelay(1_000)
                            }
                            FotaStatus.STATUS_SUCCEED->{
                                restartCount =0
                                fotaProgress = 100
                                postProgress(fotaProgress)
                            }
                            else -> {
                                // After any reboot has been counted, statuses not listed above are
                                // ignored instead of being reported as -1.
                                if (restartCount>0) return
                                //所有其他状态均认为是有问题
                                LogHelper.logInfo("******************ec302 error"+newStatus.getName())
                                fotaProgress = -1
                                postProgress(fotaProgress)
                            }
                        }

                    }
                    override fun onFotaProgressChanged(value: Int) {
                        // Capped at 99, for example 100 becomes 99, so 100 is only posted by
                        // STATUS_SUCCEED or by the second reboot.
                        postProgress(if (value > 99) 99 else value)
                    }
                })
            } catch (e: Exception) {
                // Errors thrown while the settings are built or the transfer is started are
                // reported as -1.
                LogHelper.logInfo("******************ec302 error " + e.toString())
                postProgress(-1)
            }
        }else{
            LogHelper.logInfo("******************ec302 error fotaInfo == null")
            val fotaProgress = -1
            postProgress(fotaProgress)
        }
    }
    /**
     * Blocks the calling thread for delay milliseconds (1000 from the reboot branch) and then
     * makes the same applyNewFirmware(40) call as the second-reboot path.
     */
    fun applyFirmwareAfterDelay(delay:Int){
        SystemClock.sleep(delay.toLong())
        k_2.a().f().applyNewFirmware(40)
    }

}
