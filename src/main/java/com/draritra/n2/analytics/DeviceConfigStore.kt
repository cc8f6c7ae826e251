/*
 * Keeps per-device settings and model data in SharedPrefs and decides which connected Bluetooth
 * headset the app can handle. Guide flags, colors, connection details and Base64-encoded
 * DeviceTypeMsg protos are stored under keys built from product type, address or a normalized
 * device name. normalizeDeviceName produces the name keys. The saveDeviceTypeMsg and
 * loadDeviceTypeMsg* methods write and read those keys. isDeviceInServer, and through it
 * findConnectedDevice and isDeviceRegistered, treats a device as known when its name has a stored
 * proto or DeviceFactory builds a valid profile for it. One lazily created instance is shared by
 * all callers.
 */
package com.draritra.n2.analytics

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Base64
import com.draritra.message.action.DeviceTypeMsgProto.DeviceTypeMsg
import com.draritra.n2.application.N2Application
import com.draritra.n2.device.DeviceProfile
import com.draritra.n2.device.ProductType
import com.draritra.n2.device.factory.DeviceFactory
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.utils.DeviceUtils
import com.bluetooth.util.SystemBluetoothManager
import com.priderio.common.Logger2
import com.priderio.common.SharedPrefs
import com.priderio.common.StringUtils
import com.priderio.device.ScanDeviceInfo
import java.util.Locale

/**
 * 设备配置存储：管理设备型号查询、连接检查、颜色配置和设备信息持久化。
 */
