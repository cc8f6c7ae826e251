/*
 * Drives the headset home screen: it shows the connected device's battery, firmware version,
 * noise-reduction mode, game mode, 3D audio and sleep or music mode, and opens the feature screens
 * behind each entry. Device replies arrive as IntStringPair events on the main thread in
 * onGetMessage, which reads BluetoothClientControl's shared device state and redraws the matching
 * control. Local broadcasts reach deviceReceiver, which handles firmware-update dialogs. Taps pass
 * checkBluetoothConnected, cache a target value in that device state and send a CommandBuilder
 * frame through the host activity. After a handshake reply, a 500 ms timer drains CommandBuilder's
 * command queue one frame per tick.
 */
package com.draritra.n2.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.draritra.n2.activity.AutoPlayActivity
import com.draritra.n2.activity.BaseActivity.N2BaseActivity as BaseActivity
import com.draritra.n2.activity.BtModeSetting
import com.draritra.n2.activity.CustomEQActivity
import com.draritra.n2.activity.ESS3001TOtaActivity
import com.draritra.n2.activity.EqSettingActivity
import com.draritra.n2.activity.MainActivity
import com.draritra.n2.activity.MajorEQActivity
import com.draritra.n2.activity.OperationCustomActivity
import com.draritra.n2.activity.OperationSettingActivity
import com.draritra.n2.activity.PermissionAc
import com.draritra.n2.activity.PermissionHelpActivity
import com.draritra.n2.activity.PresetEQActivity
import com.draritra.n2.activity.es901_ota.ES901OperationCustomActivity
import com.draritra.n2.activity.sleepbeans.SleepPlayActivity
import com.draritra.n2.activity.sleepbeans.SleepSongPlayAc
import com.draritra.n2.activity.soundid.SoundIdMainActivity
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.analytics.CommandBuilder
import com.draritra.n2.analytics.DeviceConfigStore
import com.draritra.n2.analytics.DeviceImages
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.click.DebouncedClickListener
import com.draritra.n2.application.N2Application
import com.draritra.n2.spp.ByteUtils
import com.draritra.n2.equalizer.EqualizerViewModel
import com.draritra.n2.equalizer.StatusViewModel
import com.draritra.n2.equalizer.TitleViewModel
import com.draritra.n2.equalizer.UiEntity
import com.draritra.n2.fota.ES602OtaClass
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.model.IntStringPair
import com.draritra.n2.device.ProductType
import com.draritra.n2.n2_ble.bluetooth.ble.CmdContent
import com.draritra.n2.services.N2Service
import com.draritra.n2.utils.DeviceActivityRouter
import com.draritra.n2.utils.FrameBuilder
import com.draritra.n2.utils.Ess3001OtaManager
import com.draritra.n2.utils.LanguageUtils
import com.draritra.n2.utils.LoadingDialogs
import com.draritra.n2.utils.ReductionSettings
import com.draritra.n2.utils.TWSUtils
import com.draritra.equalizer.view.NormalDialogFragment
import com.draritra.equalizer.view.NecessaryOtaDialog
import com.draritra.equalizer.view.OtaDialog
import com.draritra.equalizer.view.OtaFileSystemDialog
import com.bluetooth.util.BluetoothUtil
import com.fota.device.update.core.ES602OtaManager
import com.priderio.common.Logger2
import com.priderio.common.NetworkUtils
import com.priderio.common.SharedPrefs
import com.priderio.common.StoragePaths
import com.priderio.network.ApiRequests
import com.priderio.network.UrlCallback
import com.priderio.device.ScanDeviceInfo
import com.priderio.life.R
import com.priderio.life.binding.HomeBinding
import com.priderio.life.bluetooth.command.CommandType
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Expects a BaseActivity host for commands and toasts. showSoundIdTest also casts the host to
 * MainActivity, so the fragment is built for that host.
 */
class HomeFragment : Fragment() {

    /**
     * Replaced in each onCreateView, so every method that touches views reads the current
     * inflation.
     */
    lateinit var binding: HomeBinding
    /**
     * Fragment-scoped. It holds the battery text either as one percent such as "80" or as a
     * left#right pair such as "80#75", and updateTwsBattery parses that text.
     */
    lateinit var batteryViewModel: TitleViewModel
    /**
     * Scoped to the host activity, so other fragments of that activity share it. Only the
     * handshake branch of onGetMessage writes to it, setting status shakeHands.
     */
    lateinit var operation: StatusViewModel
    /**
     * Emits the UiEntity visibility flags that updateViews applies. refreshOperationState and the
     * GETEQ reply ask it to recompute.
     */
    lateinit var uiModel: EqualizerViewModel

    /**
     * Firmware version code taken from the device state. 0 means not yet known, and
     * checkDeviceUpdate returns early while it is 0. It is set by the GETBLEVERSION reply and by
     * refreshDeviceStatus.
     */
    private var deviceVersion = 0
    /**
     * Set only by the is-latest broadcast for ESS3001T devices. The restore-file-system broadcast
     * is ignored until this is true.
     */
    private var restoringFileSystem = false
    /**
     * Counts handshake resends for E1022 devices that report a side battery of 0.
     * refreshDeviceStatus stops scheduling resends at 3, and event code 2 resets the count to 0.
     */
    private var retryCount = 0

    /**
     * Kept so that the refresh broadcast can dismiss the last firmware dialog that deviceReceiver
     * built.
     */
    private var updateDialog: OtaDialog? = null
    /**
     * Holds the popup selector's image views in the order that the level-to-position division in
     * updatePopViews expects.
     */
    private var popViews: MutableList<View> = ArrayList()
    /**
     * Holds the running command-queue timers. It is cleared, never disposed, so a later handshake
     * can add a new timer to it.
     */
    private val commandDisposables = CompositeDisposable()

    /**
     * Filled on first use and reused afterwards. prepareReductionViews makes every listed view
     * visible before the device rules hide some of them.
     */
    private var reductionViews: MutableList<View> = ArrayList()

