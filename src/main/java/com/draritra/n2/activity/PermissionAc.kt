/*
 * Shows three status rows (Bluetooth on, fine-location permission granted, system location
 * switched on) and closes itself once enough of them are met. onResume and the state receiver both
 * call refreshStatus. It resets satisfiedCount, lets each update*Button method add one for a met
 * condition and restyle its row, then decides whether to finish. Each row's click listener starts
 * the action that can satisfy it: enabling the adapter, opening location settings, or requesting
 * the permission with a fallback to the app details screen. When DeviceUtils.isDeviceReady() is
 * false, the location rows are hidden and Bluetooth alone is enough to close the screen.
 */
package com.draritra.n2.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.application.N2Application
import com.draritra.n2.utils.DeviceUtils
import com.bluetooth.util.SystemBluetoothManager
import com.priderio.common.LocationUtils
import com.priderio.life.AppResources.ViewIds
import com.priderio.life.R
import com.permissions.request.PermissionRequest

import pl.tajchert.nammu.Nammu

class PermissionAc : AppCompatActivity() {

    /**
     * Both are set in onCreate before any refresh or click reads them. The adapter is fetched once
     * and reused by every Bluetooth status check and by the Bluetooth button's click.
     */
    lateinit var mBluetoothManager: BluetoothManager
    lateinit var mBluetoothAdapter: BluetoothAdapter

    private var jumpTarget: String? = null
    /**
     * Number of met conditions found by the current refreshStatus pass, from 0 to 3. It only means
     * something right after the three update calls, because each pass starts again from 0.
     */
    private var satisfiedCount = 0

