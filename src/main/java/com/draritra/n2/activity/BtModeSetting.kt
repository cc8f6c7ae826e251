/*
 * Lets the user pick one of three game modes, 0 to 2, for the connected earbuds. Rows and images
 * are wired in reverse: row btMode0 sends mode 2 and row btMode2 sends mode 0. Switching into mode
 * 2, or from mode 2 down to 0 or 1, first shows a NormalDialogFragment, and the mode is applied
 * only from its click listener. applyGameMode sets isWaitResponse, which lets EventBus replies
 * show a toast only for changes this screen started.
 */
package com.draritra.n2.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.draritra.equalizer.view.NormalDialogFragment
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.CommandBuilder
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.model.IntStringPair
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.utils.DeviceUtils
import com.priderio.life.R
import com.priderio.life.binding.BtModeSettingBinding
import com.priderio.life.bluetooth.command.CommandType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BtModeSetting : BaseActivity.N2BaseActivity() {
    lateinit var bind: BtModeSettingBinding
    /**
     * Set only by applyGameMode and cleared by the first set acknowledgement or code 99 message.
     * Replies that arrive while it is false refresh the icons silently.
     */
    private var isWaitResponse = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = BtModeSettingBinding.inflate(layoutInflater)
        EventBus.getDefault().register(this)
        setContentView(bind.root)
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        LogHelper.logDebug("BtModeSetting received event = " + message.code)
        when (message.code) {
            100 -> {
                if (message.text == CommandType.SETGAMEMODE.uiName) {
                    updateModeIcons()
                    // The icons are redrawn before this check, so a set acknowledgement not
                    // started here still updates the screen, just without a toast.
                    if (!isWaitResponse) {
                        return
                    }
                    makeText(getString(R.string.reduction_activity_text))
                    isWaitResponse = false
                }
            }

            24 -> {
                val device = BluetoothClientControl.getDeviceState()
                if (message.text == CommandType.GETGAMEMODE.uiName) {
                    LogHelper.logDebug("get mode data = " + device.gameMode)
                    updateModeIcons()
                }
            }

            99 -> {
                if (!isWaitResponse) {
                    return
                }
                if (DeviceUtils.isSupportedEarbud(deviceInfo) && (!DeviceUtils.hasValidConfig())) {
                    makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text))
                } else {
                    makeText(getString(R.string.reduction_activity_text_2))
                }
                isWaitResponse = false
            }
        }
    }

    private fun updateModeIcons() {
        // Reversed order means the mode value indexes straight into this array: mode 2 marks
        // btLevel2Img at index 0, and mode 0 marks btLevel0Img at index 2.
        val btViews = arrayOf(
            bind.btLevel2Img,
            bind.btLevel1Img,
            bind.btLevel0Img,
        )
        val checked = BluetoothClientControl.getDeviceState().gameMode
        for (i in 0..2) {
            btViews[i].setImageResource(R.drawable.bt_mode_setting_unchecked)
        }
        btViews[checked].setImageResource(R.drawable.delete_song_list_select)
    }

    private fun bindClickListeners() {
        // The row that sends mode 2 is hidden below API 28 and on any device that is not an Eh902.
        if (Build.VERSION.SDK_INT < 28 || (!DeviceUtils.isEh902(deviceInfo))) {
            bind.btMode0.visibility = View.GONE
        }
        updateModeIcons()
        bind.btMode0.setOnClickListener { v -> onMode2Click(this, v) }
        bind.btMode1.setOnClickListener { v -> onMode1Click(this, v) }
        bind.btMode2.setOnClickListener { v -> onMode0Click(this, v) }
    }

    private fun onMode2Click(btModeSetting: BtModeSetting, v: View) {
        btModeSetting.setGameMode(2)
    }

    private fun onMode1Click(btModeSetting: BtModeSetting, v: View) {
        btModeSetting.setGameMode(1)
    }

    private fun onMode0Click(btModeSetting: BtModeSetting, v: View) {
        btModeSetting.setGameMode(0)
    }

    @Suppress("DEPRECATION")
    private fun setGameMode(mode: Int) {
        val device = BluetoothClientControl.getDeviceState()
        if (device.gameMode == mode) {
            return
        }
        // need pop-up window
        if (device.gameMode < 2 && mode == 2) {
            val fragment = NormalDialogFragment.newInstance(
                getString(R.string.bt_mode_setting_sound_first), false
            )
            fragment.setClickListener { onSwitchConfirmed(this, mode, it) }
            fragment.showNormalDialog(this as FragmentActivity)
            return
        }
        if (device.gameMode == 2 && mode < 2) {
            val delay: String
            // Leaving mode 2 also needs confirmation. The dialog text differs by target:
            // confirm_first for mode 0, delay_first for mode 1.
            if (mode == 0) {
                delay = resources.getString(R.string.bt_mode_setting_confirm_first)
            } else {
                delay = resources.getString(R.string.bt_mode_setting_delay_first)
            }
            val fragment = NormalDialogFragment.newInstance(delay, false)
            fragment.setClickListener { onSwitchSkipped(this, mode, it) }
            fragment.showNormalDialog(this as FragmentActivity)
            return
        }
        // A switch between modes 0 and 1 needs no dialog and is applied at once.
        applyGameMode(mode)
    }

    private fun onSwitchConfirmed(btModeSetting: BtModeSetting, mode: Int, withChecked: Boolean) {
        LogHelper.logInfo("clicked")
        btModeSetting.applyGameMode(mode)
    }

    private fun onSwitchSkipped(btModeSetting: BtModeSetting, mode: Int, withChecked: Boolean) {
        btModeSetting.applyGameMode(mode)
    }

    private fun applyGameMode(mode: Int) {
        // Without a bound service nothing is sent and the wait flag stays unchanged, so the click
        // has no visible effect.
        val working = this.mService
        if (working != null) {
            // The flag is raised before sending so the acknowledgement handled in onGetMessage
            // finds it set and shows the toast.
            isWaitResponse = true
            val device = BluetoothClientControl.getDeviceState()
            device.gameModeCache = mode
            working.sendCommand(CommandBuilder.setGameMode(mode.toByte()))
            EventTracker.instance.reportEvent(EventTracker.EventName.BtModeSetting.name," ${mode}","")
        }
    }
}
