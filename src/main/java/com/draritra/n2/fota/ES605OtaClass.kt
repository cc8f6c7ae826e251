/*
 * Runs a firmware upgrade for one earphone model from a screen with four pages: version info,
 * progress, success and error. Tapping upgrade checks the battery, then either reuses a firmware
 * file already in the download folder or downloads it. State callbacks from the FOTA manager
 * update otaState, and reaching the upgrading state triggers a reconnect through the SDK. Once
 * connected, the view model streams progress through a LiveData observer, which rearms a timeout
 * message and forwards each value to handleMessage for display. Error, timeout and success all end
 * by disconnecting the device, and the application-wide bound flag decides whether a new
 * connection may start the transfer.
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
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.lorvevel.liblogger.LorvevelLogger
import com.lorvevel.sdk.LorvevelSdk
import com.draritra.n2.activity.BaseActivity
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.application.N2Application
import com.draritra.n2.download.db.model.DownloadTask
import com.draritra.n2.fota.callback.FotaCallbacks
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.fota.lorvevel.LorvevelFotaManager
import com.draritra.n2.fota.lorvevel.FotaViewModel
import com.draritra.n2.model.DeviceConfig
import com.draritra.equalizer.view.LoadingDialog
import com.priderio.common.FileUtils
import com.priderio.common.Logger2
import com.priderio.common.StoragePaths
import com.priderio.device.ScanDeviceInfo
import com.priderio.life.R
import com.priderio.life.binding.OtaBinding
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class ES605OtaClass : BaseActivity.N2BaseActivity() {
	private lateinit var binding: OtaBinding
	private var testUpgrade = false
	private lateinit var pageViews: Array<View>

	private lateinit var deviceInfo: ScanDeviceInfo

	// 升级状态：2305 空闲，2306 完成，2307 下载中，2308 升级中
	private var otaState = 2305
	private lateinit var viewModel: FotaViewModel
	/**
	 * Held around the progress branch of handleMessage so a bar update and the switch to the
	 * success page do not interleave.
	 */
	private val lock: Lock = ReentrantLock()
	private lateinit var dialog: LoadingDialog
	private lateinit var otaTaskId: String
	/**
	 * Used for the local file check, the download and the transfer; updateVersionText replaces it
	 * with a versioned name when a device config exists.
	 */
	private var binFileName = "es605.bin"

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = OtaBinding.inflate(layoutInflater)
		setContentView(binding.root)
		val pageVersion = binding.layoutVersion
		val pageUpdate = binding.layoutUpdate
		val pageSuccess = binding.layoutSuccess
		val pageError = binding.layoutError
		// The array order fixes the page ids sent with message 1: 0 version, 1 progress, 2
		// success, 3 error.
		pageViews = arrayOf(pageVersion, pageUpdate, pageSuccess, pageError)
		// 1：切换页面，0 为版本信息页
		mHandler.obtainMessage(1, 0).sendToTarget()
		bindClickListeners()
		initOta()
		viewModel = ViewModelProviders.of(this)[FotaViewModel::class.java]
		LorvevelLogger.getInstance().setLogLevel(Log.ERROR)
		LorvevelSdk.getInstance().init(N2Application.getInstance())

		viewModel.progress.observe(this) { integer ->
			// 升级出错
			if (integer == -1) {
				mHandler.removeMessages(24611)
				LogHelper.logInfo("******************es605 error")
				mHandler.postDelayed({ resetOtaAfterError() }, 1000L)
				mHandler.obtainMessage(2050).sendToTarget()
				return@observe
			} else if (integer in 2..98) {
				// Each progress step from 2 to 98 restarts a 30 second timeout, so the upgrade
				// only times out if progress stalls that long.
				mHandler.removeMessages(24611)
				mHandler.sendEmptyMessageDelayed(24611, 30000)
			}
			if (integer == 99) {
				// Progress 99 allows 120 seconds instead of 30. Values 0 and 1 leave the timeout
				// untouched.
				mHandler.removeMessages(24611)
				mHandler.sendEmptyMessageDelayed(24611, 120000)
			}
			if (integer == 100) {
				mHandler.removeMessages(24611)
				// Marks the state as done so that back and the back button exit the screen again.
				otaState = 2306
				mHandler.postDelayed({ finishOtaSuccess() }, 1000L)
			}
			LogHelper.logDebug("ES605 received progress = $integer")
			mHandler.obtainMessage(2051, integer).sendToTarget()
		}
	}

	// 返回键：升级进行中时不允许退出
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		// Requiring repeatCount 0 means holding back acts only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
			Logger2.warn("LEO_OTA", otaState.toString() + "")
			if ((otaState == 2305) || (otaState == 2306)) {
				exitOta()
				return super.onKeyDown(keyCode, event)
			} else {
				makeText(getString(R.string.ess6001t_ota_back))
			}
			// Returning true consumes the key, so the screen stays open while a download or
			// upgrade is running.
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun onDestroy() {
		super.onDestroy()
		N2Application.getInstance().setBound(false)
	}

	override fun handleMessage(msg: Message) {
		super.handleMessage(msg)
		when (msg.what) {
			// 升级进度
			2051 -> {
				val progress = msg.obj as Int
				lock.lock()
				// At 100 the bar is not updated; the bound flag is cleared and the success page is
				// shown instead.
				if (progress == 100) {
					N2Application.getInstance().setBound(false)
					mHandler.obtainMessage(1, 2)
						.sendToTarget()
					EventTracker.instance.reportEventPairs(
						EventTracker.EventName.OtaResult.name, "ES605", "success"
					)
				} else {
					binding.updatePro.setProgress(progress)
					binding.updateProText.setText(progress.toString() + "%")
				}
				lock.unlock()
			}

			// 下载或升级出错
			2050 -> {
				if (dialog.isShowing)
					dialog.dismiss()
				// 升级失败
				EventTracker.instance.reportEventPairs(
					EventTracker.EventName.OtaResult.name, "ES605", "failed"
				)
				mHandler.obtainMessage(1, 3)
					.sendToTarget()
				// Resetting to idle lets the user leave the error page with back.
				otaState = 2305
			}

			// 开始连接设备
			2049 -> {
				// Arms the timeout before reconnecting, so a connection that never completes still
				// ends on the error page.
				mHandler.sendEmptyMessageDelayed(24611, 120000)
				if (mService != null) {
					mService.disconnectDevice()
				}
				// Drops any existing service link, then connects one second later on the main
				// thread.
				Handler(Looper.getMainLooper()).postDelayed({ connectDelayed() }, 1000L)
			}

			// 切换页面
			1 -> {
				val pageId = msg.obj as Int
				for (page in pageViews) {
					page.setVisibility(View.GONE)
				}
				// Hides every page first, so exactly one page is visible afterwards.
				pageViews[pageId].setVisibility(View.VISIBLE)
			}

			// 升级超时
			24611 -> {
				LogHelper.logDebug("ES605 OTA_TIME_OUT")
				makeText("OTA升级超时！")
				// The disconnect runs one second after the error message, so the error page
				// appears before the link drops.
				mHandler.postDelayed({ resetOtaAfterTimeout() }, 1000L)
				mHandler.obtainMessage(2050).sendToTarget()
			}
		}
	}

	private val otaManager = LorvevelFotaManager.instance

	private fun isUpgradeAllowed(): Boolean {
		return testUpgrade && N2Application.getInstance().isDebug()
	}

	private fun initOta() {
		dialog = LoadingDialog(this, R.style.CustomDialog)
		// The timestamp makes the id unique for this screen, so the download callbacks below react
		// only to this task.
		otaTaskId = "upgrade" + System.currentTimeMillis()
		otaManager.cancelDownload(downLoadManager, otaTaskId)
		deviceInfo = getDeviceInfo()
		updateVersionText()
		if (N2Application.getInstance().isDebug()) {
			binding.updateTips.text = "升级测试"
		}
	}

	// 版本信息
	private val versionInfo: DeviceConfig?
		get() {
			return N2Application.getInstance().deviceConfig
		}

	private fun updateVersionText() {
		val versionNow = BluetoothClientControl.getDeviceState().version
		binding.versionVersion.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), versionNow))
		val latest = versionInfo
		if (latest != null) {
			val versionCode = latest.volumeLevel
			binFileName = "ES605_$versionCode.bin"
			// Splits the code into two-digit fields below the major part, for example 10203
			// becomes 1, 2 and 3, shown as V1.2.3.
			val version = (versionCode / 10000).toString() + "." + (versionCode % 10000) / 100 + "." + versionCode % 100
			binding.versionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), version))
			binding.successNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), version))
			val language = N2Application.getInstance().getString(R.string.language)
			// Only these three language tags show the config's version text as release notes;
			// others fall back to deviceName, or a blank when that is null.
			if (latest.version != null && (language == "en-us" || language == "ja-jp" || language == "zh-hk")) {
				showDescription(latest.version)
			} else if (latest.deviceName != null) {
				showDescription(latest.deviceName)
			} else {
				binding.versionDesc.setText(" ")
			}
		}
	}

	fun showDescription(text: String) {
		// HTML ignores raw newlines, so they become line breaks before parsing; the movement
		// method makes links in the notes clickable.
		val description = text.replace("\n", "<br />")
		// The flag form of fromHtml exists only from Android N, so older releases use the
		// one-argument form.
		val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
		} else {
			Html.fromHtml(description)
		}
		binding.versionDesc.setText(html)
		binding.versionDesc.movementMethod = LinkMovementMethod.getInstance()
	}

	fun exitOta() {
		// Clearing the bound flag stops a pending connection from starting a transfer after the
		// screen closes.
		N2Application.getInstance().setBound(false)
		BluetoothClientControl.startAudioCheck()
		finish()
	}

	private fun bindClickListeners() {
		binding.viewBackBtn.setOnClickListener { onBackClick(it) }
		binding.viewUpgradeBtn.setOnClickListener { onUpgradeClick(it) }
		binding.successBtn.setOnClickListener { onCloseClick(it) }
	}

	private fun onBackClick(view: View) {
		if ((otaState == 2305) || (otaState == 2306)) {
			exitOta()
		} else {
			makeText(getString(R.string.ess6001t_ota_back))
		}
	}

	private fun onUpgradeClick(view: View) {
		startUpgrade()
	}

	private fun onCloseClick(view: View) {
		exitOta()
	}

	private fun startUpgrade() {
		val soc = BluetoothClientControl.getDeviceState().battery
		// Below 50 percent battery only a low-charge toast is shown and nothing starts.
		if (soc >= 50) {
			dialog.show()
			N2Application.getInstance().setBound(true)
			// The test path skips the file check and download and goes straight to the progress
			// page and reconnect.
			if (isUpgradeAllowed()) {
				otaState = 2308
				if (dialog.isShowing)
					dialog.dismiss()
				mHandler.obtainMessage(1, 1).sendToTarget()
				mHandler.obtainMessage(2049).sendToTarget()
				return
			}
			val path: String = StoragePaths.getDownloadDir(mApplication) + binFileName
			val fileSize = FileUtils.getFileSize(path)
			// A non-empty file from an earlier download is reused; a missing or empty file, size 0
			// or less, leads to a fresh download.
			if (fileSize > 0) {
				startOtaTransfer(true)
			} else {
				otaManager.startDownload(
					mApplication,
					downLoadManager,
					otaTaskId,
					object : FotaCallbacks.ResultCallback {
						override fun onResult(success: Boolean, errorMsg: String) {
							if (errorMsg.isNotEmpty()) {
								makeText(errorMsg, Toast.LENGTH_SHORT)
							}
							// A message alone is only shown as a toast; only a false result moves
							// to the error page.
							if (!success) {
								mHandler.obtainMessage(2050).sendToTarget()
							}
						}
					},
					binFileName,
					object : FotaCallbacks.StateCallback {
						override fun onState(state: Int) {
							otaState = state
						}
					}
				)
			}
		} else {
			makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT)
		}
	}

	private fun connectDelayed() {
		connectDevice()
	}

	private fun connectDevice() {
		val address = deviceInfo.address2
		otaManager.connectDevice(address, "1MORE QuiteLace", object : com.lorvevel.sdk.LorvevelConnector.ConnectionListener {
			override fun onStatusChanged(status: Int) {
				LogHelper.logDebug("es605 connect status = $status")
				// 1012：已连接
				if (status == 1012) {
					// The transfer starts only on the connected status and only while the bound
					// flag is still set.
					if (N2Application.getInstance().isBound()) {
						viewModel.startOta(binFileName)
					}
				}
			}
		})
	}

	private fun resetOtaAfterTimeout() {
		otaManager.disconnectDevice()
	}

	private fun resetOtaAfterError() {
		otaManager.disconnectDevice()
	}

	private fun finishOtaSuccess() {
		otaManager.disconnectDevice()
		BluetoothClientControl.startAudioCheck()
	}

	override fun onDownLoadTaskError(task: DownloadTask?) {
		super.onDownLoadTaskError(task)
		// Download errors are ignored once the flag is cleared, for example after leaving the
		// screen, or when they belong to another task.
		if (N2Application.getInstance().isBound() && (task != null)) {
			if (otaTaskId == task.taskId) {
				LogHelper.logInfo("文件下载出错！")
				mHandler.obtainMessage(2050).sendToTarget()
			}
		}
	}

	override fun onDownLoadTaskSuccess(task: DownloadTask?) {
		super.onDownLoadTaskSuccess(task)
		// The transfer begins only if the manager has reported the downloading state and the
		// finished task is this screen's own.
		if ((otaState == 2307) && (task != null)) {
			val id = task.taskId
			if ((otaTaskId == id)) {
				LogHelper.logDebug("down success")
				startOtaTransfer(false)
			}
		}
	}

	private fun startOtaTransfer(fileExists: Boolean) {
		otaManager.startDownloadWithCheck(mApplication, fileExists,
			downLoadManager, otaTaskId,
			object : FotaCallbacks.ResultCallback {
				override fun onResult(success: Boolean, errorMsg: String) {
					if (errorMsg.isNotEmpty()) {
						mHandler.obtainMessage(2050).sendToTarget()
					}
				}
			},
			binFileName,
			object : FotaCallbacks.StateCallback {
				override fun onState(state: Int) {
					otaState = state
					// Reaching the upgrading state closes the dialog, shows the progress page and
					// starts the reconnect that leads to the transfer.
					if (state == 2308) {
						if (dialog.isShowing)
							dialog.dismiss()
						mHandler.obtainMessage(1, 1).sendToTarget()
						mHandler.obtainMessage(2049).sendToTarget()
					}
				}
			})
	}
}
