/*
 * Runs the ES602 firmware update screen. It moves through four pages: confirm, progress, success
 * and failure. The upgrade button checks both battery levels, then either downloads the firmware
 * through UpgradeManager or uses a file already in the download directory, and starts the
 * transfer. Download, connect, progress and status callbacks are turned into mHandler messages,
 * and handleMessage switches pages, draws progress and handles failures and timeouts. otaState is
 * written by several callbacks and decides whether back navigation is allowed. The app context's
 * isBound flag is set while an update runs and cleared on exit, completion and destroy.
 */
package com.draritra.n2.fota

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.draritra.equalizer.view.LoadingDialog
import com.draritra.n2.activity.BaseActivity.N2BaseActivity
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.application.N2Application
import com.draritra.n2.download.db.model.DownloadTask
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.fota.upgrade.UpgradeManager
import com.draritra.n2.model.DeviceConfig
import com.draritra.n2.utils.LanguageUtils
import com.priderio.common.FileUtils
import com.priderio.common.Logger2
import com.priderio.common.StoragePaths
import com.priderio.device.ScanDeviceInfo
import com.priderio.life.R
import com.priderio.life.binding.OtaBinding

import com.vendor.ota.sdk.core.OtaSdkManager
import com.vendor.ota.sdk.core.PublicationManager
import com.vendor.ota.sdk.core.Subscriber
import java.util.Locale
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * ES602固件升级界面
 */
class ES602OtaClass : N2BaseActivity() {
    /**
     * Loading dialog created in initOtaTask. It is shown from startUpgrade until the transfer page
     * appears or a failure is handled.
     */
    private lateinit var dialog: LoadingDialog


    /**
     * OTA下载任务ID
     */
    private lateinit var otaTaskId: String
    /**
     * 更新固件版本
     */
    private var updateVersion = 0

    /**
     * 进度刷新锁
     */
    private val lock: Lock = ReentrantLock()

    /**
     * OTA升级管理器
     */
    private val otaManager: UpgradeManager = UpgradeManager.getInstance()

    /**
     * Receives SDK publications. onCreate registers UpgradeManager's progress callback with it.
     */
    private val publicationManager: PublicationManager = OtaSdkManager.getPublicationManager()

    /**
     * 升级中的设备信息
     */
    private lateinit var deviceInfo: ScanDeviceInfo


    /**
     * OTA过程中的页面切换
     */
    private lateinit var pageViews: Array<View>


    /**
     * 视图绑定
     */
    private lateinit var binding: OtaBinding


    companion object {

        /**
         * Runs when the class is initialized, before any instance field, so the SDK is set up
         * before publicationManager is read.
         */
        init {
            OtaSdkManager.init(N2Application.getAppContext())
        }

        /**
         * 确认页面
         */
        private const val CONFIRM_PAGE = 0

        /**
         * 进度页面，同时作为切换页面的消息
         */
        private const val PROGRESS_PAGE = 1

        /**
         * 成功页面
         */
        private const val SUCCESS_PAGE = 2

        /**
         * 失败页面
         */
        private const val FAILURE_PAGE = 3

        /**
         * 更新进度，见[handleMessage]
         */
        private const val UPDATE_PROGRESS_MSG = 2051

        /**
         * 升级失败，见[handleMessage]
         */
        private const val OTA_FAILURE_MSG = 2050

        /**
         * 开始OTA，见[handleMessage]
         */
        private const val OTA_IN_PROGRESS_MSG = 2049

        /**
         * OTA超时，见[handleMessage]
         */
        private const val OTA_TIME_OUT = 24609

        /**
         * 初始状态
         */
        private const val OTA_STATE_DEFAULT = 2305

        /**
         * 升级成功
         */
        private const val OTA_STATE_UPDATE_SUCCESS = 2306

        /**
         * 下载中
         */
        private const val OTA_STATE_DOWNLOADING = 2307

        /**
         * 升级中
         */
        private const val OTA_STATE_UPDATING = 2308
    }


