/*
 * Keeps a UiEntity inside MutableLiveData and fills it from the connected device: the displayed
 * name, the current EQ preset label and which feature rows are visible. Each update method reads
 * infoData.value, or a new UiEntity when that is null, changes some fields on that same object and
 * assigns it back. Assigning LiveData.value must happen on the main thread. getInfoData and
 * resetInfo both replace infoData with a new instance. A screen must therefore obtain the LiveData
 * before calling the update methods, because fields set on an earlier instance are not carried
 * over.
 */
package com.draritra.n2.equalizer

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.utils.DeviceUtils
import com.priderio.common.AppUtils
import com.priderio.device.ScanDeviceInfo
import com.priderio.life.R
import java.util.Locale

class EqualizerViewModel : ViewModel() {


    /**
     * infoData is a var because resetInfo swaps the whole instance. Observers of a replaced
     * instance receive no further updates.
     */
    private var infoData = MutableLiveData<UiEntity>()

    /**
     * The current data is never returned here. Every call resets it, so a second call drops the
     * name, EQ and visibility fields set since the first call.
     */
    fun getInfoData(): MutableLiveData<UiEntity> {
        return resetInfo()
    }

    fun resetInfo(): MutableLiveData<UiEntity> {
        // The new LiveData holds an empty UiEntity as its initial value, so it is set at once on
        // any thread and no later delivery overwrites the updates.
        infoData = MutableLiveData(UiEntity())
        return infoData
    }

    /**
     * If scanDeviceInfo is null, the name is cleared. If the resolved name is null, the method
     * returns and the data stays unchanged.
     */
    fun updateName(scanDeviceInfo: ScanDeviceInfo?) {
        // The address-code suffix is added only when getConnection() returns 2.
        val connect2 = BluetoothClientControl.getConnection() == 2
        val uiEntity = infoData.value ?: UiEntity()
        if (scanDeviceInfo == null) {
            uiEntity.deviceName = ""
            infoData.value = uiEntity
            return
        }
        // deviceTypeMsg.deviceName takes priority over name2 whenever deviceTypeMsg exists. If
        // that name is null, the method returns and does not fall back to name2.
        var deviceName = scanDeviceInfo.name2
        val typeMsg = scanDeviceInfo.deviceTypeMsg
        if (typeMsg != null) {
            deviceName = typeMsg.deviceName
        }
        if (deviceName == null) {
            return
        }
        val address = scanDeviceInfo.displayAddress
        // TextUtils.isEmpty is true for null, so the non-null assertion below only runs on a
        // non-empty address. The address is uppercased and its colons removed before getMacSuffix.
        // For a name X and a suffix Y, the result is "X - Y".
        if (!TextUtils.isEmpty(address) && connect2) {
            // remove : for address
            val code = AppUtils.getMacSuffix(
                address!!.uppercase(Locale.getDefault()).replace(
                    ":",
                    ""
                )
            )
            deviceName = String.format("%s - %s", deviceName, code)
        }
        uiEntity.deviceName = deviceName
        infoData.value = uiEntity
    }


    /**
     * Shows the name of the current EQ preset.
     */
    fun updateEqPreset() {
        // A negative eq value returns early and leaves the current label in place.
        val application = N2Application.getInstance()
        val index = BluetoothClientControl.getDeviceState().eq
        LogHelper.logDebug("get eq data = $index")
        if (index < 0) {
            return
        }
        var presets = application.resources.getStringArray(R.array.eq_content)
        // Devices with legacy controls read labels from a different array, so the same index can
        // show a different preset name.
        if (DeviceUtils.hasLegacyControls(application.deviceInfo)) {
            presets = application.resources.getStringArray(R.array.preset_eq_content)
        }
        val uiEntity = infoData.value ?: UiEntity()
        // The index must fall inside the chosen array. For example, a 5-entry array accepts 0 to
        // 4: index 2 shows the third label, and index 5 returns with no change.
        if (presets.size <= index) {
            return
        }
        uiEntity.eq = presets[index]
        infoData.value = uiEntity

    }

