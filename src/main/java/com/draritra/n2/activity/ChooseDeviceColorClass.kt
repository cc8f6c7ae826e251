/*
 * Lets the user pick a color for a scanned device model and stores that choice. onCreate loads the
 * device info first. updateColorOptions then swaps the tiles to that model's pictures, hides tiles
 * the model lacks and preselects any stored color, and bindClickListeners wires the taps.
 * applyColor is the one place that sets selectedColor and the highlight. The confirm button saves
 * selectedColor through DeviceConfigStore and reports it to EventTracker, while the EventBus
 * registration lets another component close the screen by posting an IntStringPair with code 0.
 */
package com.draritra.n2.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.draritra.n2.analytics.DeviceConfigStore
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.model.IntStringPair
import com.draritra.n2.utils.DeviceUtils
import com.priderio.device.ScanDeviceInfo
import com.priderio.life.R
import com.priderio.life.binding.ChooseDeviceColorLayoutBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseDeviceColorClass : BaseActivity.N2BaseActivity() {
    lateinit var binding: ChooseDeviceColorLayoutBinding
    /**
     * Stays empty until a tile is tapped or a stored color is applied. Confirm is disabled
     * whenever this value is empty, so this screen never saves an empty color.
     */
    private var selectedColor = ""
    private lateinit var info: ScanDeviceInfo
    /**
     * Holds the "from" extra as text, or "null" when the extra is missing. It decides whether the
     * back button shows and whether the back key works.
     */
    private var fromSource = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseDeviceColorLayoutBinding.inflate(layoutInflater).also { binding = it }.also { setContentView(it.root) }
        EventBus.getDefault().register(this)
        // Must run before updateColorOptions, which reads info in every DeviceUtils check; reading
        // a lateinit before this assignment would throw.
        info = this.getDeviceInfo()
        updateColorOptions()
        bindClickListeners()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Without a "from" extra the back key is swallowed, so a color must be confirmed
        if (keyCode == KeyEvent.KEYCODE_BACK && fromSource == "null") {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun updateColorOptions() {
        // In Kotlin, toString on a null String? returns the text "null", so a missing extra
        // becomes "null". An extra whose value is literally "null" is treated the same way.
        fromSource = intent.getStringExtra("from").toString()
        if (fromSource != "null") {
            binding.backBtn.visibility = View.VISIBLE
        } else {
            binding.backBtn.visibility = View.GONE
        }
        // Purple is hidden by default; only the Eo007 branch shows it again.
        binding.es602DevicePurple.visibility = View.GONE
        // The model checks are separate ifs, not else-ifs. For a model that matches none of them,
        // the layout's own images stay, and if several matched, the last matching branch's images
        // win. Branches that hide the golden tile leave only white and black.
        if (DeviceUtils.isEs303(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.es303_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.es303_color_with_box_black)
        }
        if (DeviceUtils.isEs603(info)) {
            binding.es602DeviceWhite.setImageResource(R.drawable.es603_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.es603_color_with_box_black)
            binding.es602DeviceGolden.setImageResource(R.drawable.es603_color_with_box_golden)
        }
        if (DeviceUtils.isEc302(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.ec302_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.ec302_color_with_box_black)
        }
        if (DeviceUtils.isEh902(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.eh902_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.eh902_color_with_box_black)
        }
        if (DeviceUtils.isHc905(info)) {
            binding.es602DeviceWhite.setImageResource(R.drawable.hc905_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.hc905_color_with_box_black)
            binding.es602DeviceGolden.setImageResource(R.drawable.hc905_color_with_box_golden)
        }
        if (DeviceUtils.isEs605(info)) {
            binding.es602DeviceWhite.setImageResource(R.drawable.es605_color_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.es605_color_black)
            binding.es602DeviceGolden.setImageResource(R.drawable.es605_color_golden)
        }
        if (DeviceUtils.isEf606(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.ef606_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.ef606_color_with_box_black)
        }
        if (DeviceUtils.isEf906(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.ef906_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.ef906_color_with_box_black)
        }

        // Ec305 reuses the ec302 drawables.
        if (DeviceUtils.isEc305(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.ec302_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.ec302_color_with_box_black)
        }

        if (DeviceUtils.isEs903(info)) {
            binding.es602DeviceGolden.visibility = View.GONE
            binding.es602DeviceWhite.setImageResource(R.drawable.es903_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.es903_color_with_box_black)
        }

        if (DeviceUtils.isEo007(info)) {
            binding.es602DevicePurple.visibility = View.VISIBLE

            binding.es602DeviceWhite.setImageResource(R.drawable.eo007_color_with_box_white)
            binding.es602DeviceBlack.setImageResource(R.drawable.eo007_color_with_box_black)
            binding.es602DeviceGolden.setImageResource(R.drawable.eo007_color_with_box_golden)
            binding.es602DevicePurple.setImageResource(R.drawable.eo007_color_with_box_purple)
        }

        // The "" default means no color is stored, so confirm stays disabled until a tile is
        // tapped. A stored value goes through applyColor, which enables confirm and highlights the
        // tile. For example, a stored "black" rings the black tile and sets selectedColor to
        // "black".
        val color = DeviceConfigStore.instance.loadDeviceColor(info, "")
        if (color == "") {
            binding.confirmButton.isEnabled = false
        } else {
            applyColor(color)
        }
    }

    private fun bindClickListeners() {
        binding.es602DeviceWhite.setOnClickListener { applyColor("white") }
        binding.es602DeviceBlack.setOnClickListener { applyColor("black") }
        binding.es602DeviceGolden.setOnClickListener { applyColor("golden") }
        binding.es602DevicePurple.setOnClickListener { applyColor("purple") }
        binding.backBtn.setOnClickListener { finish() }
        binding.confirmButton.setOnClickListener {
            // With no bluetoothDevice the screen closes without saving or reporting anything.
            if(info.bluetoothDevice == null) {
                finish()
                return@setOnClickListener
            }
            DeviceConfigStore.instance.saveDeviceColor(info, selectedColor)
            EventTracker.instance.reportEvent(
                EventTracker.EventName.ChooseHeadsetColor.name,
                selectedColor,
                ""
            )
            finish()
        }
    }

    /**
     * Clears the ring on all four tiles first so at most one is highlighted, then rings the named
     * one. A string outside these four still enables confirm and becomes selectedColor but rings
     * no tile.
     */
    private fun applyColor(color: String) {
        binding.confirmButton.isEnabled = true
        selectedColor = color
        binding.es602DeviceWhite.setBackgroundResource(R.drawable.choose_device_stroke_null)
        binding.es602DeviceBlack.setBackgroundResource(R.drawable.choose_device_stroke_null)
        binding.es602DeviceGolden.setBackgroundResource(R.drawable.choose_device_stroke_null)
        binding.es602DevicePurple.setBackgroundResource(R.drawable.choose_device_stroke_null)
        when (color) {
            "golden" -> binding.es602DeviceGolden.setBackgroundResource(R.drawable.choose_device_stroke_full)

            "purple" -> binding.es602DevicePurple.setBackgroundResource(R.drawable.choose_device_stroke_full)

            "black" -> binding.es602DeviceBlack.setBackgroundResource(R.drawable.choose_device_stroke_full)

            "white" -> binding.es602DeviceWhite.setBackgroundResource(R.drawable.choose_device_stroke_full)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Any posted IntStringPair with code 0 closes this screen; other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        if (message.code == 0) {
            finish()
        }
    }

    companion object
}