    /**
     * Holds one of the OTA_STATE values or whatever state a download StateCallback reports. Back
     * navigation is refused unless it is DEFAULT or UPDATE_SUCCESS.
     */
    private var otaState = OTA_STATE_DEFAULT
    /**
     * File name inside the download directory, used for both download and upload.
     * updateVersionViews replaces it when a version is known.
     */
    private var firmwareName = "es602.bin"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OtaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pageViews = arrayOf<View>(
            binding.layoutVersion,
            binding.layoutUpdate,
            binding.layoutSuccess,
            binding.layoutError
        )
        // The page switch goes through the handler. The what is PROGRESS_PAGE and obj is the index
        // into pageViews, here the confirm page.
        mHandler.obtainMessage(PROGRESS_PAGE, CONFIRM_PAGE).sendToTarget() //第一个页面
        bindClickListeners()
        initOtaTask()
        // The cast assumes the manager's progress callback also implements Subscriber.
        publicationManager.register(UpgradeManager.getInstance().progressCallback as Subscriber)
        otaManager.setProgressListener(object : FotaCallbacks.ValueCallback {
            override fun onValue(value: Double) {
                var progress = value
                // Each report above 1 pushes the 30 s watchdog back. For example, after a report
                // of 5.0 followed by silence, OTA_TIME_OUT fires 30 s later. Reports of 1 or less
                // leave the 80 s watchdog armed by OTA_IN_PROGRESS_MSG.
                if(progress > 1) {
                    mHandler.removeMessages(OTA_TIME_OUT)
                    mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 30000)
                }
                LogHelper.logDebug("es602 received progress = " + progress)
                // Progress is capped below 100 because handleMessage treats exactly 100 as
                // success. For example, 100.0 becomes 99.9, toInt gives 99, and the progress page
                // stays up until a "completed" status arrives or 80 s pass.
                if(progress > 99.9) {
                    mHandler.removeMessages(OTA_TIME_OUT)
                    //如果没有更新，80秒后会超时
                    mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 80000)
                    progress = 99.9
                }
                mHandler.obtainMessage(UPDATE_PROGRESS_MSG, progress).sendToTarget()
            }

