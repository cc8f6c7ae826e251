/*
 * Shows a help screen with a grant guide matched to the device brand, and a button that opens the
 * app's settings. setupHelpViews runs once from onCreate: it wires the settings and back buttons
 * first, then makes exactly one guide layout visible.
 */
package com.draritra.n2.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.draritra.n2.utils.DeviceUtils
import com.priderio.life.AppResources.ViewIds
import com.priderio.life.R

import java.util.Locale

class PermissionHelpActivity : com.draritra.n2.activity.BaseActivity.N2BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_help_activity)
        setupHelpViews()
    }

    private fun setupHelpViews() {
        findViewById<TextView>(ViewIds.openSettingsButton)!!.setOnClickListener(this::openVendorSettings)
        findViewById<ImageView>(ViewIds.backButton)!!.setOnClickListener { this@PermissionHelpActivity.finish() }
        // The brand is lowercased before matching, so "Xiaomi" and "XIAOMI" both select the xiaomi
        // guide. Huawei and honor share the default guide with every brand not listed.
        when (DeviceUtils.getBrand().lowercase(Locale.getDefault())) {
            "vivo" -> {
                findViewById<ConstraintLayout>(ViewIds.vivoGuide)!!.visibility = View.VISIBLE
                return
            }

            "xiaomi", "redmi" -> {
                findViewById<ConstraintLayout>(ViewIds.xiaomiGuide)!!.visibility = View.VISIBLE
                return
            }

            "oppo" -> {
                findViewById<ConstraintLayout>(ViewIds.oppoGuide)!!.visibility = View.VISIBLE
                return
            }

            "huawei", "honor" -> {
                findViewById<ConstraintLayout>(ViewIds.defaultGuide)!!.visibility = View.VISIBLE
                return
            }

            "samsung" -> {
                findViewById<ConstraintLayout>(ViewIds.samsungGuide)!!.visibility = View.VISIBLE
                return
            }

            else -> {
                findViewById<ConstraintLayout>(ViewIds.defaultGuide)!!.visibility = View.VISIBLE
                return
            }
        }

    }

    /**
     * The view parameter only exists to fit the click-listener signature used by the method
     * reference; DeviceUtils decides which settings screen opens.
     */
    private fun openVendorSettings(view: View) {
        DeviceUtils.openAppSettings()
    }


}