    /**
     * Bluetooth or location-provider changes re-run the status check through refreshStatus(). The rows
     * then update without the user leaving the screen, and the screen can close on its own.
     */
    private val stateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED || intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                refreshStatus()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_view)

        jumpTarget = intent.getStringExtra("jumpTarget")

        mBluetoothManager = N2Application.getInstance().getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = mBluetoothManager.adapter

        val mIntentFilter = IntentFilter()
        mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        mIntentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // Registered here and unregistered only in onDestroy, so broadcasts still arrive while the
        // activity is in the background, and a refresh from there can finish it.
        registerReceiver(stateReceiver, mIntentFilter)

        // A device that is not ready needs only Bluetooth, so the hint and both location rows are
        // hidden and the Bluetooth-only view is shown. The second rule in refreshStatus then
        // closes the screen once Bluetooth is on.
        if (!DeviceUtils.isDeviceReady()) {
            findViewById<TextView>(ViewIds.permissionHintText)!!.visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.locationFrame)!!.visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.gpsFrame)!!.visibility = View.GONE
            findViewById<android.view.View>(ViewIds.bluetoothOnlyView)!!.visibility = View.VISIBLE
        }

        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The receiver only covers Bluetooth and location-provider changes, so a permission
        // granted in the dialog or on the app details page is picked up here when the user
        // returns.
        refreshStatus()
    }

    private fun refreshStatus() {
        // Reset first because the update methods increment without checking. For example,
        // Bluetooth and permission met give 2; after GPS is switched on, the next pass counts
        // 1+1+1 = 3 instead of adding onto the old 2.
        satisfiedCount = 0
        updateBluetoothButton()
        updateLocationButton()
        updateGpsButton()
        // All three met: the audio check starts only if a Bluetooth device is already connected,
        // and finish runs 800 ms later, so the restyled rows stay visible briefly.
        if (satisfiedCount == 3) {
            if (SystemBluetoothManager.getInstance().hasConnectedDevices()) {
                BluetoothClientControl.startAudioCheck()
            }
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    this@PermissionAc.finish()
                }, 800)
        }

        // Fallback for devices that are not ready, where Bluetooth alone triggers the same audio
        // check and delayed close. Requiring the count to differ from 3 keeps this from running in
        // a pass where the branch above already fired.
        if (satisfiedCount != 3 && !DeviceUtils.isDeviceReady()) {
            if (isBluetoothEnabled()) {
                if (SystemBluetoothManager.getInstance().hasConnectedDevices()) {
                    BluetoothClientControl.startAudioCheck()
                }
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        this@PermissionAc.finish()
                    }, 800)
            }
        }
    }

    /**
     * Pending rows use CENTER_VERTICAL, which leaves the text at its default horizontal start; met
     * rows are centered both ways.
     */
    private fun setButtonActive(btn: TextView, active: Boolean) {
        btn.gravity = if (active) Gravity.CENTER else Gravity.CENTER_VERTICAL
    }

    /**
     * All three update methods follow one pattern. A met condition adds one to satisfiedCount,
     * disables the button, shows the check icon and applies the filled style with gray text.
     * Otherwise the button is re-enabled, the icon hidden, and the outlined style restored with a
     * state-list text color.
     */
    private fun updateLocationButton() {
        if (isLocationPermissionGranted()) {
            satisfiedCount++
            findViewById<TextView>(ViewIds.locationButton)!!.let {
                setButtonActive(it, false)
                // Disabled once granted, so the button can no longer start another permission
                // request.
                it.isEnabled = false
                findViewById<ImageView>(ViewIds.locationGrantedIcon)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.locationButton)!!.text = getString(R.string.permission_hs_get_location)
                findViewById<TextView>(ViewIds.locationButton)!!.setBackgroundResource(R.drawable.permission_shape_full)
                findViewById<TextView>(ViewIds.locationButton)!!.setTextColor(
                    ContextCompat.getColor(
                        N2Application.getInstance(),
                        R.color.gray
                    )
                )
            }
        } else {
            findViewById<TextView>(ViewIds.locationButton)!!.let {
                setButtonActive(it, true)
                it.isEnabled = true
                findViewById<ImageView>(ViewIds.locationGrantedIcon)!!.visibility = View.GONE
                findViewById<TextView>(ViewIds.locationButton)!!.text = resources.getString(R.string.permission_location)
                findViewById<TextView>(ViewIds.locationButton)!!.setBackgroundResource(R.drawable.permission_shape_stroke)
                findViewById<TextView>(ViewIds.locationButton)!!.setTextColor(
                    ContextCompat.getColorStateList(
                        N2Application.getInstance(),
                        R.color.permission_tap_textcolor
                    )
                )
            }
        }
    }

    private fun updateGpsButton() {
        // The system location switch is checked separately from the app's location permission
        // handled by updateLocationButton, and each adds to the count on its own.
        if (isGpsEnabled()) {
            satisfiedCount++
            findViewById<TextView>(ViewIds.gpsButton)!!.let {
                setButtonActive(it, false)
                findViewById<TextView>(ViewIds.gpsButton)!!.isEnabled = false
                findViewById<ImageView>(ViewIds.gpsGrantedIcon)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.gpsButton)!!.text = getString(R.string.permission_has_get_gps)
                findViewById<TextView>(ViewIds.gpsButton)!!.setBackgroundResource(R.drawable.permission_shape_full)
                findViewById<TextView>(ViewIds.gpsButton)!!.setTextColor(
                    ContextCompat.getColor(
                        N2Application.getInstance(),
                        R.color.gray
                    )
                )
            }
        } else {
            findViewById<TextView>(ViewIds.gpsButton)!!.let {
                setButtonActive(it, true)
                findViewById<TextView>(ViewIds.gpsButton)!!.isEnabled = true
                findViewById<ImageView>(ViewIds.gpsGrantedIcon)!!.visibility = View.GONE
                findViewById<TextView>(ViewIds.gpsButton)!!.text = resources.getString(R.string.permission_open_gps)
                findViewById<TextView>(ViewIds.gpsButton)!!.setBackgroundResource(R.drawable.permission_shape_stroke)
                findViewById<TextView>(ViewIds.gpsButton)!!.setTextColor(
                    ContextCompat.getColorStateList(
                        N2Application.getInstance(),
                        R.color.permission_tap_textcolor
                    )
                )
            }
        }
    }

    private fun updateBluetoothButton() {
        // Reads the adapter's current enabled state, so a refresh right after a state broadcast
        // sees the new value.
        if (isBluetoothEnabled()) {
            satisfiedCount++
            findViewById<TextView>(ViewIds.btButton)!!.let {
                setButtonActive(it, false)
                findViewById<TextView>(ViewIds.btButton)!!.isEnabled = false
                findViewById<ImageView>(ViewIds.btGrantedIcon)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.btButton)!!.text = getString(R.string.permission_has_get_bt)
                findViewById<TextView>(ViewIds.btButton)!!.setBackgroundResource(R.drawable.permission_shape_full)
                findViewById<TextView>(ViewIds.btButton)!!.setTextColor(
                    ContextCompat.getColor(
                        N2Application.getInstance(),
                        R.color.gray
                    )
                )
            }
        } else {
            findViewById<TextView>(ViewIds.btButton)!!.let {
                setButtonActive(it, true)
                findViewById<TextView>(ViewIds.btButton)!!.isEnabled = true
                findViewById<ImageView>(ViewIds.btGrantedIcon)!!.visibility = View.GONE
                findViewById<TextView>(ViewIds.btButton)!!.text = resources.getString(R.string.permission_open_bt)
                findViewById<TextView>(ViewIds.btButton)!!.setBackgroundResource(R.drawable.permission_shape_stroke)
                findViewById<TextView>(ViewIds.btButton)!!.setTextColor(
                    ContextCompat.getColorStateList(
                        N2Application.getInstance(),
                        R.color.permission_tap_textcolor
                    )
                )
            }
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(ViewIds.btButton)!!.setOnClickListener {
            // The resulting ACTION_STATE_CHANGED broadcast reaches stateReceiver, which refreshes
            // the rows without waiting for onResume.
            mBluetoothAdapter.enable()
        }

        findViewById<TextView>(ViewIds.gpsButton)!!.setOnClickListener {
            // Nothing comes back from the settings screen directly. The change arrives through the
            // providers-changed broadcast or through onResume on return.
            LocationUtils.openLocationSettings(N2Application.getInstance())
        }

        findViewById<TextView>(ViewIds.locationButton)!!.setOnClickListener {
            // If the request is denied but the system may still ask again, nothing happens here,
            // and the user can tap the button once more.
            PermissionRequest(this@PermissionAc)
                .request(arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe { permissionResult ->
                    //拒绝并且不再提醒
                    if (!permissionResult.granted && !permissionResult.shouldShowRationale) {
                        // Only a permanent denial reaches the app details page, where the
                        // permission can be granted by hand; onResume re-checks it on return.
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + this@PermissionAc.getPackageName())
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@PermissionAc.startActivity(intent)
                    }
                }
        }
    }

    /**
     * Each of these predicates is read fresh on every refresh with no caching, so the rows always
     * follow the current system state.
     */
    private fun isBluetoothEnabled(): Boolean {
        return mBluetoothAdapter.isEnabled
    }

    private fun isGpsEnabled(): Boolean {
        return LocationUtils.isLocationEnabled(N2Application.getInstance())
    }

    private fun isLocationPermissionGranted(): Boolean {
        return Nammu.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
