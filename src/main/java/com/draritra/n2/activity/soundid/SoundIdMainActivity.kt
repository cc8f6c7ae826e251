/*
 * Connects a shared sound SDK context to an already open Bluetooth serial socket and then hosts
 * one of two fragments. onCreate gets the context from the application, sets its locale and
 * registers for events. onServiceConnected passes on the headset model and firmware, connects the
 * SDK, and picks the fragment from the "target" extra. An SDK disconnect, a code-0 event or
 * onDestroy each end in a disconnect or finish.
 */
package com.draritra.n2.activity.soundid

import android.bluetooth.BluetoothSocket
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.draritra.n2.activity.BaseActivity
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.device.ProductType
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.model.IntStringPair
import com.priderio.life.R
import com.zalnoria.soundid.sdk.SoundIdApiContext
import com.zalnoria.soundid.sdk.bluetooth.TransportProtocol
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class SoundIdMainActivity : BaseActivity.N2BaseActivity() {

    /**
     * Owned by the application, not this activity; every use goes through ?. so a null context
     * silently skips the SDK call.
     */
    private var apiContext: SoundIdApiContext? = null
    private val serviceUuid = "00001101-0000-1000-8000-00805f9b34fb"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiContext = N2Application.getInstance().soundIdContext
        // "zh-hk" gives Locale("zh_HANT"), "zh-cn" gives Locale("zh_HANS"), and any other value
        // gives "en".
        val language = getResources().getString(R.string.language)
        val locale = when (language) {
            "zh-hk" -> {
                Locale("zh_HANT")
            }

            "zh-cn" -> {
                Locale("zh_HANS")
            }

            else -> {
                Locale("en")
            }
        }

        apiContext?.setLocale(locale)
        setContentView(R.layout.sound_id_main_activity)
        // Because the subscriber is sticky, a code-0 event posted before registration is still
        // delivered here; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        LogHelper.logInfo("onServiceConnected()")
        // Without the service or its SPP manager, nothing is connected and no fragment is shown.
        val bluetoothConnection = mService?.getSppManager() ?: return
        val socket: BluetoothSocket? = bluetoothConnection.socket

        if (socket != null && socket.isConnected) {
            val multiplexer = bluetoothConnection.multiplexer
            // connect needs the multiplexer, so without it the method returns with no fragment and
            // no message.
            if (multiplexer == null) {
                LogHelper.logDebug("inputStreamMultiplexer == null")
                return
            }

            // With no active device the screen stays without a fragment and no message is shown.
            if (BluetoothClientControl.getActiveDevice() != null) {
                // The SDK connects only to a headset whose model and firmware it has been told.
                val headset = mService?.deviceInfo
                if (headset != null) {
                    // An empty firmware version is sent as "0.0.0"; if deviceInfo is null this
                    // step is skipped but connect still runs.
                    apiContext?.setHeadphoneModel(ProductType.getByValue(headset.productType).name,
                        BluetoothClientControl.getDeviceState().version.ifEmpty { "0.0.0" })
                }
                val defaultTransportProtocol = TransportProtocol.Companion.getDefaultForServiceUuid(serviceUuid)
                LogHelper.logDebug("socket.isConnected = " + socket.isConnected)
                // The callback keeps a reference to this activity so it can later disconnect the
                // same context.
                apiContext?.connect(socket, serviceUuid, defaultTransportProtocol, multiplexer, DisconnectCallback(this))

                try {
                    // equals on a possibly null string is false when the extra is missing, so any
                    // other target, or none, shows SoundIdFragment.
                    if (intent.getStringExtra("target").equals("loudness")) {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, LoudnessFragment.newInstance())
                            .commit()
                    } else {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, SoundIdFragment())
                            .commit()
                    }

                } catch (e: Exception) {
                    // Fragment commits can throw if the activity's state was already saved or it
                    // is finishing; the error is only logged.
                    e.printStackTrace()
                    LogHelper.logDebug("此时activity已经销毁了")
                }
            }
        } else {
            // Shown when the socket is null or not connected.
            makeText(getString(R.string.bluetooth_dis_text))
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        LogHelper.logDebug("main received event = ${message.code}")
        // Only code 0 acts, closing the activity; other codes are just logged.
        when (message.code) {
            0 -> {
                finish()
            }
        }
    }

    /**
     * The SDK may invoke this on any thread, so the disconnect is posted to the main looper.
     */
    private class DisconnectCallback(activity: SoundIdMainActivity) : () -> Unit {

        private val activity: SoundIdMainActivity = activity

        override fun invoke() {
            postDisconnect()
        }

        fun postDisconnect() {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                disconnectContext(activity)
            }
        }

        companion object {
            private fun disconnectContext(activity: SoundIdMainActivity) {
                // The context is read when the posted task runs, so a null context means no call
                // is made.
                val ctx = getApiContext(activity)
                ctx?.disconnect()
            }

            private fun getApiContext(activity: SoundIdMainActivity): SoundIdApiContext? {
                return activity.apiContext
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs even if connect never happened.
        apiContext?.disconnect()
        EventBus.getDefault().unregister(this)
    }
}
