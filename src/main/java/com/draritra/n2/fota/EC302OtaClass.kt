/*
 * Drives an over-the-air firmware upgrade of a Bluetooth device from a four-page screen: version
 * info, progress, success and error. Version and description come from the application's
 * DeviceConfig. The upgrade button checks battery, then either uses a local file or downloads one
 * through LorvevelFotaManager. Once the state reaches 2308, handler message 2049 connects the
 * device, and the connection listener starts FotaViewModel.startOta. Progress from the view model
 * flows through the main handler, which switches pages, arms a timeout watchdog (24611) and
 * reports success or failure. The shared otaState field gates the back key and back button and is
 * written by the manager's state callbacks.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.lorvevel.liblogger.LorvevelLogger
import com.lorvevel.sdk.LorvevelSdk
import com.draritra.n2.activity.BaseActivity
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.application.N2Application
import com.draritra.n2.download.db.model.DownloadTask
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.lorvevel.LorvevelFotaManager
import com.draritra.n2.fota.lorvevel.FotaViewModel
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.model.DeviceConfig
import com.draritra.equalizer.view.LoadingDialog
import com.priderio.common.FileUtils
import com.priderio.common.Logger2
import com.priderio.common.StoragePaths
import com.priderio.device.ScanDeviceInfo
import com.priderio.life.AppResources
import com.priderio.life.R
import com.priderio.life.binding.OtaBinding
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class EC302OtaClass : BaseActivity.N2BaseActivity() {
    private lateinit var binding: OtaBinding
    /**
     * Holds the pages in the order version, update, success, error, so handler message 1 takes an
     * index 0 to 3.
     */
    private lateinit var pageViews: Array<View?>
    /**
     * Overwritten in showVersionInfo and startUpgrade, so the name passed to download and startOta
     * depends on which branch ran last.
     */
    private var fileName = "ec302.bin"
    /**
     * Set only when the device's versionCode is exactly one below the configured version, or in
     * test mode.
     */
    private var updateAvailable = false
    private var testMode = false
    private lateinit var deviceInfo: ScanDeviceInfo
    private lateinit var dialog: LoadingDialog
    /**
     * Identifies this screen's download, so download callbacks for other tasks are ignored.
     */
    private lateinit var otaTaskId: String

    // 2305 idle, 2306 finished, 2307 downloading the file, 2308 upgrading the device
    private var otaState = 2305

    private lateinit var viewModel: FotaViewModel

    /**
     * Guards the progress-page updates in handler message 2051.
     */
    private val lock: Lock = ReentrantLock()

    private val otaManager = LorvevelFotaManager.instance

    /**
     * The page array must be built before message 1 is handled, and initData must run before any
     * click, because both use lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pageViews =
            arrayOf(
                findViewById<ConstraintLayout?>(AppResources.ViewIds.ota_layout_version),
                findViewById<ConstraintLayout?>(AppResources.ViewIds.ota_layout_update),
                findViewById<ConstraintLayout?>(AppResources.ViewIds.ota_layout_success),
                findViewById<ConstraintLayout?>(AppResources.ViewIds.ota_layout_error),
            )
        // Shows page 0, the version page, on open.
        mHandler.obtainMessage(1, 0).sendToTarget()
        bindClickListeners()
        initData()
        viewModel = ViewModelProviders.of(this)[FotaViewModel::class.java]
        LorvevelLogger.getInstance().setLogLevel(6)

        LorvevelSdk.getInstance().init(N2Application.getInstance())

        // Progress acts as a watchdog: values 2 to 98 push the timeout 30 seconds ahead, 99 allows
        // 120 seconds, and 100 cancels it. Values 0 and 1 leave the timer alone but are still
        // shown.
        viewModel.progress.observe(this) { progress ->
            when (progress) {
                -1 -> {
                    // The timeout is removed first so message 24611 cannot fire after the error
                    // path has already run.
                    mHandler.removeMessages(24611)
                    LogHelper.logInfo("******************ec302 error")
                    mHandler.postDelayed({ cancelOta() }, 1000)
                    mHandler
                        .obtainMessage(2050)
                        .sendToTarget()
                    // Returns before message 2051, so -1 never reaches the progress bar.
                    return@observe
                }

                in 2..98 -> {
                    mHandler.removeMessages(24611)
                    mHandler.sendEmptyMessageDelayed(
                        24611,
                        OTA_UPDATE_TIMEOUT.toLong()
                    )
                }

                99 -> {
                    mHandler.removeMessages(24611)
                    mHandler.sendEmptyMessageDelayed(
                        24611,
                        120000L
                    )
                }

                100 -> {
                    mHandler.removeMessages(24611)
                    // Marks the state finished at once so the back key and back button work again
                    // while the disconnect waits one second.
                    otaState = 2306
                    mHandler.postDelayed({
                        finishAfterUpgrade()
                    }, 1000)
                }
            }
            LogHelper.logDebug("EC302 received progress = $progress")
            mHandler.obtainMessage(2051, progress).sendToTarget()
        }
    }

    private fun cancelOta() {
        otaManager.disconnectDevice()
    }

    private fun finishAfterUpgrade() {
        otaManager.disconnectDevice()
        N2Application.getInstance().isBound = (false)
        BluetoothClientControl.startAudioCheck()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            Logger2.warn("DEV_OTA", "$otaState")
            // Back is blocked while downloading or upgrading, since leaving would drop the
            // transfer. It is allowed only in the idle and finished states.
            if (otaState != 2305 && otaState != 2306) {
                makeText(getString(R.string.ess6001t_ota_back))
                return true
            } else {
                exitPage()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        N2Application.getInstance().isBound = (false)
    }

    /**
     * Needs both a matching version and a debug build, so release builds always take the download
     * path.
     */
    private fun canUpgrade(): Boolean = updateAvailable && N2Application.getInstance().isDebug

    private fun initData() {
        dialog = LoadingDialog(this, R.style.CustomDialog)

        // A timestamp suffix makes the task id unique for each screen instance.
        otaTaskId = "upgrade" + System.currentTimeMillis()
        // Cancels any download registered under the id just generated.
        otaManager.cancelDownload(this.downLoadManager, otaTaskId)

        deviceInfo = getDeviceInfo()

        showVersionInfo()

        // In debug builds the tip text changes to the hint for running the update.
        if (N2Application.getInstance().isDebug == true) {
            binding.updateTips.text = (getString(R.string.ble_ota_update_run_hint_text))
        }
    }

    private fun getCheckResult(): DeviceConfig? {
        return N2Application.getInstance().deviceConfig
    }

    private fun showVersionInfo() {
        // The current version string from the device is shown as is. The new version below is
        // built from a number.
        val currentVersion = BluetoothClientControl.getDeviceState().version
        binding.versionVersion.text =
            String.format(
                "%s%s",
                getString(R.string.ble_ota_curr_version),
                currentVersion
            )

        val result = getCheckResult()
        if (result != null) {
            // The configured volumeLevel is used as the target version number and also forms the
            // file name, e.g. 10203 gives EC302_10203.bin.
            val version = result.volumeLevel
            fileName = "EC302_$version.bin"
            // For example, device versionCode 10202 with a target of 10203 marks an update as
            // available. Any other gap leaves it false.
            if (BluetoothClientControl.getDeviceState().versionCode == (version - 1)) {
                updateAvailable = true
            }
            if (testMode) {
                updateAvailable = true
                var newVersion = version
                // Test mode forces the target to 10005 unless the device already reports 10005.
                if (BluetoothClientControl.getDeviceState().versionCode != 10005) {
                    fileName = "EC302_10005.bin"
                    binding.versionDesc.setText("Provides 12 EQs for test.")
                    newVersion = 10005
                }
                LogHelper.logInfo("***************************************test Sonar filename = $fileName")
                val sonarVersionStr =
                    "${newVersion / 10000}.${(newVersion % 10000) / 100}.${newVersion % 100}"
                binding.versionNewVersion.text =
                    String.format(
                        "%sV%s",
                        getString(R.string.ble_ota_update_version),
                        sonarVersionStr
                    )
                binding.successNewVersion.text =
                    String.format(
                        "%sV%s",
                        getString(R.string.ble_ota_update_new_version),
                        sonarVersionStr
                    )
            } else {
                val versionStr =
                    "${version / 10000}.${(version % 10000) / 100}.${version % 100}"
                binding.versionNewVersion.text =
                    String.format(
                        "%sV%s",
                        getString(R.string.ble_ota_update_version),
                        versionStr
                    )
                binding.successNewVersion.text =
                    String.format(
                        "%sV%s",
                        getString(R.string.ble_ota_update_new_version),
                        versionStr
                    )
                val language = N2Application.getInstance().getString(R.string.language)
                val desc: String
                // Only the three listed language strings take the description from result.version.
                // All others fall back to result.deviceName, or a blank if that is null.
                if (result.version != null &&
                    (
                        (language == "en-us") || (language == "ja-jp") ||
                            (language == "zh-hk")
                    )
                ) {
                    desc = result.version
                    showDescription(desc)
                } else if (result.deviceName != null) {
                    desc = result.deviceName
                    showDescription(desc)
                } else {
                    binding.versionDesc.text = " "
                }
            }
        }
    }

    fun showDescription(text: String) {
        // Newlines become <br /> so they survive HTML parsing, and links become clickable through
        // LinkMovementMethod.
        val desc = text.replace("\n", "<br />")
        // The flags overload of Html.fromHtml exists only from API 24, so older systems use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            binding.versionDesc.text = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.versionDesc.text = Html.fromHtml(desc)
        }
        binding.versionDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    fun exitPage() {
        // Clears the bound flag and restarts the audio check before finishing, as
        // finishAfterUpgrade also does.
        N2Application.getInstance().isBound = (false)
        BluetoothClientControl.startAudioCheck()
        finish()
    }

    private fun bindClickListeners() {
        binding.viewBackBtn.setOnClickListener(this::onBackClick)
        binding.viewUpgradeBtn.setOnClickListener(this::onUpgradeClick)
        binding.successBtn.setOnClickListener(this::onExitClick)
    }

    private fun onBackClick(v: View) {
        // Same gate as the hardware back key, but a blocked press only shows the hint.
        if (otaState != 2305 && otaState != 2306) {
            makeText(getString(R.string.ess6001t_ota_back))
        } else {
            exitPage()
        }
    }

    private fun onUpgradeClick(v: View) {
        startUpgrade()
    }

    private fun onExitClick(v: View) {
        exitPage()
    }

    private fun startUpgrade() {
        val left = BluetoothClientControl.getDeviceState().leftBattery
        val right = BluetoothClientControl.getDeviceState().rightBattery
        // A zero level on either side is treated as that side being missing and gets its own hint,
        // so it is checked before the 50 percent threshold.
        if (left == 0 || right == 0) {
            makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT)
            return
        }
        if (left < 50 ||
            right < 50
        ) {
            makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT)
            return
        }
        dialog.show()
        // Marks the app as bound before any download starts. onDownLoadTaskError ignores errors
        // while this flag is false.
        N2Application.getInstance().isBound = (true)

        // The local path skips downloading: it sets the upgrading state itself and goes straight
        // to the update page and message 2049.
        if (canUpgrade()) {
            if (!testMode) {
                fileName = "EC302_LOCAL.bin"
            }
            otaState = 2308
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            mHandler.obtainMessage(1, 1).sendToTarget()
            mHandler.obtainMessage(2049).sendToTarget()
        } else {
            // An empty or absent file in the download directory triggers a plain download.
            // Otherwise startDownloadWithCheck is run with supportOta true.
            if (FileUtils.getFileSize(StoragePaths.getDownloadDir(N2Application.getInstance()) + fileName) <= 0) {
                otaManager.startDownload(
                    mApplication,
                    this.downLoadManager,
                    otaTaskId,
                    object : FotaCallbacks.ResultCallback {
                        override fun onResult(isFindDevice: Boolean, message: String) {
                            // A message is toasted if present, but the failure page is shown
                            // whether or not a message came back.
                            if (message.isNotEmpty()) {
                                makeText(message, Toast.LENGTH_SHORT)
                            }
                            mHandler
                                .obtainMessage(2050)
                                .sendToTarget()
                        }
                    },
                    fileName,
                    object : FotaCallbacks.StateCallback {
                        override fun onState(state: Int) {
                            // State changes from the manager drive otaState. A value of 2307 lets
                            // onDownLoadTaskSuccess continue into startDownloadWithCheck.
                            otaState = state
                        }
                    }
                )
            } else {
                startDownload(true)
            }
        }
    }

    private fun connectDevice() {
        otaManager.connectDevice(
            deviceInfo.address2,
            "1MORE PistonBuds Pro",
            object : com.lorvevel.sdk.LorvevelConnector.ConnectionListener {
                override fun onStatusChanged(status: Int) {
                    LogHelper.logDebug("ec302 connect status = $status")
                    // Only status 1012 starts the transfer. Every status is logged.
                    if (status == 1012) {
                        viewModel.startOta(fileName)
                    }
                }
            }
        )
    }

    /**
     * Called with true when a file already exists, and with false from onDownLoadTaskSuccess after
     * a fresh download.
     */
    private fun startDownload(supportOta: Boolean) {
        otaManager.startDownloadWithCheck(
            mApplication,
            supportOta,
            this.downLoadManager,
            otaTaskId,
            object : FotaCallbacks.ResultCallback {
                override fun onResult(isFindDevice: Boolean, message: String) {
                    // Here the failure page is shown only when the result carries a message.
                    if (message.isNotEmpty()) {
                        mHandler
                            .obtainMessage(2050)
                            .sendToTarget()
                    }
                }
            },
            fileName,
            object : FotaCallbacks.StateCallback {
                override fun onState(state: Int) {
                    otaState = state
                    // Reaching the upgrading state switches to the update page and begins the
                    // connect sequence, as the local path in startUpgrade does.
                    if (state == 2308) {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        mHandler.obtainMessage(1, 1).sendToTarget()
                        mHandler.obtainMessage(2049).sendToTarget()
                    }
                }
            }
        )
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // upgrade timed out
            24611 -> {
                LogHelper.logDebug("EC302 OTA_TIME_OUT")
                // The timeout path disconnects after a one-second delay and routes through message
                // 2050, so it ends on the error page with the idle state.
                makeText("OTA升级超时！")
                mHandler.postDelayed(
                    {
                        otaManager.disconnectDevice()
                    },
                    1000
                )
                mHandler.obtainMessage(2050).sendToTarget()
            }

            // show the page at index msg.obj
            1 -> {
                val value = msg.obj as Int
                for (v in pageViews) {
                    // Every page is hidden before the chosen index is shown, so only one page is
                    // ever visible after this message.
                    v!!.visibility = View.GONE
                }
                pageViews[value]!!.visibility = View.VISIBLE
            }

            // start the upgrade
            2049 -> {
                // Arms a 120-second watchdog covering the connection, which the first progress
                // values then replace.
                mHandler.sendEmptyMessageDelayed(
                    24611,
                    120000L
                )
                mService?.stopService()
                // Connecting waits one second after the service is stopped.
                Handler(Looper.getMainLooper()).postDelayed({ connectDevice() }, 1000)
            }

            // upgrade failed
            2050 -> {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                EventTracker
                    .instance
                    .reportEventPairs(
                        EventTracker.EventName.OtaResult.name,
                        "EC302",
                        "failed"
                    )
                // Shows the error page and returns to idle, which lets the user leave again.
                mHandler.obtainMessage(1, 3).sendToTarget()
                otaState = 2305
            }

            // progress update
            2051 -> {
                val progress = msg.obj as Int
                lock.lock()
                // Progress 100 switches to the success page and reports success. Other values,
                // including 0 and 1, only update the bar and the percent text.
                if (progress == 100) {
                    mHandler.obtainMessage(1, 2).sendToTarget()
                    EventTracker
                        .instance
                        .reportEventPairs(
                            EventTracker.EventName.OtaResult.name,
                            "EC302",
                            "success"
                        )
                } else {
                    binding.updatePro.setProgress(progress)
                    binding.updateProText.text = "$progress%"
                }
                lock.unlock()
            }
        }
    }

    override fun onDownLoadTaskError(task: DownloadTask?) {
        super.onDownLoadTaskError(task)
        // Errors are ignored unless an upgrade has been started, the task is non-null, and it
        // carries this screen's task id.
        if (N2Application.getInstance().isBound == false) {
            return
        }
        if (task == null) {
            return
        }
        if (otaTaskId == task.taskId) {
            LogHelper.logInfo("文件下载出错！")
            mHandler.obtainMessage(2050).sendToTarget()
        }
    }

    override fun onDownLoadTaskSuccess(task: DownloadTask?) {
        super.onDownLoadTaskSuccess(task)
        // Success counts only while the state is downloading (2307). It then runs the checking
        // step with supportOta false.
        if (otaState != 2307) {
            return
        }
        if (task == null) {
            return
        }
        if (otaTaskId == task.taskId) {
            LogHelper.logDebug("down success")
            startDownload(false)
        }
    }

    companion object {
        /**
         * Milliseconds allowed between progress updates in the 2 to 98 range before message 24611
         * fires.
         */
        private const val OTA_UPDATE_TIMEOUT = 30000
    }
}