            override fun onMessage(status: String) {
                LogHelper.logDebug("es602 received status = " + status)
                // Compared case-insensitively. It forces 100.0 so the success page shows, marks
                // success so back works again, and after 1 s disconnects, clears isBound and
                // restarts the audio check.
                if (status.lowercase(Locale.getDefault()) == "completed") {
                    mHandler.removeMessages(OTA_TIME_OUT)
                    mHandler.obtainMessage(UPDATE_PROGRESS_MSG, 100.0).sendToTarget()
                    otaState = OTA_STATE_UPDATE_SUCCESS
                    //disconnect Bluetooth
                    mHandler.postDelayed({
                        otaManager.disconnect()
                        N2Application.getAppContext().isBound = false
                        BluetoothClientControl.startAudioCheck()
                    }, 1000)
                }
                // Checked independently of "completed" and case-sensitively, so any status text
                // containing "error" fails the update.
                if (status.contains("error")) {
                    mHandler.removeMessages(OTA_TIME_OUT)
                    this@ES602OtaClass.makeText(this@ES602OtaClass.getString(R.string.fail_text_hint))
                    mHandler.postDelayed({  otaManager.disconnect()}, 1000)
                    mHandler.obtainMessage(OTA_FAILURE_MSG).sendToTarget()
                }
            }
        })

    }

    /**
     * Only the first press of the back key is handled. While downloading or updating it shows a
     * hint and consumes the key; otherwise it leaves through exitOta.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            Logger2.warn("LEO_OTA", "" + otaState)

            if(otaState  != OTA_STATE_DEFAULT && otaState != OTA_STATE_UPDATE_SUCCESS) {
                makeText( getString(R.string.ess6001t_ota_back))
                return true
            }
            exitOta()
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the in-progress flag however the screen ends, including after an interrupted
        // update.
        N2Application.getAppContext().isBound = false
    }

    /**
     * Builds a task id from the current time and cancels any task under that id before use. Then
     * it reads the device and fills the version views.
     */
    private fun initOtaTask() {
        dialog = LoadingDialog(this, R.style.CustomDialog)
        otaTaskId = "upgrade" + System.currentTimeMillis()
        val downLoadManager = downLoadManager
        otaManager.cancelTask(downLoadManager, otaTaskId)

        deviceInfo = getDeviceInfo()
        updateVersionViews()
        if (N2Application.getAppContext().isDebug) {
            binding.updateTips.setText(getString(R.string.ble_ota_update_run_hint_text))
        }
    }

    /**
     * Re-read on every access. updateVersionViews copies it into a local so the null checks
     * smart-cast.
     */
    private val checkResult: DeviceConfig?
        get() = N2Application.getAppContext().deviceConfig

    /**
     * Decodes a packed version code as major*10000 + minor*100 + patch. For example, 10203 gives
     * 1, 203/100 = 2 and 3, so the text shows "1.2.3" and the file is "ES602_10203.bin". A
     * non-null device config wins over the intent extra. With neither, the new-version texts stay
     * unset and firmwareName stays "es602.bin".
     */
    private fun updateVersionViews() {
        updateVersion = intent.getIntExtra("version", 0)
        val version = com.draritra.n2.analytics.BluetoothClientControl.getDeviceState().version
        binding.versionVersion.setText(
            String.format(
                "%s%s",
                getString(R.string.ble_ota_curr_version), version
            )
        )
        val checkResult = checkResult
        if (checkResult == null && updateVersion > 0) {
            val majorVersion = updateVersion / 10000
            val minorVersion = updateVersion % 10000 / 100
            val patchVersion = updateVersion % 100
            val newVersion = "$majorVersion.$minorVersion.$patchVersion"
            firmwareName = "ES602_" + updateVersion + ".bin"
            binding.versionNewVersion.setText(
                String.format(
                    "%sV%s",
                    getString(R.string.ble_ota_update_version), newVersion
                )
            )
            binding.successNewVersion.setText(
                String.format(
                    "%sV%s",
                    getString(R.string.ble_ota_update_new_version), newVersion
                )
            )
        }
        // With a config, the packed version code is read from volumeLevel, not from the intent
        // extra.
        if (checkResult != null) {
            val versionCode = checkResult.volumeLevel
            firmwareName = "ES602_$versionCode.bin"
            val majorVersion = versionCode / 10000
            val minorVersion = versionCode % 10000 / 100
            val patchVersion = versionCode % 100
            val newVersion = "$majorVersion.$minorVersion.$patchVersion"
            binding.versionNewVersion.setText(
                String.format(
                    "%sV%s",
                    getString(R.string.ble_ota_update_version), newVersion
                )
            )
            binding.successNewVersion.setText(
                String.format(
                    "%sV%s",
                    getString(R.string.ble_ota_update_new_version), newVersion
                )
            )

            val lang = N2Application.getAppContext().getString(R.string.language)
            // The description uses the version text for non-Chinese languages. Otherwise it falls
            // back to deviceName, and if both are null it is a single space.
            if (checkResult.version != null && LanguageUtils.isNotChinese())
                showDescription(checkResult.version)
            else if (checkResult.deviceName != null)
                showDescription(checkResult.deviceName)
            else
                binding.versionDesc.setText(" ")
        }
    }

    /**
     * Newlines become <br /> so the HTML keeps line breaks, and LinkMovementMethod makes links
     * clickable. API N and above use legacy mode; older versions use the one-argument overload.
     */
    fun showDescription(text:String) {
        val descriptionText = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml(
                text.replace("\n", "<br />"),
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                text.replace("\n", "<br />")
            );
        }
        binding.versionDesc.text = descriptionText
        binding.versionDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Clears the in-progress flag and restarts the audio check before closing the screen.
     */
    fun exitOta() {
        N2Application.getAppContext().isBound = false
        BluetoothClientControl.startAudioCheck()
        finish()
    }

    private fun bindClickListeners() {

        // Same gate as onKeyDown: exit is blocked unless no update has started or it has
        // succeeded.
        binding.viewBackBtn.setOnClickListener {
            if(otaState != OTA_STATE_DEFAULT && otaState != OTA_STATE_UPDATE_SUCCESS) {
                makeText( getString(R.string.ess6001t_ota_back))
            } else {
                exitOta()
            }
        }

        binding.viewUpgradeBtn.setOnClickListener {
            // needCheck is true only when the intent supplied a positive version. startUpgrade
            // forwards it as the first argument of startFirmwareTransfer.
            startUpgrade(updateVersion > 0)
        }

        binding.successBtn.setOnClickListener {
            exitOta()
        }
    }

    /**
     * 开始升级动作
     */
    private fun startUpgrade(needCheck: Boolean) {
        // A zero level on either side stops with the earbud hint, and below 50 on either side
        // stops with the low-charge hint. For example, left 60 and right 45 gives the low-charge
        // hint, and nothing starts.
        val leftBattery: Int = com.draritra.n2.analytics.BluetoothClientControl.getDeviceState().leftBattery
        val rightBattery: Int = com.draritra.n2.analytics.BluetoothClientControl.getDeviceState().rightBattery
        if (leftBattery == 0 || rightBattery == 0) {
            makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT)
            return
        }

        if ((leftBattery ) < 50 || (rightBattery ) < 50) {
            makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT)
            return
        }
        dialog.show()
        // Marks an update as running. onDownLoadTaskError ignores errors while this is false.
        N2Application.getAppContext().isBound = true
        val path: String? = StoragePaths.getDownloadDir(N2Application.getAppContext()) + firmwareName
        // A missing or empty file is downloaded first. Otherwise transfer starts directly when
        // needCheck is true; when it is false, the existing file goes through
        // startResumableDownload with downLoaded true.
        if (FileUtils.getFileSize(path) <= 0) {
            val downLoadManager = downLoadManager
            otaManager.startDownload(mApplication, downLoadManager, otaTaskId, object : FotaCallbacks.ResultCallback {
                override fun onResult(isSuccessed: Boolean, reason: String) {
                    if (reason.length > 0) {
                        makeText(reason, Toast.LENGTH_SHORT)
                    }
                    mHandler.obtainMessage(OTA_FAILURE_MSG).sendToTarget()
                }
            }, firmwareName, object : FotaCallbacks.StateCallback {
                override fun onState(state: Int) {
                    // Stored so onDownLoadTaskSuccess can tell whether this screen's download is
                    // still in the DOWNLOADING state.
                    otaState = state
                }

            })
        } else {
            startFirmwareTransfer(true, needCheck)
        }
    }

    /**
     * OTA链接
     */
    private fun startBleUpdate() {
        // Runs 1 s after OTA_IN_PROGRESS_MSG stops the service, connecting to the device's
        // address2.
        val address = deviceInfo.address2
        otaManager.connect(address, object : FotaCallbacks.ProgressCallback {
            override fun onProgress(state: Int) {
                // The firmware upload starts only when connect reports state 0; a failed connect
                // fails the update.
                if (state == 0) {
                    otaManager.uploadFile(mApplication, firmwareName)
                } else {
                    mHandler.removeMessages(OTA_TIME_OUT)
                    mHandler.obtainMessage(OTA_FAILURE_MSG).sendToTarget()
                }
            }
        })
    }


    /**
     * 开始传输文件
     * @param downLoaded 下载完成
     * @param first 第一次
     */
    private fun startFirmwareTransfer(downLoaded: Boolean, first: Boolean = false) {
        // With first set, the transfer page and OTA start are posted immediately. Otherwise the
        // resumable download's state callback posts the same two messages once it reports
        // OTA_STATE_UPDATING.
        if (first) {
            otaState = OTA_STATE_UPDATING
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            mHandler.obtainMessage(PROGRESS_PAGE, PROGRESS_PAGE).sendToTarget() //第2个页面
            mHandler.obtainMessage(OTA_IN_PROGRESS_MSG).sendToTarget() //start OTA
        } else {
            val downLoadManager = downLoadManager
            otaManager.startResumableDownload(mApplication, downLoaded, downLoadManager, otaTaskId, object : FotaCallbacks.ResultCallback {
                override fun onResult(isSuccessed: Boolean, reason: String) {
                    // Only a non-empty reason counts as failure here; an empty reason leaves the
                    // flow to the state callback.
                    if (reason.length > 0) {
                        mHandler.obtainMessage(OTA_FAILURE_MSG).sendToTarget()
                    }
                }
            },  firmwareName, object : FotaCallbacks.StateCallback {
                override fun onState(state: Int) {
                    otaState = state
                    if(state == OTA_STATE_UPDATING) {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        mHandler.obtainMessage(PROGRESS_PAGE, PROGRESS_PAGE).sendToTarget() //第2个页面
                        mHandler.obtainMessage(OTA_IN_PROGRESS_MSG).sendToTarget() //start OTA
                    }
                }

            })
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // obj must be 0 to 3. Every page is hidden, then only the chosen one is shown.
            PROGRESS_PAGE -> {
                val showPage = msg.obj as Int
                for (pageView in pageViews) {
                    pageView.visibility = View.GONE
                }
                pageViews[showPage].visibility = View.VISIBLE
            }
            // The 80 s watchdog started here covers the connect and the start of the upload.
            // Progress callbacks replace it later.
            OTA_IN_PROGRESS_MSG -> {
                // Arms the first 80 s watchdog. Progress callbacks re-arm it. The BLE connect
                // starts 1000 ms after stopService.
                mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 80000)
                mService?.stopService()
                Handler(Looper.getMainLooper()).postDelayed(Runnable { startBleUpdate() }, 1000)
            }
            UPDATE_PROGRESS_MSG -> {
                // Progress is truncated for the bar and shown with one decimal for the text. For
                // example, 57.34 sets the bar to 57 and the text to "57.3%", with the decimal
                // separator following the default locale. Only the exact value 100.0 reaches the
                // success branch.
                val resultCode = msg.obj as Double
                lock.lock()
                val progress = resultCode.toInt()
                if (progress == 100) {
                    mHandler.obtainMessage(PROGRESS_PAGE, SUCCESS_PAGE).sendToTarget() //第三个页面
                    EventTracker.instance.reportEventPairs(
                        EventTracker.EventName.OtaResult.name, "ES602", "success"
                    )
                } else {
                    binding.updatePro.progress = progress
                    binding.updateProText.text = String.format("%.1f", resultCode) + "%"
                }
                lock.unlock()
            }
            // Dismisses the loading dialog, reports the failure, shows the failure page and resets
            // otaState so back navigation is allowed again.
            OTA_FAILURE_MSG -> {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                EventTracker.instance.reportEventPairs(
                    EventTracker.EventName.OtaResult.name, "ES602", "failed")
                mHandler.obtainMessage(PROGRESS_PAGE, FAILURE_PAGE).sendToTarget() // 第四个页面
                otaState = OTA_STATE_DEFAULT
            }

            // After the watchdog expires, the device is disconnected 1 s later and the normal
            // failure path runs.
            OTA_TIME_OUT-> {
                LogHelper.logDebug("ES602 OTA_TIME_OUT")
                this@ES602OtaClass.makeText("OTA升级超时！")
                //disconnect Bluetooth
                mHandler.postDelayed({  otaManager.disconnect()}, 1000)
                mHandler.obtainMessage(OTA_FAILURE_MSG).sendToTarget()
            }
        }
    }

    override fun onDownLoadTaskError(task: DownloadTask?) {
        super.onDownLoadTaskError(task)
        // Ignored unless an update is running and the error belongs to this screen's task id.
        if (!N2Application.getAppContext().isBound || task == null) {
            return
        }
        if (otaTaskId == task.taskId) {
            LogHelper.logInfo("文件下载出错！")
            mHandler.obtainMessage(OTA_FAILURE_MSG).sendToTarget()
        }
    }


    override fun onDownLoadTaskSuccess(task: DownloadTask?) {
        super.onDownLoadTaskSuccess(task)
        // Acts only while this screen's download is still in the DOWNLOADING state and the task id
        // matches. It then continues through the resumable branch of startFirmwareTransfer.
        if (otaState != OTA_STATE_DOWNLOADING) {
            return
        }
        if (task == null) {
            return
        }
        if (otaTaskId == task.taskId) {
            LogHelper.logDebug("down success")
            startFirmwareTransfer(false)
        }
    }
}
