/*
 * Lets the user pick one of three auto play levels, 0 to 2, for the connected earbuds. It shows a
 * check image on the level the device state reports. It registers with EventBus for IntStringPair
 * messages. On service connection it queries the device, and set and get replies both redraw the
 * check images from BluetoothClientControl's device state. updateViews decides the isChecked gate
 * from the device model and stored version code, and setAutoPlayMode refuses to send anything
 * while the gate is closed.
 */
package com.draritra.n2.activity

import android.os.Bundle
import android.view.View
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.CommandBuilder
import com.draritra.n2.model.IntStringPair
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.utils.DeviceUtils
import com.priderio.life.R
import com.priderio.life.binding.E1022AutoPlayActivityViewBinding
import com.priderio.life.bluetooth.command.CommandType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自动播放暂停
 *
 */
class AutoPlayActivity : BaseActivity.N2BaseActivity() {
    lateinit var bind: E1022AutoPlayActivityViewBinding
    /**
     * Gate for sending commands. It stays false until updateViews proves the device can take the
     * setting, so a null deviceInfo leaves every click showing the version toast.
     */
    private var isChecked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = E1022AutoPlayActivityViewBinding.inflate(layoutInflater)
        // Registration here is paired with unregister in onDestroy; without it the subscriber
        // would stay in EventBus after the screen is gone.
        EventBus.getDefault().register(this)
        setContentView(bind.root)
        bindClickListeners()
        updateViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        // The query needs the bound service, so it is sent here rather than in onCreate. Its reply
        // comes back as message code 24 with GETAUTOPLAY.
        sendCmd(CommandBuilder.buildAutoPlayQuery())
    }

    /**
     * MAIN thread delivery lets the handler update views and show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        LogHelper.logDebug("AutoPlayActivity received event = " + message.code)
        when (message.code) {
            100 -> {
                // Code 100 is shared by several commands, so the text check keeps acknowledgements
                // of other commands from redrawing this screen.
                if (message.text == CommandType.SETAUTOPLAY.uiName) {
                    refreshModeUi()
                    LogHelper.logDebug("SETAUTOPLAY--------------")
                    makeText(getString(R.string.reduction_activity_text))
                }
            }


            24 -> {
                val device = BluetoothClientControl.getDeviceState()
                if (message.text == CommandType.GETAUTOPLAY.uiName) {
                    LogHelper.logDebug("get autoplay data = " + device.autoPlay)
                    refreshModeUi()
                }
            }

            99 -> {
                // The toast text depends on the device model and DeviceUtils.hasValidConfig, not
                // on which command was sent.
                if (DeviceUtils.isSupportedEarbud(deviceInfo) && (!DeviceUtils.hasValidConfig())) {
                    makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text))
                } else {
                    makeText(getString(R.string.reduction_activity_text_2))
                }
            }
        }
    }

    private fun bindClickListeners() {
        bind.autoLevel0.setOnClickListener { v ->
            onFirstModeClick(this, v)
        }
        bind.autoLevel1.setOnClickListener { v ->
            onSecondModeClick(this, v)
        }
        bind.autoLevel2.setOnClickListener { v ->
            onThirdModeClick(this, v)
        }
    }

    private fun onFirstModeClick(autoPlayActivity: AutoPlayActivity, view: View) {
        autoPlayActivity.setAutoPlayMode(0)
    }

    private fun onSecondModeClick(autoPlayActivity: AutoPlayActivity, view: View) {
        autoPlayActivity.setAutoPlayMode(1)
    }

    private fun onThirdModeClick(autoPlayActivity: AutoPlayActivity, view: View) {
        autoPlayActivity.setAutoPlayMode(2)
    }

    // Show tips and options according to the connected device model
    private fun updateViews() {
        val deviceInfo = deviceInfo ?: return

        val appState = N2Application.getInstance().stateStore
        if (DeviceUtils.isEss3001Family(deviceInfo)) {
            bind.autoPlayEss3001tTips.visibility = View.VISIBLE
            bind.autoPlayTips.visibility = View.GONE
        } else {
            bind.autoPlayEss3001tTips.visibility = View.GONE
            bind.autoPlayTips.visibility = View.VISIBLE
        }
        // These models lose the third level. They may change the setting only when the stored
        // versionCode is 318 or higher, for example 317 closes the gate, and a null state store
        // also closes it.
        if (DeviceUtils.isEhdModel(deviceInfo)) {
            bind.autoLevel2.visibility = View.GONE
            isChecked = if (appState == null) {
                false
            } else {
                if (appState.versionCode >= 318) {
                    true
                } else {
                    false
                }
            }
            if (!isChecked) {
                makeText(getString(R.string.e1022_auto_version))
            }
        } else {
            isChecked = true
            bind.autoLevel2.visibility = View.VISIBLE
        }
        refreshModeUi()
    }

    private fun setAutoPlayMode(index: Int) {
        if (!isChecked) {
            makeText(getString(R.string.e1022_auto_version))
            return
        }
        // Picking the level already reported sends nothing. Otherwise the cache is written before
        // the command goes out.
        if (BluetoothClientControl.getDeviceState().autoPlay == index) {
            return
        } else {
            // set cmd
            val state = BluetoothClientControl.getDeviceState()
            state.setAutoPlayCache(index)
            sendCmd(CommandBuilder.setAutoPlay(index.toByte()))
        }
    }

    fun refreshModeUi() {
        val state = BluetoothClientControl.getDeviceState()
        val autoPlay = state.autoPlay
        // All three images are hidden first, so exactly one is shown afterwards. Any value other
        // than 0 or 1 marks level 2.
        bind.autoLevel0Img.visibility = View.GONE
        bind.autoLevel1Img.visibility = View.GONE
        bind.autoLevel2Img.visibility = View.GONE

        when (autoPlay) {
            0 -> bind.autoLevel0Img.visibility = View.VISIBLE
            1 -> bind.autoLevel1Img.visibility = View.VISIBLE
            else -> bind.autoLevel2Img.visibility = View.VISIBLE
        }
    }
}