    /**
     * 0显示，4隐藏
     */
    fun updateFeatures(connectedDevice: ScanDeviceInfo?) {
        val application = N2Application.getInstance()
        val uiEntity = infoData.value ?: UiEntity()
        val productInfo = connectedDevice?.productInfo
        if (connectedDevice == null || productInfo == null || !productInfo.supportsFindEarbud) {
            // In this branch connectedDevice may be null, and it is passed to DeviceUtils as it
            // is. firmwareShow and ancShow are always hidden here.
            uiEntity.otaShow = toVisibility(DeviceUtils.isGenericDevice(connectedDevice))
            uiEntity.sleepShow = toVisibility(DeviceUtils.isNeverSupported(connectedDevice))
            uiEntity.musicsShow =
                toVisibility(DeviceUtils.isTouchBasic(connectedDevice))
            uiEntity.setLocalPlayShow(toVisibility(DeviceUtils.isUnsupportedDevice(connectedDevice)))
            uiEntity.reductionParentShow =
                toVisibility(DeviceUtils.isGestureSupported(connectedDevice))
            uiEntity.eqShow =
                toVisibility(DeviceUtils.shouldShowStatusItem(connectedDevice, 0))
            uiEntity.gameModeShow =
                toVisibility(DeviceUtils.isStandardSwitchDevice(connectedDevice))
            uiEntity.customShow =
                toVisibility(DeviceUtils.isLowLatencyDevice(connectedDevice))
            uiEntity.autoPlayShow =
                toVisibility(DeviceUtils.isBasicFeatureDevice(connectedDevice))

            uiEntity.sleepModeShow = toVisibility(DeviceUtils.isNeverSupported(connectedDevice))
            uiEntity.popupOpenShow =
                toVisibility(DeviceUtils.shouldShowExperimentPopup(connectedDevice))
            uiEntity.popupGuideShow =
                toVisibility(DeviceUtils.shouldShowPermissionSettings(connectedDevice))
            uiEntity.soundIdShow =
                toVisibility(DeviceUtils.hasMultiPoint(connectedDevice))
            uiEntity.volume =
                toVisibility(DeviceUtils.isAutoPlayEnabled(connectedDevice))
            uiEntity.firmwareShow = toVisibility(false)
            uiEntity.ancShow = toVisibility(false)
            uiEntity.bluetoothShow =
                toVisibility(DeviceUtils.isHeadsetModel(connectedDevice))
            uiEntity.setRevision(toVisibility(DeviceUtils.isFirmwareNewEnough(connectedDevice)))
            uiEntity.setTws(DeviceUtils.isSupportedEarbud(connectedDevice))
            // With no device, onemore3dAudioShow is not assigned, so it keeps whatever value the
            // reused UiEntity already held.
            if (connectedDevice != null) {
                uiEntity.onemore3dAudioShow =
                    toVisibility(connectedDevice.isEs903OrEc305)
            }
        } else {
            // Here connectedDevice and productInfo are both smart-cast to non-null. Local play is
            // always hidden in this branch.
            uiEntity.otaShow = toVisibility(productInfo.supportsEqualizer)
            uiEntity.customShow =
                toVisibility(productInfo.supportsGestures)
            uiEntity.autoPlayShow =
                toVisibility(DeviceUtils.isBasicFeatureDevice(connectedDevice))
            uiEntity.eqShow =
                toVisibility(productInfo.supportsMultipoint)
            uiEntity.sleepShow =
                toVisibility(productInfo.supportsLdac)
            uiEntity.musicsShow =
                toVisibility(DeviceUtils.isTouchBasic(connectedDevice))
            uiEntity.setLocalPlayShow(toVisibility(false))
            uiEntity.reductionParentShow =
                toVisibility(productInfo.supportsBatteryReport)
            uiEntity.gameModeShow =
                toVisibility(DeviceUtils.isStandardSwitchDevice(connectedDevice))
            uiEntity.sleepModeShow =
                toVisibility(productInfo.supportsCustomKeys)
            uiEntity.popupOpenShow =
                toVisibility(DeviceUtils.shouldShowExperimentPopup(connectedDevice))
            uiEntity.popupGuideShow =
                toVisibility(DeviceUtils.shouldShowPermissionSettings(connectedDevice))
            uiEntity.soundIdShow =
                toVisibility(productInfo.supportsWearDetection)
            uiEntity.volume =
                toVisibility(DeviceUtils.isAutoPlayEnabled(connectedDevice))
            uiEntity.firmwareShow =
                toVisibility(productInfo.supportsSideTone)
            uiEntity.ancShow =
                toVisibility(productInfo.supportsDualDevice)
            // setTws receives the raw Boolean, not a visibility constant, in both branches.
            uiEntity.setTws(productInfo.supportsAnc)
            uiEntity.onemore3dAudioShow =
                toVisibility(connectedDevice.isEs903OrEc305)
            uiEntity.bluetoothShow =
                toVisibility(DeviceUtils.isHeadsetModel(connectedDevice))
            uiEntity.setRevision(toVisibility(DeviceUtils.isFirmwareNewEnough(connectedDevice)))
        }


        // hidden for Chinese locales
        val language = application.getString(R.string.language)
        if (language == "zh-cn" || language == "zh-hk") {
            uiEntity.sensorShow = View.INVISIBLE
        } else {
            uiEntity.sensorShow = View.VISIBLE
        }
        infoData.value = uiEntity
    }

    /**
     * Returns VISIBLE for true and GONE for false, so a hidden row takes up no layout space.
     */
    private fun toVisibility(show: Boolean): Int {
        return if (show) View.VISIBLE else View.GONE
    }
}