    /**
     * One dialog instance shared by both file-system update paths in deviceReceiver. Each path
     * sets its own listener before showing it.
     */
    private val otaHelper: OtaFileSystemDialog = OtaFileSystemDialog.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver is registered inside the same EventBus check, so recreating the view does
        // not register it twice. onDestroy undoes both registrations.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            val filter = IntentFilter()
            filter.addAction("com.priderio.music.app.smart.update.device.version.value")
            filter.addAction("action.ota.refresh")
            filter.addAction("action.ota.is.latest")
            filter.addAction("action.ota.stage.restore.file.system")
            N2Application.getInstance().getLocalBroadcastManager().registerReceiver(deviceReceiver, filter)
        }

        // The ViewModels must exist before the observers below. bindAllListeners runs last, so the
        // listeners attach to this binding.
        operation = ViewModelProvider(requireActivity()).get(
            StatusViewModel::class.java)
        batteryViewModel = ViewModelProvider(this).get(
            TitleViewModel::class.java)
        uiModel = ViewModelProvider(this).get(
            EqualizerViewModel::class.java)

        // Both observers follow the view lifecycle. A newly created view gets the latest battery
        // text and UiEntity again when it starts observing.
        batteryViewModel.getTitle().observe(viewLifecycleOwner) { battery: String? -> updateTwsBattery(battery) }
        uiModel.getInfoData().observe(viewLifecycleOwner) { model: UiEntity? -> updateUi(model) }

        bindAllListeners()
    }

    /**
     * Each return to the screen does three things: it refreshes the device-dependent views, may
     * query the battery, and pushes the current device status to the views.
     */
    override fun onResume() {
        super.onResume()

        // The one-second delay runs in lifecycleScope, so it is cancelled if the fragment is
        // destroyed first. After the delay, showSoundIdTest may open the guide or the sound id
        // offer.
        lifecycleScope.launch {
            delay(1000L)
            showSoundIdTest()
        }

        refreshOperationState()
        val deviceState = BluetoothClientControl.getDeviceState()
        // A battery query is sent only when the device type needs one and at least one side still
        // reads 0. For example, left 80 and right 0 sends the query.
        if (TWSUtils.needsBatteryQuery(deviceInfo) && (deviceState.leftBattery == 0 || deviceState.rightBattery == 0)) {
            val data = CommandBuilder.buildBatteryQuery(deviceInfo)
            sendCmd(data)
        }
        // refreshDeviceStatus returns at once unless the connection state is 2.
        refreshDeviceStatus()
    }

    /**
     * Unregisters both listeners from onViewCreated. This runs in onDestroy, not onDestroyView, so
     * events can still arrive between the two.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        N2Application.getInstance().getLocalBroadcastManager().unregisterReceiver(deviceReceiver)
    }

    /**
     * Picks the parse by the presence of #. "80#75" sets left to 80 and right to 75 through
     * updateBatteryText, while "80" sets only the left row. A null value leaves the views
     * unchanged.
     */
    private fun updateTwsBattery(battery: String?) {
        if (battery != null) {
            if (battery.contains("#")) {
                updateBatteryText(battery)
            } else {
                val data = battery.toInt()
                setBatteryProgress(data, binding.lBattery, binding.lProgress)
            }
        }
    }

    /**
     * A null model is logged and ignored, so the views keep their last state.
     */
    private fun updateUi(model: UiEntity?) {
        LogHelper.logDebug("ui.model = $model")
        if (model != null) {
            updateViews(model)
        }
    }

    @Synchronized
    private fun updateViews(model: UiEntity) {
        binding.onemoreEqCurrent.setText(model.eq)
        binding.headsetName.setText(model.deviceName)
        if (TWSUtils.isEs303(deviceInfo)) {
            binding.gameModeTv.setText(getString(R.string.es303_game_mode))
        }
        // For long-text or wide-text languages, the auto-play status label is hidden whatever the
        // model says.
        if (LanguageUtils.isLongTextLanguage() || LanguageUtils.isWideTextLanguage()) {
            binding.onemoreAutoStates.setVisibility(View.GONE)
        }
        // Custom-EQ devices show no preset name next to the EQ entry, so the text set just above
        // is cleared.
        if (TWSUtils.isCustomEqDevice(deviceInfo)) {
            binding.onemoreEqCurrent.setText("")
        }
        binding.onemoreEq.setVisibility(model.eqShow)
        binding.checkBoxCover.setVisibility(model.otaShow)
        binding.onemoreMusics.setVisibility(model.musicsShow)
        binding.onemoreAuto.setVisibility(model.autoPlayShow)
        binding.onemoreSleepbeans.setVisibility(model.sleepShow)
        binding.onemoreOperateSet.setVisibility(model.customShow)
        binding.extraEntry.setVisibility(model.extraVisibility)
        binding.majorEq.setVisibility(model.majorEqVisibility)
        // The device-specific entries below are only adjusted when a device is known. With none,
        // they keep their previous visibility.
        val device = deviceInfo
        if (device != null) {
            // soundIdShow is compared with 0. Since View.VISIBLE is also 0, a value of 0 shows the
            // entry and any other value hides it.
            if (model.soundIdShow == 0) {
                binding.soundId.setVisibility(View.VISIBLE)
            } else {
                binding.soundId.setVisibility(View.GONE)
            }
            if (TWSUtils.hasLoudness(device)) {
                binding.loundness.setVisibility(View.VISIBLE)
            } else {
                binding.loundness.setVisibility(View.GONE)
            }
            // When the device has a BT mode setting screen, its entry replaces the mode switch.
            // Otherwise the model decides whether the switch shows.
            if (TWSUtils.hasBtModeSetting(device)) {
                binding.onemoreBtModeSetting.setVisibility(View.VISIBLE)
                binding.modeSwitch.setVisibility(View.GONE)
            } else {
                binding.onemoreBtModeSetting.setVisibility(View.GONE)
                binding.modeSwitch.setVisibility(model.modeSwitchVisibility)
            }
            if (TWSUtils.hasHighDefinitionMode(device)) {
                binding.highDefinitionMode.setVisibility(View.VISIBLE)
            } else {
                binding.highDefinitionMode.setVisibility(View.GONE)
            }
            // Both sleep titles share one string, chosen by device type.
            val title = if (TWSUtils.showListeningTitle(device)) {
                getResources().getString(R.string.sleepbeans_songs_title)
            } else {
                getResources().getString(R.string.sleepbeans_songs_title2)
            }
            binding.sleepSongsTitle.setText(title)
            binding.sleepMusicTitle.setText(title)
            if (TWSUtils.hasUserGuide(device)) {
                binding.onemoreGuide.setVisibility(View.VISIBLE)
            } else {
                binding.onemoreGuide.setVisibility(View.GONE)
            }
            // These product checks replace model.eqShow set above. showSleepModeView, called
            // next, may replace them again based on firmware version.
            if (device.productType == ProductType.ES901.type) {
                binding.onemoreEq.setVisibility(View.GONE)
            } else if (device.productType == ProductType.ES901_EQ.type) {
                binding.onemoreEq.setVisibility(View.VISIBLE)
            }
            showSleepModeView()
        }
        // These flags apply whether or not a device is known.
        binding.onemoreGameMode.setVisibility(model.gameModeShow)
        binding.clickToCheckOverlay.setVisibility(model.popupOpenShow)
        binding.onemore3dAudio.setVisibility(model.onemore3dAudioShow)
        binding.permissionLayout.setVisibility(model.popupGuideShow)
        binding.onemoreMusicFestival.setVisibility(model.musicFestivalVisibility)
        binding.onemoreReductionParent.setVisibility(model.reductionParentShow)
        binding.onemoreSleepModus.setVisibility(model.sleepModeShow)
        binding.onemoreSleepMonitor.setVisibility(model.sensorShow)
        // Overrides the reduction parent set just above. Adaptive-reduction devices use the
        // separate adaptive layout and hide the normal parent; all other devices do the reverse.
        // At most one of the two layouts shows.
        if (TWSUtils.hasAdaptiveReduction(deviceInfo)) {
            binding.onemoreReductionParent.setVisibility(View.GONE)
            binding.reductionLayoutAdaptive.setVisibility(model.reductionParentShow)
        } else {
            binding.onemoreReductionParent.setVisibility(model.reductionParentShow)
            binding.reductionLayoutAdaptive.setVisibility(View.GONE)
        }
    }

    /**
     * The default of true shows the popup. The visibility is written only when it differs from
     * what isSleepPlayVisible reports.
     */
    private fun setSleepPlayVisible(isVisible: Boolean = true) {
        if (isSleepPlayVisible() != isVisible) {
            binding.popViewParent.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
    }

    private fun hideSleepPlay() {
        setSleepPlayVisible(false)
    }

    private fun isSleepPlayVisible(): Boolean {
        // Returns false for any device that is neither popup nor compact ANC, whatever the view
        // shows. On those devices hideSleepPlay never touches the popup, while a show request
        // always sets it visible.
        return if (TWSUtils.isPopupAncDevice(deviceInfo) || TWSUtils.isCompactAncDevice(deviceInfo)) {
            binding.popViewParent.getVisibility() == View.VISIBLE
        } else false
    }

    private fun prepareReductionViews() {
        // Builds the list of twelve reduction views only once. The loop then resets all of them to
        // VISIBLE, so updateRecyclerViewVisible always starts from the full set and only hides.
        if (reductionViews.isEmpty()) {
            reductionViews.add(binding.reductionCloseTv)
            reductionViews.add(binding.reductionStrong)
            reductionViews.add(binding.reductionStrongTv)
            reductionViews.add(binding.reductionMild)
            reductionViews.add(binding.reductionMildTv)
            reductionViews.add(binding.reductionPassthrough)
            reductionViews.add(binding.reductionPassthroughTv)
            reductionViews.add(binding.reductionWnr)
            reductionViews.add(binding.reductionWnrTv)
            reductionViews.add(binding.reductionCloseEs603)
            reductionViews.add(binding.reductionCloseTvEs603)
            reductionViews.add(binding.reductionClose)
        }
        for (view in reductionViews) {
            view.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Each rule below only hides or relabels views, so a view hidden by any matching rule stays
     * hidden. Example for a compact ANC device: WNR is hidden by the first rule; mild is hidden
     * and strong relabelled; then the normal close pair is hidden in favour of the ES603 pair.
     */
    private fun updateRecyclerViewVisible(device: ScanDeviceInfo) {
        prepareReductionViews()
        // The strong label is reset to its default first. A rule below that relabels it wins, and
        // a device matching no rule keeps the default.
        binding.reductionStrongTv.setText(getString(R.string.es901_onemore_noise_reduction_mode_25_text))
        if (TWSUtils.lacksWnr(device) || TWSUtils.isPopupAncDevice(device) || TWSUtils.isCompactAncDevice(device)) {
            binding.reductionWnr.setVisibility(View.GONE)
            binding.reductionWnrTv.setVisibility(View.GONE)
        }

        if (TWSUtils.isCompactAncDevice(device)) {
            binding.reductionMild.setVisibility(View.GONE)
            binding.reductionMildTv.setVisibility(View.GONE)
            binding.reductionStrongTv.setText(getString(R.string.es602_anc_strong))
        }
        if (TWSUtils.usesWnrSwitch(device)) {
            binding.reductionPassthrough.setVisibility(View.GONE)
            binding.reductionPassthroughTv.setVisibility(View.GONE)
        }
        if (TWSUtils.isAncOnly(device)) {
            binding.reductionClose.setVisibility(View.GONE)
            binding.reductionCloseTv.setVisibility(View.GONE)
            binding.reductionWnr.setVisibility(View.GONE)
            binding.reductionWnrTv.setVisibility(View.GONE)
            binding.reductionMild.setVisibility(View.GONE)
            binding.reductionMildTv.setVisibility(View.GONE)
            binding.reductionStrongTv.setText(getString(R.string.es602_anc_strong))
        }
        if (TWSUtils.isPopupAncDevice(device)) {
            binding.reductionMild.setVisibility(View.GONE)
            binding.reductionMildTv.setVisibility(View.GONE)
            binding.reductionStrongTv.setText(getString(R.string.es602_anc_strong))
            binding.reductionPassthroughTv.setText(getString(R.string.pth_mode))
            binding.popViewAdaptionTv.setText(getString(R.string.fit_auto))
        }

        // Popup and compact ANC devices lose the normal close pair. All other devices lose the
        // ES603 close pair.
        if (TWSUtils.isPopupAncDevice(device) || TWSUtils.isCompactAncDevice(device)) {
            binding.reductionClose.setVisibility(View.GONE)
            binding.reductionCloseTv.setVisibility(View.GONE)
        } else {
            binding.reductionCloseEs603.setVisibility(View.GONE)
            binding.reductionCloseTvEs603.setVisibility(View.GONE)
        }

        // Devices that report only one battery value lose WNR and mild, and use the ANC strong
        // label.
        if (TWSUtils.reportsLeftBatteryOnly(device) || TWSUtils.reportsPrimaryBatteryOnly(device)) {
            binding.reductionWnr.setVisibility(View.GONE)
            binding.reductionWnrTv.setVisibility(View.GONE)
            binding.reductionMild.setVisibility(View.GONE)
            binding.reductionMildTv.setVisibility(View.GONE)
            binding.reductionStrongTv.setText(getString(R.string.es602_anc_strong))
        }
    }

    // marks the selected level in the reduction popup
    private fun updatePopViews(index: Int) {
        // Only levels 1, 2 and 4 have a popup position. Any other level, including 0 for off,
        // hides the popup if it shows and returns.
        if (index != 1 && index != 2 && index != 4) {
            if (isSleepPlayVisible()) {
                hideSleepPlay()
            }
            return
        }
        // popViews is rebuilt on every call, so its size (two or four) follows the current device
        // type. The division at the position lookup must match that size, or the lookup goes
        // out of range.
        popViews.clear()
        if (popViews.isEmpty()) {
            // Compact ANC devices get two positions and lose the middle row. All other devices get
            // four positions and show the middle row.
            if (TWSUtils.isCompactAncDevice(deviceInfo)) {
                popViews.add(binding.popViewStrong)
                popViews.add(binding.popViewWnr)
                binding.popViewParentMiddle.setVisibility(View.GONE)
            } else {
                popViews.add(binding.popViewStrong)
                popViews.add(binding.popViewMiddle)
                popViews.add(binding.popViewWnr)
                popViews.add(binding.popViewAdaption)
                binding.popViewParentMiddle.setVisibility(View.VISIBLE)
            }
        }
        for (view in popViews) {
            (view as ImageView).setImageResource(R.drawable.shape_pop_view_unckecked)
        }
        // Four-position device: level 1 marks position 0, level 2 marks 1 and level 4 marks 2; the
        // adaption position is never marked here. Compact device: levels 1 and 2 both mark
        // position 0, and level 4 marks position 1.
        val position = index / (if (!TWSUtils.isCompactAncDevice(deviceInfo)) 2 else 4)
        (popViews[position] as ImageView).setImageResource(R.drawable.pop_view_item_checked)
        // The popup is shown after marking, and only if it is hidden, so repeated replies do not
        // set it again.
        if (!isSleepPlayVisible()) {
            setSleepPlayVisible()
        }
    }

    private fun showToast(message: String) {
        // Does nothing once the fragment is detached. Otherwise the host must be a BaseActivity.
        if (activity == null) {
            return
        }
        (activity as BaseActivity).makeText(message)
    }

    private fun sendCmd(data: ByteArray) {
        // Every command from this fragment goes through the host BaseActivity. While detached, the
        // frame is dropped without any error.
        if (activity != null) {
            (activity as BaseActivity).sendCmd(data)
        }
    }

    private fun getBatteryDrawable(percent: Int): Drawable? {
        // Threshold example: 20 and below get the red bar, 21 and above the black one. The
        // application context is used, so this also works while detached.
        return ContextCompat.getDrawable(
            N2Application.getInstance(),
            if (percent > 20) R.drawable.my_onemore_battery_progress_black else R.drawable.my_onemore_battery_progress_red)
    }

    /**
     * Draws the charging box battery. A reported 1 is drawn as 10 so the bar stays visible, red
     * because 10 is at most 20. The text is blank below 10, so 1 shows no percentage while 50
     * shows "50%". Exceptions from the views are swallowed.
     */
    private fun setBoxBattery(percent: Int, tvBattery: TextView, progressBar: ProgressBar) {
        try {
            Logger2.trace("setBoxBattery percent = $percent")
            progressBar.setProgressDrawable(getBatteryDrawable(if (percent == 1) 10 else percent))
            progressBar.setProgress(if (percent == 1) 10 else percent)
            val name = if (percent > 9) "$percent%" else ""
            tvBattery.setText(name)
        } catch (e: Exception) {
        }
    }

    private fun setBatteryProgress(pct: Int, tv: TextView, progressBar: ProgressBar) {
        var pct = pct
        // Returns without touching the views when no device is known. A positive value shows the
        // percentage and hides the connect button. A value of 0 or less picks a text by connection
        // state.
        val deviceInfo = deviceInfo ?: return
        // Devices needing the offset show 10 points more while connected, capped at 100. Example:
        // 85 becomes 95, and 95 becomes 100.
        if (TWSUtils.needsBatteryOffset(deviceInfo) && BluetoothClientControl.getConnection() == 2) {
            pct = minOf(pct + 10, 100)
        }
        try {
            progressBar.setProgressDrawable(getBatteryDrawable(pct))
            progressBar.setProgress(pct)

            if (pct > 0) {
                tv.setText("$pct%")
                binding.goConnectBtn.setVisibility(View.GONE)
            } else {
                val deviceState = BluetoothClientControl.getDeviceState()
                // States 4 and 5, or state 0 while not reconnecting, show the disconnected text
                // and offer the connect button, which opens the Bluetooth flow.
                if ((BluetoothClientControl.getConnection() == 0 && !BluetoothClientControl.reconnecting) || BluetoothClientControl.getConnection() == 4 || BluetoothClientControl.getConnection() == 5) {
                    tv.setText(getString(R.string.battery_disconnect))
                    binding.goConnectBtn.setVisibility(View.VISIBLE)
                } else if (BluetoothClientControl.getConnection() == 2 && (deviceState.leftBattery > 0 || deviceState.rightBattery > 0)) {
                    tv.setText(getString(R.string.battery_disconnect))
                    binding.goConnectBtn.setVisibility(View.GONE)
                } else {
                    // Any other case shows the connecting text. Examples are state 0 during a
                    // reconnect, state 2 with both sides at 0, or states such as 1 or 3.
                    tv.setText(R.string.bluetooth_status_connecting)
                    binding.goConnectBtn.setVisibility(View.GONE)
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo(e.message)
        }
    }

    private fun updateBatteryText(battery: String) {
        // Expects at least two #-separated integers. The first drives the lBattery row and the
        // second the twsR row. "0#0" from resetDeviceState sends both rows down the 0-or-less
        // path.
        val batteryNum = battery.split("#".toRegex()).toTypedArray()
        var data = batteryNum[0].toInt()
        setBatteryProgress(data, binding.lBattery, binding.lProgress)
        val batteryNumR = battery.split("#".toRegex()).toTypedArray()
        data = batteryNumR[1].toInt()
        setBatteryProgress(data, binding.twsRBattery, binding.twsRProgress)
    }

    /**
     * Offline fallback for ES602 devices. It finds the newest downloaded image and starts the
     * ES602 update screen when that image is newer than the device. It returns true only when that
     * screen was started; otherwise the caller goes on to the online check.
     */
    private fun tryOtaUpdate(show: Boolean): Boolean {

        // Only forced checks reach the local file search, because the automatic check passes
        // false.
        if (!show) {
            return false
        }

        val deviceInfo = deviceInfo ?: return false

        // With a network available, the online check is used instead, even for ES602.
        if (deviceInfo.productType == ProductType.ES602.type && !NetworkUtils.isNetworkAvailable(activity)) {
            val dir = File(StoragePaths.getDownloadDir(activity))
            if (!dir.exists()) return false

            val files = dir.listFiles()
            var maxVersion = 0
            if (files != null) {
                for (f in files) {
                    val otaFileName = f.getName()
                    LogHelper.logDebug("otaFileName item = $otaFileName")

                    // Name example: "ES602_123.bin" gives the prefix "ES602_123" and version 123.
                    // A non-numeric part such as "ES602_beta.bin" leaves the version at 0.
                    if (otaFileName.startsWith("ES602_") && otaFileName.endsWith(".bin")) {
                        val prefix = otaFileName.split(".")[0]
                        val versionStr = prefix.substring(6, prefix.length)
                        LogHelper.logDebug("otaFileName version = $versionStr")
                        var ver = 0
                        try {
                            ver = versionStr.toInt()
                        } catch (e: Exception) {
                        }

                        // Keeps the highest version across all matching files. With no matching
                        // file, maxVersion stays 0.
                        if (ver > maxVersion) {
                            maxVersion = ver
                        }
                    }
                }
            }
            LogHelper.logDebug("final version = $maxVersion")
            LogHelper.logDebug("versionCode = $deviceVersion")

            // Example: files for 120 and 130 with deviceVersion 125 start the update with 130 in
            // the version extra. With deviceVersion 130, nothing starts and false is returned.
            if (maxVersion > deviceVersion) {
                ES602OtaManager.init(N2Application.getInstance())
                val intent = Intent(activity, ES602OtaClass::class.java)
                intent.putExtra("version", maxVersion)
                startActivity(intent)
                return maxVersion > 0
            }
        }
        return false
    }

    /**
     * force is true only for the tap on the update entry; automatic calls come from the version
     * reply and from refreshDeviceStatus. Automatic calls show no loading dialog or toasts and can
     * only reveal the new-version badge.
     */
    private fun checkDeviceUpdate(force: Boolean = false) {
        // in case activity already detached
        if (activity == null || deviceVersion == 0) return

        // local ota file
        if (tryOtaUpdate(force)) {
            return
        }

        // check version
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (force) {
                showToast(getString(R.string.please_check_the_network))
            }
            return
        }

        // An automatic check is skipped once the application already holds firmware info. A forced
        // check always asks the server.
        if (!force) {
            val checkVersion = N2Application.getInstance().getFirmwareInfo()
            if (checkVersion != null) {
                return
            }
        }

        if (force) {
            LoadingDialogs.showLoading(activity)
        }
        // Both callbacks hide the loading dialog. Success is decided by the firmware info the
        // application holds afterwards, not by the response text.
        ApiRequests.checkDeviceVersion(deviceVersion, object : UrlCallback {

            override fun onFailure() {
                binding.otaHasNewversion.setVisibility(View.GONE)
                LoadingDialogs.hideLoading()
                if (isAdded && force) {
                    showToast(getString(R.string.update_status_no))
                }
            }

            override fun onSuccess(response: String) {
                LoadingDialogs.hideLoading()

                val checkVersion = N2Application.getInstance().getFirmwareInfo()
                // With firmware info present, the version-value broadcast lets deviceReceiver
                // decide whether to show the update dialog. A forced check also opens the update
                // screen straight away.
                if (checkVersion != null) {
                    LogHelper.logDebug("check version = $checkVersion")
                    N2Application.getInstance().getLocalBroadcastManager()
                        .sendBroadcast(Intent("com.priderio.music.app.smart.update.device.version.value"))
                    // start ota
                    if (force) {
                        startActivity(
                            Intent(
                                activity,
                                DeviceActivityRouter.getOtaActivityClass()
                            )
                        )
                    } else {
                        // An automatic check shows the badge only when volumeLevel of the firmware
                        // info is above deviceVersion, for example 130 against 125.
                        if (checkVersion.volumeLevel > deviceVersion) {
                            binding.otaHasNewversion.setVisibility(View.VISIBLE)
                        }
                    }
                } else {
                    // Null info is treated as already latest. The is-latest broadcast lets
                    // deviceReceiver start the ESS3001T file-system step.
                    LogHelper.logDebug("check version = null")
                    binding.otaHasNewversion.setVisibility(View.GONE)
                    N2Application.getInstance().getLocalBroadcastManager()
                        .sendBroadcast(Intent("action.ota.is.latest"))
                    if (force && isAdded) {
                        showToast(getString(R.string.update_status_no))
                    }
                }
            }
        })
    }

    /**
     * Read from the application on every access, so two reads in one method can differ. Methods
     * that need one consistent value copy it into a local first.
     */
    private val deviceInfo: ScanDeviceInfo?
        get() = N2Application.getInstance().getDeviceInfo()

    private fun refreshOperationState() {
        // Returns at once when no device is known. The isInitialized check below covers a call
        // made before onViewCreated has set uiModel.
        val device = deviceInfo ?: return

        refreshDeviceInfo()
        if (this::uiModel.isInitialized) {
            uiModel.updateEqPreset()
            uiModel.updateFeatures(deviceInfo)
        }
        updateRecyclerViewVisible(device)
        if (TWSUtils.isTws(device)) {
            binding.headsetTwsBattery.setVisibility(View.VISIBLE)
        }
        // Uses the right bar's drawn value. An E1026 device whose right bar reads 99 counts as the
        // low version, which hides the left label and the right row. This matches what
        // refreshDeviceStatus does when both sides read 99.
        val progress = binding.twsRProgress.getProgress()
        val isLowVersion = TWSUtils.isE1026(device) && progress == 99
        binding.tvBatLeft.setVisibility(if (TWSUtils.isTws(device) && !isLowVersion) View.VISIBLE else View.GONE)
        binding.headsetTwsRBattery.setVisibility(if (!TWSUtils.isTws(device) || isLowVersion) View.GONE else View.VISIBLE)
        // For ESS3001T devices, every refresh (from onResume or event 11) calls startOta with the
        // device id.
        if (TWSUtils.isEss3001t(device)) {
            Ess3001OtaManager.getInstance().startOta(device.deviceId)
        }
    }

    /**
     * show device image, device name
     */
    private fun refreshDeviceInfo() {
        // The image needs only a known device. The name goes through uiModel, so it waits until
        // onViewCreated has run.
        val device = deviceInfo
        if (device != null) {
            DeviceImages.setDeviceImage(binding.onemoreHeadsetImg, device)
        }
        if (!this::uiModel.isInitialized) return
        uiModel.updateName(deviceInfo)
    }

    private fun resetDeviceState() {
        // The battery title keeps the shape updateTwsBattery expects: "0#0" for TWS devices and
        // "0" for others.
        if (!this::batteryViewModel.isInitialized) return
        if (TWSUtils.isTws(deviceInfo)) {
            batteryViewModel.setTitle("0#0")
        } else {
            batteryViewModel.setTitle("0")
        }
        // A box battery of 0 leaves the bar at 0 and the text blank.
        setBoxBattery(0, binding.twsCBattery, binding.twsCProgress)
        binding.otaNewVersion.setText("")
        binding.onemoreEqCurrent.setText("")
        binding.headsetTwsCBattery.setVisibility(View.GONE)
        binding.otaHasNewversion.setVisibility(View.GONE)

        // Game mode, 3D audio and sleep monitor are shown as off, the popup is hidden, and
        // reduction is drawn at index 0.
        setGameModeView(0)
        setD3AudioView(0)
        setSoundSwitchChecked(0, 1)
        hideSleepPlay()
        setReductionView(0)
    }

    private fun enableOperationButtons() {
        // Enables only in state 2. A call while not connected leaves the cover in place.
        if (BluetoothClientControl.getConnection() == 2) {
            binding.sleepModeCb.setEnabled(true)
            binding.musicMode.setEnabled(true)
            binding.operateCover.setVisibility(View.GONE)
        }
    }

    /**
     * The cover blocks taps on the sleep and music entries. Tapping the cover only runs
     * checkBluetoothConnected to show the connection toast.
     */
    private fun disableOperationButtons() {
        binding.sleepModeCb.setEnabled(false)
        binding.musicMode.setEnabled(false)
        binding.operateCover.setVisibility(View.VISIBLE)
        binding.operateCover.setOnClickListener { v: View -> onRetryClick(v) }
    }

    private fun sendHandshakeRetry() {
        // Resends a fixed two-byte frame. refreshDeviceStatus schedules this 3 s after an E1022
        // battery reading with a side at 0.
        sendCmd(byteArrayOf(0xAA.toByte(), 0x0.toByte()))
        retryCount++
    }

    private fun onRetryClick(view: View) {
        checkBluetoothConnected()
    }

    /**
     * Skips the send when the device state already holds the requested value. Otherwise it caches
     * the value as pending, sends it, and disables the reduction buttons until a reply re-enables
     * them (event codes 99 and 100, GETREDUCTION and NOTIFY_WNR). Example: with reduction at 2,
     * tapping mild sends nothing.
     */
    private fun sendReduction(mode: Byte, isWnr: Boolean = false) {
        // The WNR path compares and caches the wnr field, and the other path the reduction field.
        // Because the check returns before disabling, a duplicate tap leaves the buttons enabled.
        if (isWnr) {
            if (BluetoothClientControl.getDeviceState().wnr == mode.toInt()) {
                return
            }
            BluetoothClientControl.getDeviceState().setWnrCache(mode.toInt())
        } else {
            // noise reduction
            if (BluetoothClientControl.getDeviceState().reduction == mode.toInt()) {
                return
            }
            BluetoothClientControl.getDeviceState().reductionCache = mode.toInt()
        }
        val data = if (isWnr) CommandBuilder.setWnr(mode) else
            CommandBuilder.setReduction(mode)
        sendCmd(data)
        setReductionEnabled(false)
    }

    /**
     * Switches only the five main reduction buttons. The adaptive icons, dots and popup rows are
     * left as they are.
     */
    private fun setReductionEnabled(enabled: Boolean) {
        binding.reductionClose.setEnabled(enabled)
        binding.reductionStrong.setEnabled(enabled)
        binding.reductionMild.setEnabled(enabled)
        binding.reductionPassthrough.setEnabled(enabled)
        binding.reductionWnr.setEnabled(enabled)
    }

    /**
     * 自动播放
     */
    private fun showAutoPlayLevel(level: Int) {
        // Resolves the string by name, for example level 2 reads auto_play_level_2.
        val resId = N2Application.getInstance().getResources().getIdentifier(
            "auto_play_level_$level",
            "string",
            N2Application.getInstance().getPackageName())
        binding.onemoreAutoStates.setText(getString(resId))
    }

    /**
     * 游戏模式状态
     */
    private fun setGameModeView(state: Int) {
        //show background
        binding.gameModeCb.setImageResource(
            if (state == 1) R.drawable.reduction_ambient_sound_opened else R.drawable.reduction_ambient_sound_closed)
        //save state
        binding.gameModeCb.setTag(if (state == 1) "open" else "close")
        // The open and close tags set above are what toggleGameMode reads to choose the next
        // value.
        Logger2.traceTagged("DEV_SPP_UTILS", "setGameMode $state")

        // The high-definition switch reads as open for any non-zero state. State 2, sent by
        // toggleGameModeAlt, shows it open with the game mode switch closed; state 1 shows both
        // open.
        if (TWSUtils.hasHighDefinitionMode(deviceInfo)) {
            binding.highDefinitionModeCb.setImageResource(
                if (state == 0) R.drawable.reduction_ambient_sound_closed else R.drawable.reduction_ambient_sound_opened)
            binding.highDefinitionModeCb.setTag(if (state == 0) "close" else "open")
        }
    }

    /**
     * 3D音效状态
     */
    private fun setD3AudioView(state: Int) {
        //show background
        binding.onemore3dAudioCb.setImageResource(
            if (state == 1) R.drawable.reduction_ambient_sound_opened else R.drawable.reduction_ambient_sound_closed)
        //save state
        binding.onemore3dAudioCb.setTag(if (state == 1) "open" else "close")
    }

    /**
     * 休眠模式与睡眠监测切换
     */
    private fun setSoundSwitchChecked(gameModeState: Int, type: Int) {
        // type 0 drives the sleep mode switch and any other type the sleep monitor switch. The
        // switch is checked only when the state equals 1.
        if (type == 0) binding.sleepModusCb.setChecked(gameModeState == 1) else binding.sleepMonitorCb.setChecked(
            gameModeState == 1)
    }

    /**
     * 听歌睡觉模式
     */
    private fun setSleepMode(state: Boolean) {
        if (activity == null) return
        // Writes through the service's SPP manager rather than sendCmd, so the host must be a
        // BaseActivity with mService set. Buttons stay disabled until setMusicModeView handles the
        // reply.
        val service: N2Service = (activity as BaseActivity).mService
        BluetoothClientControl.getDeviceState().setSleepMonitorCache(if (state) 1 else 0)
        service.getSppManager().send(CmdContent.setSleepMode(if (state) 1.toByte() else 0.toByte()))
        disableOperationButtons()
    }

    /**
     * 听歌睡觉模式
     */
    private fun setMusicModeView(state: Int) {
        // Each reply re-enables the buttons disabled by setSleepMode, if still connected. It
        // checks exactly one of the two entries: state 1 checks sleep, any other value checks
        // music.
        enableOperationButtons()
        binding.sleepModeCb.setChecked(state == 1)
        binding.musicMode.setChecked(state != 1)
    }

    /**
     * Draws the selection for a reduction level, where 0 is off. Every icon is first set to its
     * off image and then one is set to its selected image, so the result does not depend on the
     * previous selection.
     */
    private fun setReductionView(index: Int) {
        var index = index
        Logger2.trace("setReductionView index = $index")
        // Adaptive devices have three icons (off, ANC and passthrough). The level selects one of
        // the dots and is then folded to an icon index.
        if (TWSUtils.hasAdaptiveReduction(deviceInfo)) {
            val images = intArrayOf(
                R.drawable.es901_onemore_noise_one_off_icon,
                R.drawable.es901_onemore_noise_two_off_icon,
                R.drawable.es901_onemore_noise_four_off_icon)
            val imagesNo = intArrayOf(
                R.drawable.es901_onemore_noise_one_no_icon,
                R.drawable.es901_onemore_noise_two_no_icon,
                R.drawable.es901_onemore_noise_four_no_icon)
            //初始化
            val ivs = arrayOf(
                binding.reductionClose1,
                binding.reductionStrong1,
                binding.reductionPassthrough1)
            // Positions match the levels sent by setPassthroughLevel, whose array is this one
            // without the leading entry. Level 1 selects noiseReductionAnc1 and level 7 selects
            // noiseReductionAdaption.
            val tvs = arrayOf(
                binding.noiseReductionAdaption,
                binding.noiseReductionAnc1,
                binding.noiseReductionAnc2,
                binding.noiseReductionAnc3,
                binding.noiseReductionAnc4,
                binding.passthroughMild,
                binding.passthroughVoice,
                binding.noiseReductionAdaption)
            // off图片
            for ((i, tmp) in ivs.withIndex()) {
                tmp.setImageResource(images[i])
            }
            // 小圆点off图片
            for ((_, tmp) in tvs.withIndex()) {
                tmp.setSelected(false)
            }
            //不是关闭降噪
            if (index != 0) {
                tvs[index].setSelected(true)
                when (index) {
                    // Levels 1, 2, 4 and 7 fold to the ANC icon and show the dot row. Any other
                    // non-zero level, such as 3, 5 or 6, folds to the passthrough icon and hides
                    // the dots. In that case the adaption row shows only on devices with adaptive
                    // passthrough.
                    1, 2, 4, 7 -> {
                        binding.popViewParentAdaption.setVisibility(View.GONE)
                        binding.noiseReductionCheckboxesLayout.setVisibility(View.VISIBLE)
                        index = 1
                    }
                    else -> {
                        if (TWSUtils.hasAdaptivePassthrough(deviceInfo)) {
                            binding.popViewParentAdaption.setVisibility(View.VISIBLE)
                        } else {
                            binding.popViewParentAdaption.setVisibility(View.GONE)
                        }
                        binding.noiseReductionCheckboxesLayout.setVisibility(View.GONE)
                        index = 2
                    }
                }
            } else {
                binding.popViewParentAdaption.setVisibility(View.GONE)
                binding.noiseReductionCheckboxesLayout.setVisibility(View.GONE)
            }
            // on图片
            ivs[index].setImageResource(imagesNo[index])
        } else {
            // Other devices have five icons indexed directly by level: 0 off, 1 strong, 2 mild, 3
            // passthrough and 4 WNR.
            val images = intArrayOf(
                R.drawable.es901_onemore_noise_one_off_icon,
                R.drawable.es901_onemore_noise_two_off_icon,
                R.drawable.es901_onemore_noise_three_off_icon,
                R.drawable.es901_onemore_noise_four_off_icon,
                R.drawable.es901_onemore_noise_five_off_icon)
            val imagesNo = intArrayOf(
                R.drawable.es901_onemore_noise_one_no_icon,
                R.drawable.es901_onemore_noise_two_no_icon,
                R.drawable.es901_onemore_noise_three_no_icon,
                R.drawable.es901_onemore_noise_four_no_icon,
                R.drawable.es901_onemore_noise_five_no_icon)
            // Popup and compact ANC devices show the ES603 close icon, so position 0 points at it
            // instead.
            var imageView = binding.reductionClose
            val device = deviceInfo
            if (TWSUtils.isPopupAncDevice(device) ||
                TWSUtils.isCompactAncDevice(device)) {
                imageView = binding.reductionCloseEs603
            }

            val ivs = arrayOf(
                imageView,
                binding.reductionStrong,
                binding.reductionMild,
                binding.reductionPassthrough,
                binding.reductionWnr)
            // off图片
            for ((i, tmp) in ivs.withIndex()) {
                tmp.setImageResource(images[i])
            }

            // On these devices the popup is first updated with the raw level, then levels 2 and 4
            // fold to the strong icon at 1. Example: level 4 marks the popup's WNR row and lights
            // the strong icon.
            if (TWSUtils.isPopupAncDevice(deviceInfo) ||
                TWSUtils.isCompactAncDevice(deviceInfo)
            ) {
                updatePopViews(index)
                if (index == 2 || index == 4) {
                    index = 1
                }
            }
            // on图片
            ivs[index].setImageResource(imagesNo[index])
        }
    }

    /**
     * Wires every tap on the screen against the current binding. Many handlers start with
     * checkBluetoothConnected and only toast when the connection state is not 2.
     */
    private fun bindAllListeners() {

        bindSleepListeners()

        binding.onemoreGuide.setOnClickListener { v: View -> openUserGuide(v) }

        binding.goConnectBtn.setOnClickListener { v: View -> openBluetoothSettings(v) }

        binding.onemoreOperateSet.setOnClickListener { v: View -> openOperationSettings(v) }

        binding.clickToCheckOverlay.setOnClickListener { v: View -> openOverlayPermission(v) }

        binding.permissionLayout.setOnClickListener { v: View -> openPermissionHelp(v) }

        binding.clickToCheckPermission.setOnClickListener { v: View -> dismissPermissionBanner(v) }

        binding.onemoreAuto.setOnClickListener { v: View -> openAutoPlay(v) }

        binding.majorEq.setOnClickListener { v: View -> openMajorEq(v) }

        binding.onemoreSleepbeans.setOnClickListener { v: View -> openSleepPlay(v) }

        binding.onemoreMusics.setOnClickListener { v: View -> openSleepSongs(v) }

        binding.onemoreMusicFestival.setOnClickListener { v: View -> openMusicFestival(v) }

        //强制检查
        binding.checkBoxCover.setOnClickListener(object : DebouncedClickListener() {
            // A valid tap runs the forced check. That check can use a local ES602 image, shows
            // loading and result toasts, and can open the update screen.
            override fun onValidClick(view: View?) {
                if (!checkBluetoothConnected()) return
                checkDeviceUpdate(true)
            }
        })
        binding.gameModeCb.setOnClickListener { v: View -> toggleGameMode(v) }

        binding.onemore3dAudioCb.setOnClickListener { v: View -> toggleD3Audio(v) }

        binding.highDefinitionModeCb.setOnClickListener { v: View -> toggleGameModeAlt(v) }

        binding.reductionClose1.setOnClickListener { v: View -> setNoiseReductionOff(v) }
        binding.reductionClose.setOnClickListener { v: View -> setNoiseReductionOffAlt(v) }
        binding.reductionCloseEs603.setOnClickListener { v: View -> setNoiseReductionOffEs603(v) }
        //on
        binding.reductionStrong.setOnClickListener { v: View -> setNoiseReductionDefault(v) }
        // popup levels
        binding.popViewParentStrong.setOnClickListener { v: View -> setReductionStrong(v) }
        // The three popup rows send levels 1, 2 and 4, the same levels that updatePopViews marks.
        binding.popViewParentMiddle.setOnClickListener { v: View -> setReductionPassthroughStrong(v) }
        binding.popViewParentWnr.setOnClickListener { v: View -> setReductionPassthrough(v) }
        //mild
        binding.reductionMild.setOnClickListener { v: View -> setReductionMild(v) }
        binding.reductionPassthrough.setOnClickListener { v: View -> setReductionAmbient(v) }
        //wnr
        binding.reductionWnr.setOnClickListener { v: View -> setReductionAdaptive(v) }
        binding.reductionStrong1.setOnClickListener { v: View -> setReductionPassthroughMode(v) }
        binding.reductionPassthrough1.setOnClickListener { v: View -> setReductionPassthroughAdaptive(v) }
        // Index i of this array sends level i + 1. setReductionView selects the same dot because
        // its own array has noiseReductionAdaption added in front.
        val tvs = arrayOf(
            binding.noiseReductionAnc1,
            binding.noiseReductionAnc2,
            binding.noiseReductionAnc3,
            binding.noiseReductionAnc4,
            binding.passthroughMild,
            binding.passthroughVoice,
            binding.noiseReductionAdaption)
        for ((i, tmp) in tvs.withIndex()) {
            tmp.setOnClickListener { v: View -> setPassthroughLevel(i, v) }
        }
        // SOUND ID
        binding.soundId.setOnClickListener { v: View -> openSoundIdTest(v) }
        binding.loundness.setOnClickListener { v: View -> openSoundIdLoudness(v) }
        // EQ
        binding.onemoreEq.setOnClickListener { v: View -> openEqSettings(v) }
        binding.onemoreBtModeSetting.setOnClickListener { v: View -> openBtModeSetting(v) }
    }

    private fun setPassthroughLevel(i: Int, view: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        // Example: passthroughMild at i 4 sends level 5 and, on adaptive devices, saves 5 as the
        // passthrough level. noiseReductionAnc2 at i 1 sends 2 and saves it as the reduction
        // level.
        val level = i + 1
        sendReduction(level.toByte())

        if (TWSUtils.hasAdaptiveReduction(deviceInfo)) {
            LogHelper.logDebug("DEV_SPP_UTILS saveReductionPassthrough $level")
            if (i == 4 || i == 5) {
                // 自适应直通
                ReductionSettings.savePassthroughReduction(deviceInfo, level)
            } else {
                ReductionSettings.saveReduction(deviceInfo, level)
            }
        }
    }

    private fun openUserGuide(v: View) {
        // Records the guide for this device in DeviceConfigStore and reports the click, then opens
        // the guide screen chosen by DeviceActivityRouter.
        DeviceConfigStore.instance.setGuideShown(deviceInfo)

        EventTracker.instance.reportEvent(
            EventTracker.EventName.ClickDeviceUserGuide.name,
            "",
            "")

        val intent = DeviceActivityRouter.getGuideIntent(activity)
        startActivity(intent)
    }

    private fun openBluetoothSettings(v: View) {
        // Three outcomes: with Bluetooth not ready, the permission screen opens; with the adapter
        // off, the system Bluetooth settings open; otherwise an audio connection check starts.
        if (!BluetoothClientControl.isBluetoothReady()) {
            startActivity(Intent(activity, PermissionAc::class.java))
            return
        }

        if (!BluetoothUtil.getInstance().isBluetoothEnabled()) {
            startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
        } else {
            BluetoothClientControl.startAudioCheck()
        }
    }

    private fun openOperationSettings(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        val devInfo = deviceInfo
        // ES901 devices are checked first, then devices that use the operation setting screen; all
        // others get the custom screen.
        if (TWSUtils.isEs901(devInfo)) {
            startActivity(Intent(activity, ES901OperationCustomActivity::class.java))
        } else if (TWSUtils.usesOperationSetting(devInfo)) {
            startActivity(Intent(activity, OperationSettingActivity::class.java))
        } else {
            startActivity(Intent(activity, OperationCustomActivity::class.java))
        }
    }

    private fun openOverlayPermission(v: View) {
        if (activity != null) {
            (activity as BaseActivity).getOverlayPermission()
        }
    }

    private fun openPermissionHelp(v: View) {
        startActivity(Intent(activity, PermissionHelpActivity::class.java))
    }

    private fun dismissPermissionBanner(v: View) {
        // Hides the banner and stores false under show_permission_settings in shared preferences.
        binding.permissionLayout.setVisibility(View.GONE)
        SharedPrefs.getInstance().put(N2Application.getInstance(), "show_permission_settings", false)
    }

    private fun openAutoPlay(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        startActivity(Intent(activity, AutoPlayActivity::class.java))
    }

    private fun openMajorEq(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        startActivity(Intent(activity, MajorEQActivity::class.java))
    }

    private fun openSleepPlay(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        startActivity(Intent(activity, SleepPlayActivity::class.java))
    }

    private fun openSleepSongs(v: View) {
        // Needs a network and an enabled adapter, but no connected device.
        if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
            showToast(getString(R.string.please_check_the_network))
            return
        }

        if (!BluetoothUtil.getInstance().isBluetoothEnabled()) {
            showToast(getString(R.string.bluetooth_dis_text))
            return
        }

        startActivity(Intent(activity, SleepSongPlayAc::class.java))
    }

    private fun openMusicFestival(v: View) {
        if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
            showToast(getString(R.string.please_check_the_network))
            return
        }

        // Opens a web page through a chooser with an empty title, then reports the link click.
        // Only network availability is checked first.
        val uri = Intent()
        uri.setAction("android.intent.action.VIEW")
        uri.setData(Uri.parse("https://hd.vendor.example/activity/MusicFestival.do"))
        startActivity(Intent.createChooser(uri, ""))

        EventTracker.instance.reportEvent(
            EventTracker.EventName.ClickLink.name,
            "music_festival",
            "")
    }

    private fun toggleGameMode(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        val deviceInfo = deviceInfo ?: return

        // E1022 devices below firmware 2300 only get a message. Otherwise the tag from
        // setGameModeView decides: close (or no tag) sends 1 and anything else sends 0. The switch
        // image changes only when the device's reply reaches setGameModeView.
        if (TWSUtils.isE1022(deviceInfo)) {
            val version = deviceVersion
            if (version < 2300) {
                Logger2.warn("DEV_TOGGLE", "V = $version")
                val baseActivity = this.activity as BaseActivity?
                baseActivity?.makeText(getString(R.string.e1022_auto_version))
                return
            }
        }

        if (binding.gameModeCb.getTag() == null) {
            binding.gameModeCb.setTag("close")
        }
        if (binding.gameModeCb.getTag() == "close") {
            BluetoothClientControl.getDeviceState().setGameModeCache(1)
            val data = CommandBuilder.setGameMode(1.toByte())
            sendCmd(data)
        } else {
            BluetoothClientControl.getDeviceState().setGameModeCache(0)
            val data = CommandBuilder.setGameMode(0.toByte())
            sendCmd(data)
        }
    }

    private fun toggleD3Audio(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        // Same tag scheme as the game mode toggle: close or no tag sends 1, anything else sends 0.
        if (binding.onemore3dAudioCb.getTag() == null) {
            binding.onemore3dAudioCb.setTag("close")
        }
        if (binding.onemore3dAudioCb.getTag() == "close") {
            BluetoothClientControl.getDeviceState().setAudio3dSwitchCache(1)
            val data = CommandBuilder.set3dAudioSwitch(1.toByte())
            sendCmd(data)
        } else {
            BluetoothClientControl.getDeviceState().setAudio3dSwitchCache(0)
            val data = CommandBuilder.set3dAudioSwitch(0.toByte())
            sendCmd(data)
        }
    }

    private fun toggleGameModeAlt(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        if (binding.highDefinitionModeCb.getTag() == null) {
            binding.highDefinitionModeCb.setTag("close")
        }
        // Uses the game mode command with 2 to open. Closing sends 0, the same value the game mode
        // toggle uses.
        if (binding.highDefinitionModeCb.getTag() == "close") {
            BluetoothClientControl.getDeviceState().setGameModeCache(2)
            val data = CommandBuilder.setGameMode(2.toByte())
            sendCmd(data)
        } else {
            BluetoothClientControl.getDeviceState().setGameModeCache(0)
            val data = CommandBuilder.setGameMode(0.toByte())
            sendCmd(data)
        }
    }

    private fun setNoiseReductionOff(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        // The three off buttons (adaptive, normal and ES603) all send reduction 0. Which of them
        // is visible depends on the device type.
        sendReduction(0.toByte())
    }

    private fun setNoiseReductionOffAlt(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        sendReduction(0.toByte())
    }

    private fun setNoiseReductionOffEs603(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        sendReduction(0.toByte())
    }

    private fun setNoiseReductionDefault(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        // Popup and compact ANC devices resend the level saved for the model instead of 1.
        if (!TWSUtils.isPopupAncDevice(deviceInfo) &&
            !TWSUtils.isCompactAncDevice(deviceInfo)) {
            sendReduction(1.toByte())
            return
        }
        sendReduction(ReductionSettings.getSavedReductionForModel(deviceInfo))
    }

    private fun setReductionStrong(v: View) {
        // Popup row taps send their level directly to sendReduction.
        sendReduction(1.toByte())
    }

    private fun setReductionPassthroughStrong(v: View) {
        sendReduction(2.toByte())
    }

    private fun setReductionPassthrough(v: View) {
        sendReduction(4.toByte())
    }

    private fun setReductionMild(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        sendReduction(2.toByte())
    }

    private fun setReductionAmbient(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }
        sendReduction(3.toByte())
    }

    private fun setReductionAdaptive(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        val deviceInfo = deviceInfo
        val wnr = BluetoothClientControl.getDeviceState().wnr
        // WNR-switch devices turn WNR on through the wnr path, and only when it is not already 1.
        // Other devices send reduction level 4.
        if (TWSUtils.usesWnrSwitch(deviceInfo)) {
            if (wnr != 1) {
                sendReduction(1.toByte(), true)
            }
        } else {
            sendReduction(4.toByte())
        }
    }

    private fun setReductionPassthroughMode(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        // On adaptive devices, the ANC icon resends the reduction level held by ReductionSettings.
        // Other devices do nothing.
        if (TWSUtils.hasAdaptiveReduction(deviceInfo)) {
            sendReduction(ReductionSettings.getSavedReduction(deviceInfo))
        }
    }

    private fun setReductionPassthroughAdaptive(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        // Adaptive devices only. With adaptive passthrough, the saved passthrough level is resent.
        // Devices using the default passthrough send 3. Any other device stores 5 and then sends
        // 5.
        if (TWSUtils.hasAdaptiveReduction(deviceInfo)) {
            if (TWSUtils.hasAdaptivePassthrough(deviceInfo)) {
                sendReduction(ReductionSettings.getSavedPassthroughReduction(deviceInfo))
            } else if (TWSUtils.usesDefaultPassthrough(N2Application.getInstance().getDeviceInfo())) {
                sendReduction(3.toByte())
            } else {
                ReductionSettings.savePassthroughReduction(deviceInfo, 5)
                sendReduction(5.toByte())
            }
        }
    }

    private fun triggerSoundIdClick(flag: Boolean) {
        // The dialog's flag is not read. Any callback clicks the sound id entry, so
        // openSoundIdTest's connection and TWS checks still apply.
        binding.soundId.performClick()
    }

    // opens the user guide or offers the sound id test once a device is ready
    private fun showSoundIdTest() {
        // Called after the onResume delay, on event 16, and after a handshake that needs
        // authentication. It skips when the host's top package ends with ChooseDeviceColorClass.
        if (activity != null) {
            val topPackage: String = (activity as MainActivity).topPackage
            if (topPackage.endsWith("ChooseDeviceColorClass")) {
                return
            }
        }
        // The guide takes priority. When it should show, this either clicks the guide entry (if
        // autoShowGuide is set) or does nothing, and the sound id offer waits for a later call.
        if (DeviceConfigStore.instance.shouldShowGuide(deviceInfo)) {
            if (N2Application.getInstance().autoShowGuide) {
                binding.onemoreGuide.performClick()
            }
            return
        }
        // checkAndMarkSoundIdGuide is called before autoShowGuide is read, so it runs even when
        // autoShowGuide is false.
        if (DeviceConfigStore.instance.checkAndMarkSoundIdGuide(deviceInfo) && N2Application.getInstance().autoShowGuide) {
            val dialog = NormalDialogFragment.newInstance(getString(R.string.sound_id_test_desc), true)
            dialog.setClickListener { flag -> triggerSoundIdClick(flag) }
            dialog.showNormalDialog(activity)
        }
    }

    private fun openSoundIdTest(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        // Sound id needs a connected device in TWS mode. Otherwise the user gets a toast and no
        // screen opens.
        if (!TWSUtils.isInTwsMode()) {
            val string = getString(R.string.need_in_tws)
            showToast(string)
            return
        }
        startActivity(Intent(activity, SoundIdMainActivity::class.java))

        EventTracker.instance.reportEvent(
            EventTracker.EventName.ClickSoundID.name,
            "click",
            "")
    }

    private fun openSoundIdLoudness(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        if (!TWSUtils.isInTwsMode()) {
            val string = getString(R.string.need_in_tws)
            showToast(string)
            return
        }
        // Same checks as the sound id test, then the same screen opens with the target extra set
        // to loudness.
        val intent = Intent(activity, SoundIdMainActivity::class.java)
        intent.putExtra("target", "loudness")
        startActivity(intent)

        EventTracker.instance.reportEvent(
            EventTracker.EventName.ClickSoundID.name,
            "click",
            "")
    }

    private fun openEqSettings(v: View) {
        if (!checkBluetoothConnected()) {
            return
        }

        val deviceInfo = N2Application.getInstance().getDeviceInfo()
        // Custom-EQ devices go to the custom screen. Devices that are not preset-EQ, compact ANC
        // or ES303 go to the plain EQ screen, and the rest go to the preset screen. The custom and
        // preset screens require TWS mode.
        if (TWSUtils.isCustomEqDevice(deviceInfo)) {

            if (!TWSUtils.isInTwsMode()) {
                val string = getString(R.string.need_in_tws)
                showToast(string)
                return
            }

            startActivity(Intent(activity, CustomEQActivity::class.java))
        } else if (!TWSUtils.usesPresetEq(deviceInfo)
            && !TWSUtils.isCompactAncDevice(deviceInfo) &&
            !TWSUtils.isEs303(deviceInfo)
        ) {
            startActivity(Intent(activity, EqSettingActivity::class.java))
        } else {

            if (!TWSUtils.isInTwsMode()) {
                val string = getString(R.string.need_in_tws)
                showToast(string)
                return
            }

            startActivity(Intent(activity, PresetEQActivity::class.java))
        }
    }

    private fun openBtModeSetting(v: View) {
        startActivity(Intent(activity, BtModeSetting::class.java))
    }

    private fun checkBluetoothConnected(): Boolean {
        // Only connection state 2 passes. States 0 and 5 toast the disconnected text, and any
        // other state toasts the connecting text with an ellipsis.
        val state = BluetoothClientControl.getConnection()
        if (state != 2) {
            if (state != 0 && state != 5) {
                showToast(getString(R.string.bluetooth_status_connecting) + "...")
            } else {
                showToast(getString(R.string.bluetooth_dis_text))
            }
            return false
        }
        return true
    }

    /**
     * Shown when an ESS3001T reports a version below 705. Both outcomes show the same must-upgrade
     * dialog with a different action: after a failure, confirming kills the app; after a success,
     * it sets device status 50#50 and opens the ESS3001T update screen as necessary.
     */
    private fun showNeedUpgradeDialog() {
        ApiRequests.checkDeviceVersion(0, object : UrlCallback {
            override fun onFailure() {
                if (!isAdded) return
                val dialog =
                    NecessaryOtaDialog.newInstance(getString(R.string.dialog_string_need_upgrade))
                dialog.setListener { _ -> N2Application.getInstance().killApp() }
                dialog.show(activity)
            }

            override fun onSuccess(response: String) {
                if (!isAdded) return
                val dialog =
                    NecessaryOtaDialog.newInstance(getString(R.string.dialog_string_need_upgrade))
                dialog.setListener { _ ->
                    N2Application.getInstance().setDeviceStatus("50#50")
                    val intent = Intent(activity, ESS3001TOtaActivity::class.java)
                    intent.putExtra("isNecessary", true)
                    startActivity(intent)
                }
                dialog.show(activity)
            }
        })
    }

    /**
     * Receives IntStringPair events on the main thread. The code picks the branch, and for codes
     * 24 and 100 the text names the command by its CommandType uiName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: IntStringPair) {
        LogHelper.logDebug("frg received event = ${message.code}")
        val code = message.code
        val text = message.text
        // Code 0 is ignored while reconnecting. Otherwise the views are reset, operations are
        // blocked, and the name comes from deviceTypeMsg when present.
        if (code == 0) {
            if (BluetoothClientControl.reconnecting) return
            resetDeviceState()
            disableOperationButtons()
            val device = deviceInfo ?: return
            val msg = device.deviceTypeMsg ?: return
            binding.headsetName.setText(msg.deviceName)
            binding.otaHasNewversion.setVisibility(View.INVISIBLE)
        } else if (code == 1 || code == 4 || code == 6 || code == 22 || code == 12 || code == 17) {
            // These codes only reset the status views.
            resetDeviceState()
        } else if (code == 2) {
            // Clears the handshake retry count and re-enables the operation buttons if connected.
            retryCount = 0
            enableOperationButtons()
            refreshDeviceInfo()
        } else if (code == 11) {
            refreshOperationState()
            disableOperationButtons()
        } else if (code == 16) {
            showSoundIdTest()
        } else if (code == 99) {
            // Code 99 re-enables the reduction buttons, then toasts unless the reply is for
            // SETREDUCTION and reduction now equals the pending value. TWS devices without
            // reduction support get their own message.
            setReductionEnabled(true)
            enableOperationButtons()
            val device = deviceInfo
            val deviceState = BluetoothClientControl.getDeviceState()
            if (text == CommandType.SETREDUCTION.uiName && deviceState.reduction == deviceState.reductionCache) {
                return
            }
            if (TWSUtils.isTws(device) && !TWSUtils.isReductionSupported()) {
                showToast(getString(R.string.es901_onemore_noise_reduction_mode_29_text))
                return
            }
            showToast(getString(R.string.reduction_activity_text_2))
        } else if (code == 100) {
            // Code 100 always toasts, then redraws the control named by the text from the device
            // state. For SETWNR, wnr 0 draws off and 1 draws level 4; other values leave the view
            // as it is.
            setReductionEnabled(true)
            showToast(getString(R.string.reduction_activity_text))
            val deviceState = BluetoothClientControl.getDeviceState()
            if (text == CommandType.SETAUTOPLAY.uiName) {
                showAutoPlayLevel(deviceState.autoPlay)
            } else if (text == CommandType.SETREDUCTION.uiName) {
                setReductionView(deviceState.reduction)
            } else if (text == CommandType.SETWNR.uiName) {
                val noiseData = deviceState.wnr
                if (noiseData == 0) {
                    setReductionView(noiseData)
                }
                if (noiseData == 1) {
                    setReductionView(4)
                }
            } else if (text == CommandType.SETMUSICMODE.uiName) {
                setMusicModeView(deviceState.musicMode)
            } else if (text == CommandType.SETGAMEMODE.uiName) {
                setGameModeView(deviceState.gameMode)
            } else if (text == CommandType.SET3DAUDIOSWITCH.uiName) {
                setD3AudioView(deviceState.audio3dSwitch)
            } else if (text == CommandType.SETSLEEPMONITOR.uiName) {
                setSoundSwitchChecked(deviceState.sleepMonitor, 1)
            }
        } else if (code == 24) {
            val deviceState = BluetoothClientControl.getDeviceState()
            if (text == CommandType.SHAKEHANDS.uiName) {
                val deviceInfo = deviceInfo

                // Queues the device's startup commands and starts the 500 ms sender. Each
                // handshake reply adds another timer to the composite; all of them drain the same
                // queue, and all are cleared when any of them finds it empty.
                CommandBuilder.enqueueCommands(deviceInfo)

                scheduleCommandLoop()

                if (deviceInfo != null && deviceInfo.isAuthenticationRequired) {
                    if (this::operation.isInitialized) {
                        operation.setStatus("shakeHands")
                    }
                    showSoundIdTest()
                }

                // 请求降噪信息
                if (!TWSUtils.needsReductionQuery(deviceInfo) &&
                    !TWSUtils.isEs901(deviceInfo) &&
                    !TWSUtils.requestsReductionOnConnect(deviceInfo)
                ) {
                    return
                }
                Handler(Looper.getMainLooper()).postDelayed({ sendReductionFromDevice() }, 500L)
            } else if (text == CommandType.GETBLEVERSION.uiName) {
                LogHelper.logDebug("into get BLE version")
                // deviceVersion must be set before checkDeviceUpdate runs, because that method
                // returns while the value is 0.
                deviceVersion = deviceState.versionCode
                val version = deviceState.version
                binding.otaNewVersion.setText("V $version")
                checkDeviceUpdate()
            } else if (text == CommandType.GETBATTERY.uiName) {
                refreshDeviceStatus()
            } else if (text == CommandType.GETAUTOPLAY.uiName) {
                val autoLevel = deviceState.autoPlay
                LogHelper.logDebug("get autoplay data = $autoLevel")
                showAutoPlayLevel(autoLevel)
            } else if (text == CommandType.GETREDUCTION.uiName) {
                // Any reduction reply re-enables the buttons, even when the view is not redrawn.
                setReductionEnabled(true)
                val noise = deviceState.wnr
                val reduction = deviceState.reduction
                // wnr is reported without a reduction level
                if (noise > 0 && reduction == 0) {
                    return
                }
                LogHelper.logDebug("get reduction data = $reduction")
                setReductionView(reduction)
            } else if (text == CommandType.NOTIFY_WNR.uiName) {
                setReductionEnabled(true)
                val noiseData = deviceState.wnr
                LogHelper.logDebug("get wnr data = $noiseData")
                // Negative wnr is ignored. 0 draws off, and 1 draws level 4: the WNR icon, or on
                // popup devices the popup's WNR row.
                if (noiseData < 0) {
                    return
                }
                if (noiseData == 0) {
                    setReductionView(noiseData)
                }
                if (noiseData == 1) {
                    setReductionView(4)
                }
            } else if (text == CommandType.GETGAMEMODE.uiName) {
                val isGameMode = deviceState.gameMode
                LogHelper.logDebug("get game mode data = $isGameMode")
                setGameModeView(isGameMode)
            } else if (text == CommandType.GET3DAUDIOSWITCH.uiName) {
                val isD3Audio = deviceState.audio3dSwitch
                LogHelper.logDebug("get 3d audio switch = $isD3Audio")
                setD3AudioView(isD3Audio)
            } else if (text == CommandType.GETMUSICMODE.uiName) {
                val isMusicMode = deviceState.musicMode
                LogHelper.logDebug("get music mode data = $isMusicMode")
                setMusicModeView(isMusicMode)
            } else if (text == CommandType.GETEQ.uiName) {
                LogHelper.logDebug("get EQ")
                // Only asks uiModel to recompute the EQ preset; the views change when its data
                // reaches updateViews.
                if (this::uiModel.isInitialized) {
                    uiModel.updateEqPreset()
                }
            } else if (text == CommandType.GETSLEEPMONITOR.uiName) {
                LogHelper.logDebug("get sleep monitor")
                setSoundSwitchChecked(deviceState.sleepMonitor, 1)
            }
        } else if (code == 25) {
            // Code 25 answers by sending the frame built by FrameBuilder.
            val data = FrameBuilder.buildCmd77Frame()
            sendCmd(data)
        } else if (code == 26) {
            refreshDeviceInfo()
        }
    }

    /**
     * Pushes battery, version, EQ query, update check and the reduction view from the shared
     * device state. It is called from onResume and after a battery reply, and does nothing unless
     * the state is 2.
     */
    private fun refreshDeviceStatus() {
        val deviceState = BluetoothClientControl.getDeviceState()
        if (BluetoothClientControl.getConnection() != 2) return
        val deviceInfo = deviceInfo

        if (TWSUtils.isTws(deviceInfo)) {
            val lBattery = deviceState.leftBattery
            val rBattery = deviceState.rightBattery
            val bBattery = deviceState.box
            // For devices that show a battery dialog, the host's service is asked to show it when
            // the service is set.
            if (TWSUtils.showsBatteryDialog(deviceInfo)) {
                val mService: N2Service? = (activity as BaseActivity).mService
                mService?.showBattery()
            }

            LogHelper.logDebug("l battery = $lBattery")
            LogHelper.logDebug("r battery = $rBattery")
            LogHelper.logDebug("b battery = $bBattery")

            // 1026 低版本，左右电量全是99%
            if (lBattery == 99 && rBattery == 99 && TWSUtils.isE1026(deviceInfo)) {
                LogHelper.logDebug("1026低版本")
                binding.tvBatLeft.setVisibility(View.GONE)
                binding.headsetTwsRBattery.setVisibility(View.GONE)
                // Keeps the right bar at 99 so that refreshOperationState, which reads that bar,
                // also hides the right row. The title uses the single battery field instead of a
                // pair.
                binding.twsRProgress.setProgress(rBattery)
                if (this::batteryViewModel.isInitialized) {
                    batteryViewModel.setTitle(deviceState.battery.toString())
                }
                return
            }
            binding.tvBatLeft.setVisibility(View.VISIBLE)
            binding.headsetTwsRBattery.setVisibility(View.VISIBLE)

            if (this::batteryViewModel.isInitialized) {
                batteryViewModel.setTitle("$lBattery#$rBattery")
            }
            // The box row appears only for devices with a charging box.
            if (TWSUtils.hasChargingBox(deviceInfo)) {
                binding.headsetTwsCBattery.setVisibility(View.VISIBLE)
                setBoxBattery(bBattery, binding.twsCBattery, binding.twsCProgress)
            } else {
                binding.headsetTwsCBattery.setVisibility(View.GONE)
            }

            // Also stores the left#right pair in the application as the device status.
            N2Application.getInstance().setDeviceStatus("$lBattery#$rBattery")

            // E1022 example: left 70, right 0 and retryCount 1 schedules a resend in 3 s. Once
            // three resends have been counted, no more are scheduled.
            if (TWSUtils.isE1022(deviceInfo) && retryCount < 3
                && (lBattery == 0 || rBattery == 0)) {
                Handler(Looper.getMainLooper()).postDelayed({ sendHandshakeRetry() }, 3000L)
            }
        } else {
            if (this::batteryViewModel.isInitialized) {
                // Single-battery devices mostly use the battery field. Those reporting only the
                // left or primary battery use leftBattery instead.
                if (!TWSUtils.reportsPrimaryBatteryOnly(deviceInfo)
                    && !TWSUtils.reportsLeftBatteryOnly(deviceInfo)
                ) {
                    batteryViewModel.setTitle(deviceState.battery.toString())
                } else {
                    batteryViewModel.setTitle(deviceState.leftBattery.toString())
                }
            }
            if (TWSUtils.showsBatteryDialog(deviceInfo)) {
                val mService: N2Service? = (activity as BaseActivity).mService
                mService?.showBattery()
            }
        }
        // Refreshes deviceVersion from the state, so the checks below use the current firmware.
        deviceVersion = deviceState.versionCode
        if (deviceVersion < 705 && TWSUtils.isEss3001t(deviceInfo)) {
            showNeedUpgradeDialog()
        }

        showSleepModeView()

        // Sends the EQ query only when the device supports EQ at this version and is not a
        // custom-EQ device.
        if (TWSUtils.supportsEq(deviceInfo, deviceVersion) && !TWSUtils.isCustomEqDevice(deviceInfo)) {
            val data = CommandBuilder.buildEqQuery()
            sendCmd(data)
        }

        val bleVersion = deviceState.version
        binding.otaNewVersion.setText("V $bleVersion")

        // This call is automatic (force false), so it can only reveal the badge or broadcast.
        checkDeviceUpdate()

        // Reduction is redrawn last, from the cached device state.
        setReductionView(deviceState.reduction)
    }

    // switches eq, sound id and loudness entries by product type and firmware version
    private fun showSleepModeView() {
        val deviceState = BluetoothClientControl.getDeviceState()
        // Returns unless connected. For ES901 and ES901_EQ, EQ shows from version 20000 up, and
        // both the service's popup image and the device image are refreshed. The other listed
        // products switch between the EQ and major EQ entries by version; unlisted products are
        // left unchanged.
        if (BluetoothClientControl.getConnection() != 2) return
        val device = deviceInfo
        if (device != null) {
            if (device.productType != ProductType.ES901.type && device.productType != ProductType.ES901_EQ.type) {
                if (device.productType == ProductType.EH902.type) {
                    // EH902 example: 10001 shows sound id and EQ; 10002 switches to major EQ;
                    // 10003 also shows loudness. Up to 10002, loudness keeps whatever updateViews
                    // set.
                    if (deviceState.versionCode <= 10001) {
                        binding.soundId.setVisibility(View.VISIBLE)
                        binding.onemoreEq.setVisibility(View.VISIBLE)
                        binding.majorEq.setVisibility(View.GONE)
                    } else {
                        binding.soundId.setVisibility(View.GONE)
                        binding.onemoreEq.setVisibility(View.GONE)
                        binding.majorEq.setVisibility(View.VISIBLE)
                        if (deviceState.versionCode > 10002) {
                            binding.loundness.setVisibility(View.VISIBLE)
                        }
                    }
                } else if (device.productType == ProductType.ES903.type) {
                    // ES903 switches to major EQ at 10007 and HC905 at 10005. HC306 and EC305
                    // always use major EQ.
                    if (deviceState.versionCode < 10007) {
                        binding.onemoreEq.setVisibility(View.VISIBLE)
                        binding.majorEq.setVisibility(View.GONE)
                    } else {
                        binding.onemoreEq.setVisibility(View.GONE)
                        binding.majorEq.setVisibility(View.VISIBLE)
                    }
                } else if (device.productType == ProductType.HC905.type) {
                    if (deviceState.versionCode < 10005) {
                        binding.onemoreEq.setVisibility(View.VISIBLE)
                        binding.majorEq.setVisibility(View.GONE)
                    } else {
                        binding.onemoreEq.setVisibility(View.GONE)
                        binding.majorEq.setVisibility(View.VISIBLE)
                    }
                } else if (device.productType == ProductType.HC306.type) {
                    binding.onemoreEq.setVisibility(View.GONE)
                    binding.majorEq.setVisibility(View.VISIBLE)
                } else if (device.productType == ProductType.EC305.type) {
                    binding.onemoreEq.setVisibility(View.GONE)
                    binding.majorEq.setVisibility(View.VISIBLE)
                }
            } else {
                if (deviceState.versionCode < 20000) {
                    binding.onemoreEq.setVisibility(View.GONE)
                } else {
                    binding.onemoreEq.setVisibility(View.VISIBLE)
                }
                // Non-null cast, so this branch needs a BaseActivity host with mService set.
                val service: N2Service = (activity as BaseActivity).mService
                service.updatePopupImage()
                DeviceImages.setDeviceImage(binding.onemoreHeadsetImg, device)
            }
        }
    }

    /**
     * Runs once per handshake message. sendNextCommand drains the CommandBuilder command queue one entry
     * per callback and stops when the queue is empty.
     */
    private fun scheduleCommandLoop() {
        // onBackpressureDrop drops ticks the main thread has not taken yet, so a busy main thread
        // skips ticks instead of queueing them.
        val disposable = Flowable.interval(500L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong -> sendNextCommand(aLong) }
        commandDisposables.add(disposable)
    }

    private fun sendNextCommand(aLong: Long) {
        // Each tick sends at most one queued frame. A queue of four frames is sent over about 2 s,
        // and the next tick stops the loop.
        LogHelper.logDebug("cmdLoop")
        val queue = CommandBuilder.getCommandQueue()
        if (queue.size > 0) {
            LogHelper.logDebug("cmdLoop data = " + ByteUtils.bytesToHex(queue.peek() as ByteArray))
            // The head is sent before it is removed, and it is removed even when sendCmd sends
            // nothing because the fragment is detached.
            sendCmd(queue.peek() as ByteArray)
            queue.poll()
        } else {
            stopCommandLoop()
        }
    }

    private fun stopCommandLoop() {
        // clear disposes every timer in the composite but leaves it usable for the next handshake.
        if (!commandDisposables.isDisposed) {
            commandDisposables.clear()
        }
    }

    private fun sendReductionFromDevice() {
        // Queries the current reduction. It is scheduled 500 ms after a handshake for the matching
        // devices.
        val data = CommandBuilder.buildReductionQuery()
        sendCmd(data)
    }

    private fun openOperationSettingsSleep(view: View) {
        // Music mode tap: sends sleep mode 0 through setSleepMode.
        setSleepMode(false)
    }

    private fun bindSleepListeners() {
        // Both entries go through setSleepMode, which disables them until the music mode reply
        // redraws them.
        binding.musicMode.setOnClickListener { v: View -> openOperationSettingsSleep(v) }
        binding.sleepModeCb.setOnClickListener { v: View -> openSleepModeOn(v) }
    }

    private fun openSleepModeOn(view: View) {
        // Sleep mode tap: sends sleep mode 1 through setSleepMode.
        setSleepMode(true)
    }

    /**
     * Gets the local broadcasts registered in onViewCreated. Each action either shows a firmware
     * dialog, dismisses it, or starts the ESS3001T file-system step.
     */
    private val deviceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            when (intent.action) {
                "com.priderio.music.app.smart.update.device.version.value" -> {
                    Logger2.warn("DEV", "ACTION_UPDATE_VERSION_VALUE")
                    // Returns when there is no firmware info. The dialog is built before the
                    // activity check, so updateDialog refers to the latest info even while
                    // detached.
                    val versionInfo = N2Application.getInstance().getFirmwareInfo() ?: return
                    updateDialog = OtaDialog.newInstance(versionInfo)
                    if (activity == null) return
                    // The dialog shows when the info is enabled, or when batteryLevel is positive
                    // and above deviceVersion. Example: enabled false, batteryLevel 800 and
                    // deviceVersion 700 shows it; batteryLevel 0 leaves only enabled to decide.
                    var updateState = versionInfo.enabled
                    if (versionInfo.batteryLevel > 0) {
                        if (deviceVersion < versionInfo.batteryLevel) {
                            updateState = true
                        }
                    }
                    if (updateState) {
                        Logger2.warn("DEV_OTA_DIALOG", "${versionInfo.deviceName}${versionInfo.enabled} ".trimIndent())
                        // Confirming opens the update screen chosen by DeviceActivityRouter with
                        // isNecessary true.
                        updateDialog?.setListener { launchNecessaryOta(this@HomeFragment) }
                        updateDialog?.show(activity)
                    }
                }

                "action.ota.stage.restore.file.system" -> {
                    // Acts only after the is-latest branch has set the flag. Confirming opens the
                    // file-system update.
                    if (!restoringFileSystem) return
                    otaHelper.setListener { startFileSystemUpdateFromRestore(this@HomeFragment) }
                    otaHelper.show(activity)
                }

                "action.ota.refresh" -> if (updateDialog != null) {
                    updateDialog?.dismissAllowingStateLoss()
                }

                "action.ota.is.latest" -> {
                    // For ESS3001T devices the flag is set, and the dialog appears only if the
                    // stored stage is RestoreNewFileSystem. Broadcasts for other devices are
                    // ignored.
                    if (deviceInfo != null && TWSUtils.isEss3001t(deviceInfo)) {
                        // ess3001 finished, check file system update
                        restoringFileSystem = true
                        val stage = SharedPrefs.getInstance().get(
                            N2Application.getInstance(),
                            "ess3001_ota_stage",
                            ""
                        ) as String
                        if (stage == "RestoreNewFileSystem") {
                            otaHelper.setListener { startFileSystemUpdate(this@HomeFragment) }
                            otaHelper.show(activity)
                        }
                    } else {
                        return
                    }
                }

                else -> {}
            }
        }

        // These helpers take the fragment as a parameter because they live in the receiver object.
        private fun launchNecessaryOta(fragment: HomeFragment) {
            val cls = DeviceActivityRouter.getOtaActivityClass()
            val intent = Intent(fragment.activity, cls)
            intent.putExtra("isNecessary", true)
            fragment.startActivity(intent)
        }

        // Both file-system helpers open the ESS3001T update screen with isFileSystemUpd set to
        // true.
        private fun startFileSystemUpdate(fragment: HomeFragment) {
            val intent = Intent(fragment.activity, ESS3001TOtaActivity::class.java)
            intent.putExtra("isFileSystemUpd", true)
            fragment.startActivity(intent)
        }

        private fun startFileSystemUpdateFromRestore(fragment: HomeFragment) {
            val intent = Intent(fragment.activity, ESS3001TOtaActivity::class.java)
            intent.putExtra("isFileSystemUpd", true)
            fragment.startActivity(intent)
        }
    }
}
