/*
 * Runs a firmware update screen for one device. It shows the current and offered version, checks
 * two device-state readings, downloads the firmware file if it is not already on disk, and then
 * hands the device to the SppOtaManager singleton. Download results, manager callbacks and page
 * changes are all posted as mHandler messages and handled in handleMessage. otaState is shared by
 * the download callbacks, the back handling and the manager callbacks, and only the values 2305
 * and 2306 let the user leave. A timeout message is armed when the device update starts and
 * re-armed on progress; when it fires it takes the same error path as a failed download.
 */
package com.draritra.n2.fota

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.draritra.n2.activity.BaseActivity.N2BaseActivity
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.application.N2Application
import com.draritra.n2.download.task.model.DownloadTask
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.fota.spp.SppOtaManager
import com.draritra.n2.fota.core.spp.sdk.ota.connect.state.listener.OtaStateListener
import com.draritra.n2.fota.dfu.DfuCallbacks
import com.draritra.n2.fota.status.UpdateStatus
import com.draritra.n2.model.DeviceConfig
import com.draritra.equalizer.view.LoadingDialog
import com.priderio.common.FileUtils
import com.priderio.common.Logger2
import com.priderio.common.StoragePaths
import com.priderio.life.AppResources
import com.priderio.life.R
import com.priderio.life.binding.OtaBinding

/**
 * ES603升级界面
 */
class ES603OtaClass : N2BaseActivity(), OtaStateListener, DfuCallbacks.Listener {
    companion object {
        /**
         * Public what-codes for mHandler: OTA_SUCCESS starts the device update, OTA_NO_DFU_FILE is
         * the shared failure path, and PROGRESS_MSG carries an Int percent in obj.
         */
        const val PROGRESS_MSG: Int = 2051
        const val OTA_SUCCESS: Int = 2049
        const val OTA_NO_DFU_FILE: Int = 2050

        /**
         * Shares the value 1 with UPDATE, so a message built with UPDATE as its what-code is
         * handled here as a page switch.
         */
        private const val UPDATE_MAIN_STATUS: Int = 1 // 更新主窗口状态
        private const val OTA_TIME_OUT: Int = 24610 // OTA更新超时

        /**
         * Page codes are indexes into pageViews: 1 is the update layout, 2 the success layout and
         * 3 the error layout; index 0, the version layout, has no constant.
         */
        private const val UPDATE: Int = 1 // 升级中的界面
        private const val SUCCESS: Int = 2 // 升级完成的界面
        private const val ERROR: Int = 3 // 升级失败的界面
    }

    // 4个升级用的相关界面
    private lateinit var pageViews: Array<View>

    /**
     * Built from the current time in initUpgrade and compared with task ids in the download
     * callbacks, so events for other tasks are ignored.
     */
    private lateinit var otaTaskId: String // 任务ID
    /**
     * updateVersionInfo replaces this with a name built from the config's volumeLevel; the same
     * name is used for the on-disk check and for the download.
     */
    private var firmwareName: String = "es603.bin" // 固件名称
    private val directMode = true

    private lateinit var dialog: LoadingDialog
    /**
     * Written by the download state callbacks, startOta and the success and failure paths.
     */
    private var otaState: Int = 2305 // 默认是初始状态
    private val otaManager: SppOtaManager = SppOtaManager.getInstance()
    private lateinit var binding: OtaBinding