class DeviceConfigStore private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy means concurrent first callers from any thread get the same single
         * instance.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceConfigStore()
        }

        /**
         * Returns the Lazy itself, so a caller can hold the holder and defer creating the instance
         * until it reads value.
         */
        @JvmStatic
        fun getLazyInstance(): Lazy<DeviceConfigStore> = instanceHolder

        val instance: DeviceConfigStore
            /**
             * Exposed as a static getter for Java callers; reading it creates the instance on
             * first use.
             */
            @JvmStatic get() = instanceHolder.value
    }

    /**
     * 检查是否显示指定设备的功能指引。
     */
    fun shouldShowGuide(info: ScanDeviceInfo?): Boolean {
        if (info == null) return false
        val address = info.getDisplayAddress()
        if (address.isNullOrEmpty()) return false
        // A display address that is the literal text "null" is treated the same as a missing
        // address.
        if (address == "null") return false

        // The event is reported on every call that passes the address checks, before the stored
        // flag is read.
        EventTracker.instance.reportEvent(
            EventTracker.EventName.MarkHeadsetType.name,
            "model = " + info.productType,
            ""
        )

        // The flag is keyed by product type, not by address, so one headset of a model marks the
        // guide as seen for every device of that model. Any value other than "false", including
        // the "true" that setGuideShown writes, hides the guide.
        val isShow = SharedPrefs.getInstance().get(
            N2Application.getInstance() as Context,
            "go_guide" + info.productType, "false"
        ) == "false"

        LogHelper.logDebug("device address = $address")
        LogHelper.logDebug("guide productModel ? = ${info.productType}")
        LogHelper.logDebug("guide show ? = $isShow")

        // This only reads the flag; the caller must call setGuideShown to stop the guide from
        // showing again.
        return isShow
    }

    /**
     * 标记指定设备的功能指引已显示。
     */
    fun setGuideShown(info: ScanDeviceInfo?): Boolean {
        if (info == null) return false
        // Writes under the same "go_guide" + productType key that shouldShowGuide reads.
        SharedPrefs.getInstance().put(
            N2Application.getInstance() as Context,
            "go_guide" + info.productType, "true"
        )
        return true
    }

    /**
     * 检查并标记 SoundID 指引（仅 EH902）。
     */
    fun checkAndMarkSoundIdGuide(info: ScanDeviceInfo?): Boolean {
        var isShow = false
        // Devices of any other product type, and a null info, fall through and return false
        // without touching storage.
        if (info != null && info.productType == ProductType.EH902.getType()) {
            val address = info.getDisplayAddress()
            if (address.isNullOrEmpty()) return false
            if (address == "null") return false

            // Unlike the general guide, this flag is keyed by device address, so each EH902 unit
            // gets its own first-time guide.
            isShow = SharedPrefs.getInstance().get(
                N2Application.getInstance() as Context,
                "go_soundid_guide$address", "false"
            ) == "false"

            LogHelper.logDebug("device address = $address")
            LogHelper.logDebug("guide show ? = $isShow")

            // The flag is marked straight after it is read, so the method returns true only on the
            // first call for an address and false on every later one.
            SharedPrefs.getInstance().put(
                N2Application.getInstance() as Context,
                "go_soundid_guide$address", "true"
            )
        }
        return isShow
    }

    /**
     * 保存设备颜色。
     */
    fun saveDeviceColor(info: ScanDeviceInfo, color: String) {
        val locale = Locale.getDefault()
        // The key is the MAC with colons removed and lowercased, e.g. "AA:BB:CC:11:22:33" becomes
        // device_color_aabbcc112233, the same form loadDeviceColor builds.
        val keyMac = if (info.address2.isNullOrEmpty()) {
            ""
        } else {
            info.address2.replace(":", "").lowercase(locale)
        }
        SharedPrefs.getInstance().put(
            N2Application.getInstance() as Context,
            "device_color_$keyMac", color
        )
    }

    /**
     * 加载设备颜色。
     */
    fun loadDeviceColor(info: ScanDeviceInfo, mac: String): String {
        val locale = Locale.getDefault()
        // "black" is returned only when there is no MAC at all. A MAC with no saved color gets the
        // empty-string default from the lookup below.
        if (mac.isEmpty() && info.address2.isNullOrEmpty()) {
            return "black"
        }
        // An explicit mac argument takes priority over the address stored in info.
        val keyMac = if (mac.isNotEmpty()) {
            mac.replace(":", "").lowercase(locale)
        } else {
            info.address2.replace(":", "").lowercase(locale)
        }
        LogHelper.logDebug("mac = $keyMac")
        return SharedPrefs.getInstance().get(
            N2Application.getInstance() as Context,
            "device_color_$keyMac", ""
        ) as String
    }

    /**
     * 查找当前连接的设备。
     */
    fun findConnectedDevice(app: Application): BluetoothDevice? {
        // Returns null at once when the system reports no connected devices, even if an active
        // device were set.
        if (!SystemBluetoothManager.getInstance().hasConnectedDevices()) {
            return null
        }
        // The active device is preferred, and is accepted only when its normalized name is known
        // to isDeviceInServer.
        val active = SystemBluetoothManager.getInstance().getActiveDevice()
        if (active != null && isDeviceInServer(
                app, normalizeDeviceName(active.getName())
            )
        ) {
            // Reads the active device again rather than returning the checked local, so the result
            // comes from a second query.
            return SystemBluetoothManager.getInstance().getActiveDevice()
        }
        val list = SystemBluetoothManager.getInstance().getConnectedDevices()
        if (list.isNotEmpty()) {
            // Scans the connected-device map in its iteration order and returns the first match,
            // so with several matches the map order decides which one is returned.
            for (entry in list.entries) {
                val deviceVO = entry.value ?: continue
                if (deviceVO.getName() != null) {
                    LogHelper.logInfo("device name = " + deviceVO.getName())
                    // Names containing "1MORE" or "nubia" (case-sensitive) are accepted without
                    // the known-device lookup.
                    if (deviceVO.getName().contains("1MORE") ||
                        deviceVO.getName().contains("nubia") || isDeviceInServer(
                            app,
                            normalizeDeviceName(deviceVO.getName())
                        )
                    ) {
                        return deviceVO
                    }
                }
            }
        }
        return null
    }

    /**
     * 检查设备是否在服务器列表中。
     */
    fun isDeviceInServer(app: Application, routerName: String): Boolean {
        Logger2.trace("resetDeviceInfo isDeviceInServer = $routerName")
        // A stored proto under the normalized name is enough. Otherwise DeviceFactory must build a
        // profile from the name, and that profile must be valid.
        if (loadDeviceTypeMsgByName(app, routerName) == null) {
            val deviceProfile = DeviceFactory().createByName(routerName)
            if (deviceProfile == null || !deviceProfile.isValid()) {
                return false
            }
            Logger2.trace("resetDeviceInfo DeviceFactoryImpl = " + deviceProfile.getName())
        }
        return true
    }

    /**
     * 检查蓝牙设备是否已知。
     */
    fun isDeviceRegistered(app: Application, bluetoothDevice: BluetoothDevice?): Boolean {
        if (bluetoothDevice != null && bluetoothDevice.name != null) {
            // The raw name is passed on. loadDeviceTypeMsgByName normalizes it, but
            // DeviceFactory.createByName sees it unchanged.
            return isDeviceInServer(app, bluetoothDevice.name)
        }
        return false
    }

    /**
     * 归一化设备名称。
     */
    fun normalizeDeviceName(name: String?): String {
        if (name == null) return ""
        // Whitespace is removed first, then the suffixes in this order. Replacements are
        // case-sensitive and the name is not lowercased. For example "1more z buds" becomes
        // "1morezbuds", which the check below maps to "1morecomfobudsz".
        var result = name.replace("\\s".toRegex(), "")
            .replace("-l", "")
            .replace("l-\u2170", "")
            .replace("l-i", "")
            .replace("-\u2170", "")
            .replace("-i", "")
        // Once a name contains "nubia", every lowercase "l" is removed, not just suffixes.
        if (result.contains("nubia")) {
            result = result.replace("l", "")
        }
        // These alias checks compare lowercase literals, so they match only names that are already
        // lowercase after the steps above.
        if (result == "1morezbuds") {
            result = "1morecomfobudsz"
        }
        if (result.contains("1morecomfobudsmi")) {
            result = "1morecomfobudsmini"
        }
        if (result == "1morecolorbudshy") {
            result = "1morecolorbuds2"
        }
        return result
    }

    /**
     * 检查 ESS3001P 设备是否连接。
     */
    fun isEss3001pConnected(): Boolean {
        // Matches whole names exactly and case-sensitively. Both "PistonBuds Pro" and "Pistonbuds
        // Pro" are listed, so either spelling counts.
        for (entry in SystemBluetoothManager.getInstance().getConnectedDevices().entries) {
            val deviceVO = entry.value
            if (deviceVO != null && deviceVO.getName() != null && (
                        deviceVO.getName() == "1MORE ComfoBuds+" ||
                        deviceVO.getName() == "1MORE ComfoBuds" ||
                        deviceVO.getName() == "1MORE ComfoBuds 2" ||
                        deviceVO.getName() == "1MORE Fit" ||
                        deviceVO.getName() == "1MORE PistonBuds Pro" ||
                        deviceVO.getName() == "1MORE Pistonbuds Pro")
            ) {
                LogHelper.logDebug("is ess3001p")
                return true
            }
        }
        return false
    }

    /**
     * 检查两个设备型号是否为同一设备或配对关系。
     */
    fun isSameDeviceModel(type1: Int, type2: Int): Boolean {
        // Returns true for identical types or when both types fall in one of the family groups
        // below.
        if (type1 == type2) return true
        if (isEss3001Pair(type1, type2)) return true
        if (isEs901Pair(type1, type2)) return true
        if (isEcs3001tPair(type1, type2)) return true
        if (isE1020Pair(type1, type2)) return true
        if (isE1022Pair(type1, type2)) return true
        if (isE1026Pair(type1, type2)) return true
        if (isE1026NubiaPair(type1, type2)) return true
        if (isE1001Pair(type1, type2)) return true
        if (isS1001Pair(type1, type2)) return true
        if (isE1004Pair(type1, type2)) return true
        if (isEhd9001baPair(type1, type2)) return true
        return false
    }

    /**
     * This pair is order-sensitive: only (ESS3001P, ESS3001T) matches, while (ESS3001T, ESS3001P)
     * returns false. Every other group below accepts either order.
     */
    private fun isEss3001Pair(type1: Int, type2: Int): Boolean =
        (type1 == ProductType.ESS3001P.type && type2 == ProductType.ESS3001T.type)

    private fun isEs901Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.ES901.type || type1 == ProductType.ES901_EQ.type) &&
         (type2 == ProductType.ES901.type || type2 == ProductType.ES901_EQ.type))

    private fun isEcs3001tPair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.ECS3001T_EN.type ||
          type1 == ProductType.ECS3001T.type ||
          type1 == ProductType.ECS3001T_ZTE.type) &&
         (type2 == ProductType.ECS3001T_EN.type ||
          type2 == ProductType.ECS3001T.type ||
          type2 == ProductType.ECS3001T_ZTE.type))

    private fun isE1020Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.E1020_PRODUCT.type ||
          type1 == ProductType.E1020EN_PRODUCT.type) &&
         (type2 == ProductType.E1020_PRODUCT.type ||
          type2 == ProductType.E1020EN_PRODUCT.type))

    private fun isE1022Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.E1022_EHD9001TA.type ||
          type1 == ProductType.E1022_EN.type) &&
         (type2 == ProductType.E1022_EHD9001TA.type ||
          type2 == ProductType.E1022_EN.type))

    private fun isE1001Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.E1001_PRODUCT.type ||
          type1 == ProductType.E1001EN_PRODUCT.type) &&
         (type2 == ProductType.E1001_PRODUCT.type ||
          type2 == ProductType.E1001EN_PRODUCT.type))

    private fun isE1026Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.E1026_PLUE_WQF.type ||
          type1 == ProductType.E1026_PLUS_EN.type ||
          type1 == ProductType.E1026_PRODUCT.type) &&
         (type2 == ProductType.E1026_PLUE_WQF.type ||
          type2 == ProductType.E1026_PLUS_EN.type ||
          type2 == ProductType.E1026_PRODUCT.type))

    private fun isE1026NubiaPair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.E1026_NUBIA.type ||
          type1 == ProductType.E1026_NUBIAPODS_EN_PRODUCT.type) &&
         (type2 == ProductType.E1026_NUBIA.type ||
          type2 == ProductType.E1026_NUBIAPODS_EN_PRODUCT.type))

    private fun isEhd9001baPair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.EHD9001BA.type ||
          type1 == ProductType.EHD9001BA_EN.type) &&
         (type2 == ProductType.EHD9001BA.type ||
          type2 == ProductType.EHD9001BA_EN.type))

    private fun isE1004Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.E1004_PRODUCT.type ||
          type1 == ProductType.E1004_EN_PRODUCT.type) &&
         (type2 == ProductType.E1004_PRODUCT.type ||
          type2 == ProductType.E1004_EN_PRODUCT.type))

    private fun isS1001Pair(type1: Int, type2: Int): Boolean =
        ((type1 == ProductType.S1001_PRODUCT.type ||
          type1 == ProductType.S1001_EN_PRODUCT.type) &&
         (type2 == ProductType.S1001_PRODUCT.type ||
          type2 == ProductType.S1001_EN_PRODUCT.type))

    /**
     * 保存设备配置数据。
     */
    fun saveConfigDevices(app: Application, deviceString: String?) {
        // Stores the raw string under one fixed key, which loadConfigDevices reads back. The empty
        // string is its default when nothing is saved.
        SharedPrefs.getInstance().put(
            app, "config_devices", deviceString
        )
    }

    /**
     * 加载设备配置数据。
     */
    fun loadConfigDevices(app: Application): String {
        return SharedPrefs.getInstance().get(
            app, "config_devices", ""
        ) as String
    }

    /**
     * 保存设备信息（多key存储）。
     */
    fun saveDeviceTypeMsg(app: Application, deviceTypeMsg: DeviceTypeMsg?) {
        if (deviceTypeMsg != null) {
            // The proto bytes are Base64 encoded with DEFAULT flags. The loaders decode with the
            // same flags, so the line breaks that DEFAULT inserts are accepted on read.
            val decoded = Base64.encodeToString(deviceTypeMsg.toByteArray(), Base64.DEFAULT)
            Logger2.trace("putDeviceTypeMsg  : " + normalizeDeviceName(deviceTypeMsg.deviceDesc))
            // The Mini model is also stored under the alias key built from "1MORE ComfoBuds Mi",
            // so both name forms find it.
            if (deviceTypeMsg.deviceDesc == "1MORE ComfoBuds Mini") {
                SharedPrefs.getInstance().put(
                    app, normalizeDeviceName("1MORE ComfoBuds Mi"), decoded
                )
            }
            // ES602A stores nothing under its own name, though the Mini alias above has already
            // been written if its description matched.
            if (deviceTypeMsg.deviceType == ProductType.ES602A.type) {
                return
            } else if (deviceTypeMsg.deviceType == ProductType.ES901.type ||
                deviceTypeMsg.deviceType == ProductType.ES901_EQ.type ||
                deviceTypeMsg.deviceType == ProductType.ES602.type
            ) {
                // These types are also stored under description plus type number, the key
                // loadDeviceTypeMsgByNameAndType reads. A description and type 12, for instance,
                // would give the normalized form of the description with "12" appended.
                val nameKey = normalizeDeviceName(deviceTypeMsg.deviceDesc + deviceTypeMsg.deviceType)
                SharedPrefs.getInstance().put(app, nameKey, decoded)
                Logger2.trace("putDeviceTypeMsg  = $nameKey")
            }
            // Every type except ES602A is stored under its normalized description. For the ES
            // types above, this key is overwritten by whichever type was saved last.
            SharedPrefs.getInstance().put(
                app,
                normalizeDeviceName(deviceTypeMsg.deviceDesc),
                decoded
            )
        }
    }

    /**
     * 保存设备信息到地址key。
     */
    fun saveDeviceTypeMsgForAddress(app: Application, address: String, deviceTypeMsg: DeviceTypeMsg?) {
        if (deviceTypeMsg != null) {
            val decoded = Base64.encodeToString(deviceTypeMsg.toByteArray(), Base64.DEFAULT)
            // The address is used as the key exactly as passed, without normalization.
            SharedPrefs.getInstance().put(app, address, decoded)
        }
    }

    /**
     * 按key加载设备信息。
     */
    fun loadDeviceTypeMsgByKey(app: Application, key: String?): DeviceTypeMsg? {
        if (key != null) {
            val str = SharedPrefs.getInstance().get(
                app, key, ""
            ) as String
            // A missing key or empty value returns null without decoding.
            if (StringUtils.isEmpty(str)) return null
            val decode = Base64.decode(str.toByteArray(), Base64.DEFAULT)
            try {
                return DeviceTypeMsg.parseFrom(decode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 按名称加载设备信息。
     */
    fun loadDeviceTypeMsgByName(app: Application, name: String?): DeviceTypeMsg? {
        if (name != null) {
            Logger2.trace(
                "getDeviceTypeMsg getRouterName(name) = " + normalizeDeviceName(name)
            )
            // The key is normalized here, so callers can pass a raw Bluetooth name.
            val str = SharedPrefs.getInstance().get(
                app, normalizeDeviceName(name), ""
            ) as String
            if (StringUtils.isEmpty(str)) return null
            val decode = Base64.decode(str.toByteArray(), Base64.DEFAULT)
            try {
                return DeviceTypeMsg.parseFrom(decode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 按名称和类型加载设备信息。
     */
    fun loadDeviceTypeMsgByNameAndType(
        app: Application, name: String?, deviceType: Int?
    ): DeviceTypeMsg? {
        if (name != null) {
            Logger2.trace(
                "getDeviceTypeMsg getRouterName(name) = " + normalizeDeviceName(name + deviceType)
            )
            // The name and type are joined as strings before normalizing. A null deviceType adds
            // the text "null" to the key.
            val str = SharedPrefs.getInstance().get(
                app, normalizeDeviceName(name + deviceType), ""
            ) as String
            if (StringUtils.isEmpty(str)) return null
            val decode = Base64.decode(str.toByteArray(), Base64.DEFAULT)
            try {
                return DeviceTypeMsg.parseFrom(decode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 按名称查找设备型号。
     */
    fun findDeviceModel(name: String?): DeviceProfile? {
        return if (name != null) {
            DeviceFactory().createByName(name)
        } else DeviceFactory().createByName("")
    }

    /**
     * 按类型查找设备型号。
     */
    fun findDeviceModelByType(deviceType: Int): DeviceProfile? {
        return DeviceFactory().createByModel(deviceType)
    }

    /**
     * 为设备加载设备信息。
     */
    fun loadDeviceTypeMsgForDevice(app: Application, device: BluetoothDevice?): DeviceTypeMsg? {
        if (device != null) {
            // A device with a null name passes null on, which returns null.
            return loadDeviceTypeMsgByName(app, device.name)
        }
        return null
    }

    /**
     * 保存连接信息用于重连。
     */
    fun saveConnectionInfo(app: Application, info: ScanDeviceInfo) {
        // These three keys are read back together by getSavedConnectionKey.
        SharedPrefs.getInstance().put(
            app,
            "bt_connection_address", info.getDisplayAddress()
        )
        SharedPrefs.getInstance().put(
            app,
            "bt_connection_type", info.productType
        )
        SharedPrefs.getInstance().put(
            app,
            "bt_connection_name", info.bluetoothDevice.name
        )
        // Legacy devices also get a key of name_address whose value is deviceId#productType.
        // getSavedDeviceId reads that key.
        if (DeviceUtils.needsLegacyCompat(info)) {
            SharedPrefs.getInstance().put(
                app,
                info.bluetoothDevice.name + "_" + info.getDisplayAddress(),
                info.deviceId + "#" + info.productType
            )
        }
    }

    /**
     * 从SharedPreferences获取已保存的设备ID。
     */
    fun getSavedDeviceId(): String {
        val device = BluetoothClientControl.getActiveDevice()
        if (device != null && device.name != null) {
            LogHelper.logInfo(
                "getDeviceIdFromSPWithMediaName device -> " + device.name
            )
            // Looks up the name_address key for the currently active device, using the device's
            // own address.
            val deviceId = SharedPrefs.getInstance().get(
                N2Application.getInstance() as Context,
                device.name + "_" + device.address, ""
            ) as String
            LogHelper.logInfo(
                "getDeviceIdFromSPWithMediaName deviceId -> $deviceId"
            )
            if (deviceId.isNotEmpty()) {
                // The stored deviceId#productType gets the address appended, e.g.
                // "id#5#AA:BB:CC:11:22:33". Without a saved value, the result is an empty string.
                return "$deviceId#${device.address}"
            }
        }
        return ""
    }

    /**
     * 从持久化存储获取保存的连接设备key。
     */
    fun getSavedConnectionKey(app: Application): String {
        val address = SharedPrefs.getInstance().get(
            app,
            "bt_connection_address", ""
        ) as String
        // The type defaults to 0 when no connection has been saved.
        val type = SharedPrefs.getInstance().get(
            app,
            "bt_connection_type", 0
        ) as Int
        val name = SharedPrefs.getInstance().get(
            app,
            "bt_connection_name", ""
        ) as String
        // Joins address, type and name with '#', e.g. "AA:BB:CC:11:22:33#5#Name". With nothing
        // saved, the type part is 0 and the other parts are empty.
        return "$address#$type#$name"
    }
}
