/*
 * Shows a screen of experimental settings. Its switches send Bluetooth commands to the connected
 * device, and the switches are refreshed from the shared device state when EventBus messages
 * arrive. onCreate inflates the binding, registers with EventBus and calls setupPopupTips. That
 * call fills the tip texts, then runs initSwitches, initSleepMonitoring and hideUnsupportedViews,
 * which show or hide rows by device model. A toggle writes a cache field on the device state and
 * sends a command; onGetMessage handles the replies by reading the device state back into the
 * switches. The popup preference lives in SharedPrefs, and after an overlay permission request
 * onResume may open PermissionHelpActivity once.
 */
package com.draritra.n2.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.draritra.n2.application.N2Application
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.CommandBuilder
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.model.IntStringPair
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.utils.DeviceUtils
import com.priderio.common.SharedPrefs
import com.priderio.life.AppResources
import com.priderio.life.R
import com.priderio.life.binding.ExperimentBinding
import com.priderio.life.bluetooth.command.CommandType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExperimentActivity : BaseActivity.N2BaseActivity() {

    private lateinit var binding: ExperimentBinding
    /**
     * Set when the popup switch is turned on without overlay permission. onResume clears it on the
     * next resume, so the help screen is considered once per request.
     */
    private var pendingOverlayPermission = false
    /**
     * Last value that refreshOneDragTwoState read from the device state. The listener compares
     * against it, so an isChecked change that matches it sends no command.
     */
    private var oneDragTwoEnabled = false
    /**
     * Last value that refreshHotWordState read from the device state, used the same way to avoid
     * resending a matching hot-word command.
     */
    private var hotWordEnabled = false
    /**
     * Becomes true on any pass of the three device-switch listeners that gets past their early
     * returns, and is never reset here. Once it is set, every code-100 message shows the success
     * toast.
     */
    private var userChangedSetting = false
    /**
     * Filled together with popupDesc by loadPopupViews and paired by index in setupPopupTips, so
     * both arrays must keep the same length and order.
     */
    private lateinit var popupViews: Array<TextView>
    private lateinit var popupDesc: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExperimentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Unregistered in onDestroy, so onGetMessage receives messages for the activity's whole
        // lifetime.
        EventBus.getDefault().register(this)

        val toolbar = findViewById<Toolbar?>(AppResources.ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle("")
        }
        // Also runs the device-specific initialisers, so binding must already be inflated here.
        setupPopupTips()
    }

    /**
     * Sets up the dual-device row and, for some models, the hot-word row. In each case the switch
     * is refreshed from the device state before its listener is attached, so the first isChecked
     * assignment does not send a command.
     */
    private fun initSwitches() {
        val deviceInfo = getDeviceInfo()
        // Only these six models continue. Any other model returns without touching either row.
        if(!DeviceUtils.isEh902(deviceInfo) && !DeviceUtils.isEs903(deviceInfo) && !DeviceUtils.isEc305(deviceInfo) && !DeviceUtils.isHc905(deviceInfo) && !DeviceUtils.isHc306(deviceInfo) && !DeviceUtils.isEf906(deviceInfo)) {
            return
        }
        // For Ef906 the rows stay untouched when the version code is below 10405; for example
        // 10404 returns and 10405 continues.
        if (DeviceUtils.isEf906(deviceInfo)
            && BluetoothClientControl.getDeviceState().getVersionCode() < 104_05
        ) {
            return
        }
        if (DeviceUtils.isEf906(deviceInfo)) {
            binding.oneDragTwoTxt2.text = getString(R.string.one_drag_two_tips_not_reset)
        }

        binding.apply {
            oneDragTwo.visibility = View.VISIBLE
            refreshOneDragTwoState()
            oneDragTwoSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (!checkBluetoothConnected()) return@setOnCheckedChangeListener

                // The config check only blocks supported earbuds; they get the switch re-read from
                // the device state, undoing the toggle.
                if (!DeviceUtils.hasValidDeviceConfig() && DeviceUtils.isSupportedEarbud(deviceInfo)) {
                    makeText(getString(R.string.need_in_tws))
                    refreshOneDragTwoState()
                    return@setOnCheckedChangeListener
                }

                val deviceState = BluetoothClientControl.getDeviceState()
                // While oneDragTwoSwitch is -1 a toggle is dropped without sending anything and
                // without resetting the switch; refreshOneDragTwoState also leaves the switch as
                // is in that state.
                if (deviceState.oneDragTwoSwitch == -1) return@setOnCheckedChangeListener

                userChangedSetting = true

                // A command is sent only when the new position differs from the last device value;
                // a refresh that sets the same state sends nothing.
                if (oneDragTwoEnabled != isChecked) {
                    sendDualDeviceCmd(isChecked)
                    // Blocks further toggles for one second while the command is outstanding.
                    disableViewBriefly(binding.oneDragTwoSwitch)
                }
            }
        }

        if(!DeviceUtils.isEh902(deviceInfo) && !DeviceUtils.isEs903(deviceInfo)) {
            return
        }
        // The language string resource is used as a locale tag: a value like "zh-CN" continues,
        // while "en-US" returns.
        val locale = resources.getString(R.string.language)
        //非中文，直接返回
        if (!locale.startsWith("zh-")) {
            return
        }

        binding.apply {
            hotWordMonitoring.visibility = View.VISIBLE
            refreshHotWordState()
            hotWordMonitoringSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (!checkBluetoothConnected()) return@setOnCheckedChangeListener

                // Unlike the dual-device check, this one applies to every model that reached this
                // row.
                if (!DeviceUtils.hasValidDeviceConfig()) {
                    makeText(getString(R.string.need_in_tws))
                    refreshHotWordState()
                    return@setOnCheckedChangeListener
                }

                userChangedSetting = true

                if (hotWordEnabled != isChecked) {
                    sendHotWordCmd(isChecked)
                    disableViewBriefly(binding.hotWordMonitoringSwitch)
                }
            }
        }
    }

    /**
     * Runs after initSwitches. For Hc905 and Hc306 it hides the popup and title rows, while
     * leaving any switch rows already shown.
     */
    private fun hideUnsupportedViews() {
        val deviceInfo = getDeviceInfo()
        if (!DeviceUtils.isHc905(deviceInfo) && !DeviceUtils.isHc306(deviceInfo)) {
            return
        }
        if (DeviceUtils.isHc306(deviceInfo)) {
            binding.oneDragTwoTxt2.text = getString(R.string.one_drag_two_tips_not_reset)
        }
        binding.popup.visibility = View.GONE
        binding.titleLayout.visibility = View.GONE
    }

    /**
     * Only Es603 shows this row. The switch is checked only when sleepMonitor is 1, and any other
     * value shows as off.
     */
    private fun initSleepMonitoring() {
        if (!DeviceUtils.isEs603(getDeviceInfo())) return
        binding.sleepMonitor.visibility = View.VISIBLE
        val deviceState = BluetoothClientControl.getDeviceState()
        LogHelper.logDebug(deviceState.toString())
        val mode = deviceState.sleepMonitor
        binding.sleepMonitorSwitch.isChecked = (mode == 1)
        binding.sleepMonitorSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (mService == null) return@setOnCheckedChangeListener
            userChangedSetting = true
            if (isChecked) {
                // The cache is written before sending, and this switch has no one-second lock.
                deviceState.sleepMonitorCache = 1
                sendCmd(CommandBuilder.setSleepMonitor(1))
            } else {
                deviceState.sleepMonitorCache = 0
                sendCmd(CommandBuilder.setSleepMonitor(0))
            }
            EventTracker.instance.reportEvent(EventTracker.EventName.SetSleepMonitoring.name, if (isChecked) "on" else "off","")
        }
    }

    private fun setupPopupTips() {
        loadPopupViews()

        for ((index, textView) in popupViews.withIndex()) {
            // Indices 0, 4, 7 and 8 measure the "* " marker; the others measure "1. ".
            val showNumber = index == 0 || index == 4 || index > 6
            setPopupText(popupDesc[index], textView, showNumber)
        }

        // The switch is set before its listener is attached, so loading the saved state does not
        // save it again or report an event.
        binding.experimentSwitch.isChecked = isPopupSwitchOn()
        binding.experimentSwitch.setOnCheckedChangeListener { _, isChecked ->
            savePopupSwitch(isChecked)
            // savePopupSwitch runs first, so "true" is stored even if the permission is never
            // granted.
            if (isChecked && !DeviceUtils.hasOverlayPermission()) {
                getOverlayPermission()
                pendingOverlayPermission = true
            }
        }

        initSwitches()
        initSleepMonitoring()
        hideUnsupportedViews()
    }

    private fun disableViewBriefly(view: View) {
        view.isEnabled = false
        // Posts to a fresh main-looper Handler; the view is re-enabled after 1000 ms whatever
        // happens meanwhile.
        Handler(Looper.getMainLooper()).postDelayed({ enableView(view) }, 1000)
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // Acts on only the first resume after a request. markPopupShown stores "false" before
        // PermissionHelpActivity starts, so shouldShowPopup lets it open at most once.
        if (pendingOverlayPermission) {
            pendingOverlayPermission = false
            if (DeviceUtils.hasOverlayPermission() && shouldShowPopup()) {
                markPopupShown()
                startActivity(Intent(this, PermissionHelpActivity::class.java))
            }
        }
    }

    private fun refreshOneDragTwoState() {
        val deviceState = BluetoothClientControl.getDeviceState()
        // At -1 the switch and flag are left as they are. 0 unchecks, and any other value, for
        // example 1 or 2, checks.
        if (deviceState.oneDragTwoSwitch == -1) return

        when (deviceState.oneDragTwoSwitch) {
            0 -> {
                oneDragTwoEnabled = false
                binding.oneDragTwoSwitch.isChecked = false
            }
            else -> {
                oneDragTwoEnabled = true
                binding.oneDragTwoSwitch.isChecked = true
            }
        }
    }

    private fun refreshHotWordState() {
        val deviceState = BluetoothClientControl.getDeviceState()
        val hotWordSwitch = deviceState.hotWordMonitoringSwitch
        // There is no -1 guard here, so -1 or any other nonzero value shows as on.
        when (hotWordSwitch) {
            0 -> {
                hotWordEnabled = false
                binding.hotWordMonitoringSwitch.isChecked = false
            }
            else -> {
                hotWordEnabled = true
                binding.hotWordMonitoringSwitch.isChecked = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        LogHelper.logDebug("ExperimentActivity received event = ${message.code}")

        // message.text is matched against CommandType uiName values to choose which setting to
        // refresh.
        when (message.code) {
            24 -> {
                when (message.text) {
                    CommandType.GETONEDRAGTWOSWITCH.uiName -> refreshOneDragTwoState()
                    // This reply makes CommandBuilder enqueue further commands for the current
                    // device.
                    CommandType.GETASSISTEDLISTENINGMODE.uiName -> CommandBuilder.enqueueCommands(
                        getDeviceInfo()
                    )
                    CommandType.GETHOTWORDMONITORINGSWITCH.uiName -> {
                        refreshHotWordState()
                        // Chains the auto-play query after the hot-word reply, so the queries go
                        // out one after the other.
                        queryDeviceStatus()
                    }
                }
            }

            // Refreshes the matching switch from the device state and shows the
            // reduction_activity_text_2 string.
            99 -> {
                when (message.text) {
                    CommandType.SETONEDRAGTWOSWITCH.uiName -> {
                        refreshOneDragTwoState()
                        makeText(getString(R.string.reduction_activity_text_2))
                    }
                    CommandType.SETASSISTEDLISTENINGMODE.uiName -> {}
                    CommandType.SETHOTWORDMONITORINGSWITCH.uiName -> {
                        refreshHotWordState()
                        makeText(getString(R.string.reduction_activity_text_2))
                    }
                }
            }

            100 -> {
                LogHelper.logDebug("Operation.BT_CMD_SUCCESS")
                // Shown before the text is checked, so after any user toggle every successful
                // command shows this toast, whatever its type.
                if (userChangedSetting) {
                    makeText(getString(R.string.reduction_activity_text))
                }
                when (message.text) {
                    CommandType.SETONEDRAGTWOSWITCH.uiName -> {
                        LogHelper.logDebug("Operation.BT_CMD_SUCCESS SETONEDRAGTWOSWITCH")
                        refreshOneDragTwoState()
                    }
                    CommandType.SETASSISTEDLISTENINGMODE.uiName -> {}
                    CommandType.SETHOTWORDMONITORINGSWITCH.uiName -> {
                        LogHelper.logDebug("Operation.BT_CMD_SUCCESS SETHOTWORDMONITORINGSWITCH")
                        refreshHotWordState()
                    }
                }
            }
        }
    }


    private fun setPopupText(text: String, textView: TextView, showNumber: Boolean) {
        // The width of the measured marker becomes the indent for wrapped lines. The first line
        // keeps margin 0, and later lines line up past the marker width.
        val numberWidth = textView.paint.measureText(if (showNumber) "* " else "1. ")
        val spannable = SpannableString(text)
        spannable.setSpan(
            LeadingMarginSpan.Standard(0, numberWidth.toInt()),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.text = spannable
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so no item reaches the superclass.
        return true
    }

    private fun loadPopupViews() {
        popupViews = arrayOf(
            binding.pairTipsMore1,
            binding.pairTipsMore11,
            binding.pairTipsMore12,
            binding.pairTipsMore13,
            binding.pairTipsMore2,
            binding.pairTipsMore21,
            binding.pairTipsMore22,
            binding.pairTipsMore3,
            binding.pairTipsMore4
        )

        popupDesc = arrayOf(
            getString(R.string.experiment_pair_desc_1),
            getString(R.string.experiment_pair_desc_11),
            getString(R.string.experiment_pair_desc_12),
            getString(R.string.experiment_pair_desc_13),
            getString(R.string.experiment_pair_desc_2),
            getString(R.string.experiment_pair_desc_21),
            getString(R.string.experiment_pair_desc_22),
            getString(R.string.experiment_pair_desc_3),
            getString(R.string.experiment_pair_desc_4)
        )
    }

    private fun shouldShowPopup(): Boolean {
        // Defaults to "true" when the key is absent, so it holds until markPopupShown writes
        // "false".
        return SharedPrefs.getInstance()
            .get(N2Application.getInstance(), "experiment_popup_use_first", "true") == "true"
    }

    private fun markPopupShown() {
        SharedPrefs.getInstance()
            .put(N2Application.getInstance(), "experiment_popup_use_first", "false")
    }

    private fun isPopupSwitchOn(): Boolean {
        // Defaults to "", so the switch reads as off until savePopupSwitch stores "true".
        return SharedPrefs.getInstance()
            .get(N2Application.getInstance(), "experiment_popup_switch", "") == "true"
    }

    private fun savePopupSwitch(isOn: Boolean) {
        SharedPrefs.getInstance().put(
            N2Application.getInstance(),
            "experiment_popup_switch",
            if (isOn) "true" else "false"
        )
        // Reports an analytics event on each user toggle, on or off.
        EventTracker.instance.reportEvent(EventTracker.EventName.SetPopupWindow.name, if (isOn) "on" else "off","")
    }

    /**
     * Sends 1 or 0 and reports the analytics event. The switch state itself is updated later, when
     * onGetMessage refreshes it.
     */
    private fun sendDualDeviceCmd(on: Boolean) {
        val deviceState = BluetoothClientControl.getDeviceState()
        if (on) {
            deviceState.wnrCache = 1
            sendCmd(CommandBuilder.setOneDragTwoSwitch(1))
        } else {
            deviceState.wnrCache = 0
            sendCmd(CommandBuilder.setOneDragTwoSwitch(0))
        }
        EventTracker.instance.reportEvent(EventTracker.EventName.SetDualDeviceConnection.name, if (on) "on" else "off","")
    }

    /**
     * Same pattern for the hot-word switch: it writes hotWordMonitoringSwitchCache, sends the
     * command and reports the event.
     */
    private fun sendHotWordCmd(on: Boolean) {
        val deviceState = BluetoothClientControl.getDeviceState()
        if (on) {
            deviceState.hotWordMonitoringSwitchCache = 1
            sendCmd(CommandBuilder.setHotWordMonitoringSwitch(1))
        } else {
            deviceState.hotWordMonitoringSwitchCache = 0
            sendCmd(CommandBuilder.setHotWordMonitoringSwitch(0))
        }
        EventTracker.instance.reportEvent(EventTracker.EventName.SetHotWord.name, if (on) "on" else "off","")
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        // Es603 sends no queries, and Ec302 sends only the auto-play query. Other models also send
        // the hot-word query 100 ms later through mHandler, spacing the two commands.
        if (DeviceUtils.isEs603(getDeviceInfo())) {
            return
        }
        queryDeviceStatus()
        if (DeviceUtils.isEc302(getDeviceInfo())) {
            return
        }
        mHandler.postDelayed({ queryDeviceInfo() }, 100)
    }

    private fun queryDeviceStatus() {
        sendCmd(CommandBuilder.buildAutoPlayQuery())
    }

    private fun queryDeviceInfo() {
        sendCmd(CommandBuilder.buildHotWordMonitoringSwitchQuery())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 2 = connected; 0 and 5 = disconnected; anything else is still connecting
    private fun checkBluetoothConnected(): Boolean {
        val btStatus = BluetoothClientControl.getConnection()
        if (btStatus == 2) return true
        when (btStatus) {
            0, 5 -> makeText(getString(R.string.bluetooth_dis_text))
            else -> makeText(getString(R.string.bluetooth_status_connecting) + "...")
        }
        return false
    }
}