    /**
     * Read again from the application on each access, so it can be null when no config is loaded.
     */
    private val versionInfo: DeviceConfig?
        get() = N2Application.getInstance().getDeviceConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters: handleMessage uses the array index as the page code.
        pageViews = arrayOf<View>(
            findViewById<ConstraintLayout>(AppResources.ViewIds.ota_layout_version),
            findViewById<ConstraintLayout>(AppResources.ViewIds.ota_layout_update),
            findViewById<ConstraintLayout>(AppResources.ViewIds.ota_layout_success),
            findViewById<ConstraintLayout>(AppResources.ViewIds.ota_layout_error)
        )
        // 设置状态，0是初始页面
        mHandler.obtainMessage(1, 0).sendToTarget()
        // The listener is registered before any upgrade starts and is cleared in onDestroy.
        otaManager.setProgressListener(this)
        bindClickListeners()
        initUpgrade()
    }

    /**
     * 物理按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            // 导航返回
            Logger2.warn("LEO_OTA", otaState.toString() + "")
            // Returning true consumes the key, so the activity stays open while otaState is
            // anything other than 2305 or 2306.
            if (otaState != 2305 && otaState != 2306) {
                makeText(getString(com.priderio.life.R.string.ess6001t_ota_back))
                return true
            } else {
                exitOta()
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the bound flag that onDownLoadTaskError checks, and detaches this activity from
        // the singleton manager so the manager does not call it after it is destroyed.
        N2Application.getInstance().setBound(false)
        otaManager.setProgressListener(null)
        otaManager.setConfig(null)
    }

    /**
     * 初始化升级
     */
    private fun initUpgrade() {
        dialog = LoadingDialog(this, com.priderio.life.R.style.CustomDialog)
        // 生成任务Id
        otaTaskId = "upgrade" + System.currentTimeMillis()
        // Cancels any manager task under the new id before that id is used.
        otaManager.cancelTask(downLoadManager, otaTaskId)
        updateVersionInfo()
        if (N2Application.getInstance().isDebug) {
            binding.updateTips.text = getString(com.priderio.life.R.string.ble_ota_update_run_hint_text)
        }
    }

    /**
     * 更新版本状态
     */
    private fun updateVersionInfo() {
        var currVersion = BluetoothClientControl.getDeviceState().version
        binding.versionVersion.text = String.format("%s%s", getString(com.priderio.life.R.string.ble_ota_curr_version), currVersion)
        val config = versionInfo
        if (config != null) {
            firmwareName = "ES603_${config.volumeLevel}.bin"
            val versionLong = config.volumeLevel
            // 需要取版本号解析
            currVersion = "" + versionLong / 10000 + "." + versionLong % 10000 / 100 + "." + versionLong % 100
            binding.versionNewVersion.text = String.format("%sV%s", getString(com.priderio.life.R.string.ble_ota_update_version), currVersion)
            binding.successNewVersion.text = String.format("%sV%s", getString(com.priderio.life.R.string.ble_ota_update_new_version), currVersion)
            val language: String = N2Application.getInstance().getString(com.priderio.life.R.string.language)
            // For the three listed languages, descriptionEn is shown and the method returns. Any
            // other language, or a null descriptionEn, falls through to description, and a single
            // space is shown if that is null too.
            if (config.descriptionEn != null) {
                when (language) {
                    "ja-jp" -> {
                        showDescription(config.descriptionEn)
                        return
                    }

                    "en-us" -> {
                        showDescription(config.descriptionEn)
                        return
                    }

                    "zh-hk" -> {
                        showDescription(config.descriptionEn)
                        return
                    }
                }
            }
            if (config.description != null) {
                showDescription(config.description)
            } else {
                binding.versionDesc.text = " "
            }
        }
    }

    /**
     * 显示更新描述
     */
    fun showDescription(text: String) {
        // Newlines become HTML breaks so the text keeps its line breaks after Html.fromHtml, and
        // the movement method makes links in it clickable.
        val description = text.replace("\n", "<br />")
        // FROM_HTML_MODE_LEGACY exists from API 24; older versions use the one-argument form.
        val data: CharSequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(description)
        }
        binding.versionDesc.text = data
        binding.versionDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 退出OTA
     */
    fun exitOta() {
        // Used by the back key, the back icon and the finish button; it clears the bound flag and
        // restarts the audio check before closing.
        N2Application.getInstance().setBound(false)
        BluetoothClientControl.startAudioCheck()
        finish()
    }

    /**
     * 设置按钮点击事件
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(AppResources.ViewIds.ota_back).setOnClickListener {
            // Follows the same rule as onKeyDown: only states 2305 and 2306 let the user leave.
            if (otaState != 2305 && otaState != 2306) {
                makeText(getString(com.priderio.life.R.string.ess6001t_ota_back))
            } else {
                exitOta()
            }
        }

        findViewById<Button>(AppResources.ViewIds.ota_start_update).setOnClickListener {
            startUpgradeCheck()
        }

        findViewById<Button>(AppResources.ViewIds.ota_finish).setOnClickListener {
            exitOta()
        }
    }

    /**
     * 如果设备电量低于条件，则不升级
     */
    private fun startUpgradeCheck() {
        val left = BluetoothClientControl.getDeviceState().address
        val electricity = BluetoothClientControl.getDeviceState().volumeLevel
        // Both readings must be nonzero and at least 50. A zero in either one, such as 0 and 80,
        // shows the error hint, while a value like 40 shows the low-charge hint; in both cases
        // nothing is started.
        if (left == 0 || electricity == 0) {
            makeText(getString(com.priderio.life.R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT)
            return
        } else if (left < 50 || electricity < 50) {
            makeText(getString(com.priderio.life.R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT)
            return
        }
        dialog.show()
        // Setting the bound flag here lets onDownLoadTaskError act on failures of this download.
        N2Application.getInstance().setBound(true)
        val dfuFilePath = """${StoragePaths.getDownloadDir(mApplication)}$firmwareName"""
        val fileSize = FileUtils.getFileSize(dfuFilePath)
        // 如果升级图片文件已经下载完成，直接通知FOTA升级，否则使用之前的下载方式下载
        if (fileSize <= 0) {
            otaManager.startDownload(mApplication, downLoadManager, otaTaskId, object : FotaCallbacks.ResultCallback {
                override fun onResult(success: Boolean, errorMsg: String) {
                    if (errorMsg.isNotEmpty()) {
                        makeText(errorMsg, Toast.LENGTH_SHORT)
                    }
                    if (!success) {
                        // Only a false result takes the failure path; an error text on its own is
                        // just shown as a toast.
                        mHandler.obtainMessage(OTA_NO_DFU_FILE).sendToTarget()
                    }
                }
            }, firmwareName, object : FotaCallbacks.StateCallback {
                override fun onState(state: Int) {
                    // The manager's state becomes otaState, which controls both back navigation
                    // and onDownLoadTaskSuccess.
                    otaState = state
                }
            })
        } else {
            startOta(true)
        }
    }

    private fun downloadFirmware(arg: Int) {
        // Called from onStateChanged with 0 or 1, depending on the device message.
        otaManager.sendFileChunk(mApplication, firmwareName, arg)
    }

    /**
     * 启动升级
     */
    private fun initOtaManager() {
        // The config is this activity, the same object that receives the OtaStateListener
        // callbacks.
        otaManager.setConfig(this)
        val curDevice = deviceInfo
        otaManager.startUpgrade(curDevice, applicationContext)
    }

    /**
     * 开始升级
     */
    private fun startOta(start: Boolean) {
        // In this branch the download step is skipped: the state is set to 2308, the loading
        // dialog is closed, the update page is shown, and OTA_SUCCESS starts the device update.
        if (directMode) {
            otaState = 2308
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // UPDATE equals UPDATE_MAIN_STATUS, so this shows page index 1.
            mHandler.obtainMessage(UPDATE, UPDATE).sendToTarget()
            mHandler.obtainMessage(OTA_SUCCESS).sendToTarget()
        } else {
            otaManager.startResumableDownload(mApplication, start, downLoadManager, otaTaskId,
                object : FotaCallbacks.ResultCallback {
                    override fun onResult(success: Boolean, errorMsg: String) {
                        if (errorMsg.isNotEmpty()) {
                            // Here any error text, not the success flag, decides whether the
                            // failure path runs.
                            mHandler.obtainMessage(OTA_NO_DFU_FILE).sendToTarget()
                        }
                    }
                }, firmwareName, object : FotaCallbacks.StateCallback {
                    override fun onState(state: Int) {
                        otaState = state
                        if (state == 2308) {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            mHandler.obtainMessage(UPDATE, UPDATE).sendToTarget()
                            mHandler.obtainMessage(OTA_SUCCESS).sendToTarget()
                        }
                    }
                })
        }
    }

    /**
     * 消息通知
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            OTA_SUCCESS -> {
                // 开始进行更新
                mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 80000)
                mService?.prepareOta()
                // initOtaManager runs 2 seconds after prepareOta is requested.
                Handler(Looper.getMainLooper()).postDelayed({
                    // 启动进行升级
                    initOtaManager()
                }, 2000)
            }
            OTA_NO_DFU_FILE -> {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                // 升级失败
                EventTracker.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name, "ES603", "failed")
                // Shows the error page (index 3) and resets otaState to 2305, so the user can
                // leave again.
                mHandler.obtainMessage(UPDATE_MAIN_STATUS, ERROR).sendToTarget()
                otaState = 2305
            }

            OTA_TIME_OUT -> {
                LogHelper.logDebug("ES603 OTA_TIME_OUT")
                makeText("OTA升级超时！")
                // The manager task is stopped one second later, while the failure path is posted
                // at once.
                mHandler.postDelayed({
                    otaManager.stopTask()
                }, 1000)
                mHandler.obtainMessage(OTA_NO_DFU_FILE).sendToTarget()
            }

            PROGRESS_MSG -> {
                val progress: Int = msg.obj as Int
                // onProgress caps its reports at 99, so 100 only arrives from onOtaSuccess; it
                // switches to the success page instead of moving the bar.
                if (progress == 100) {
                    // 升级完成
                    mHandler.obtainMessage(UPDATE_MAIN_STATUS, SUCCESS).sendToTarget()
                    EventTracker.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name, "ES603", "success")
                } else {
                    findViewById<ProgressBar>(AppResources.ViewIds.ota_progress_bar).progress = progress
                }
            }

            UPDATE_MAIN_STATUS -> {
                val state: Int = msg.obj as Int
                // Hides every page, then shows the one whose index is in obj, so obj must be
                // between 0 and 3.
                for (index in pageViews.indices) {
                    pageViews[index].visibility = View.GONE
                }
                pageViews[state].visibility = View.VISIBLE
            }
        }
    }

    /**
     * 下载任务失败
     */
    override fun onDownLoadTaskError(task: DownloadTask?) {
        super.onDownLoadTaskError(task)
        // Failures are only handled while the bound flag is set and the task id matches this
        // screen's task.
        if (N2Application.getInstance().isBound()) {
            if (task != null) {
                if (otaTaskId == task.taskId) {
                    LogHelper.logInfo("文件下载出错！")
                    mHandler.obtainMessage(OTA_NO_DFU_FILE).sendToTarget()
                }
            }
        }
    }

    /**
     * 任务下载成功
     */
    override fun onDownLoadTaskSuccess(task: DownloadTask?) {
        super.onDownLoadTaskSuccess(task)
        // Acts only while otaState is 2307 and the task id matches; otherwise a finished download
        // does not start the update.
        if (otaState == 2307) {
            if (task != null) {
                // 下载完成后，进行OTA升级
                if (otaTaskId == task.taskId) {
                    LogHelper.logDebug("down success")
                    startOta(false)
                }
            }
        }
    }

    override fun onOtaSuccess(msg: Int) {
        LogHelper.logDebug("es603ota---onSuccessMessage msg = $msg")
        // Stops the task and the timeout, sets 2306 so the user may leave, and posts 100, which
        // shows the success page.
        otaManager.stopTask()
        mHandler.removeMessages(OTA_TIME_OUT)
        otaState = 2306
        mHandler.obtainMessage(PROGRESS_MSG, 100).sendToTarget()
    }

    override fun onOtaError(msg: Int) {
        LogHelper.logDebug("es603ota---onErrorMessage msg = $msg")
        mHandler.removeMessages(OTA_TIME_OUT)
        mHandler.obtainMessage(OTA_NO_DFU_FILE).sendToTarget()
    }

    override fun onStateChanged(msg: Int, msgStr: String?) {
        LogHelper.logDebug("es603ota---onStateChangedMessage msgStr = $msgStr msg = $msg")
        // The work and the view changes run on the UI thread.
        runOnUiThread {
            // 2312 and 2307 ask for firmware chunks with arguments 0 and 1. Separately, 2328
            // carries a percentage in msgStr that is shown as the progress text.
            when (msg) {
                2312 -> {
                    downloadFirmware(0)
                }

                2307 -> {
                    downloadFirmware(1)
                }

                666 -> {
                    Log.i(TAG, "run: ------------BES_CONNECT_SUCCESS")
                }

                else -> {}
            }
            if (msg == 2328) {
                findViewById<TextView>(AppResources.ViewIds.ota_progress_text).text = "$msgStr%"
            }
        }
    }

    override fun onConnectStateChanged(msgStr: Boolean) {
        LogHelper.logDebug("es603ota---onTotaConnectState state = $msgStr")
    }

    override fun onStatus(newStatus: UpdateStatus?) {
        LogHelper.logDebug("es603ota---newStatus = $newStatus")
    }

    override fun onProgress(progress: Int) {
        LogHelper.logDebug("es603ota---progress = $progress")
        var result = progress
        // A value above 1 re-arms the timeout at 30 seconds. Above 99, it is re-armed at 80
        // seconds and the value is clamped, so 100 is sent as 99 and completion is left to
        // onOtaSuccess. Values of 0 and 1 leave the timer as it is.
        if (result > 1) {
            mHandler.removeMessages(OTA_TIME_OUT)
            mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 30000)
        }
        if (result > 99) {
            mHandler.removeMessages(OTA_TIME_OUT)
            mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 80000)
            result = 99
        }
        mHandler.obtainMessage(PROGRESS_MSG, result).sendToTarget()
    }
}
