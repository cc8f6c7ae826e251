/*
 * Turns headset command frames and app actions into analytics events. Each event is sent through
 * MobclickAgent.onEventObject with a small map of strings. A raw frame enters reportCommandBytes,
 * which takes the command from byte 3 and its parameter from byte 9 and passes them to
 * reportCommand. reportCommand maps the pair to an event name plus either a label or a number, and
 * reportEvent wraps that in a one-entry map. Other callers use reportEvent, reportEventPairs or
 * reportEventCounts directly, and one shared, stateless instance is built lazily in the companion.
 */
package com.draritra.n2.analytics

import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.spp.ByteUtils
import com.umeng.analytics.MobclickAgent

class EventTracker {
    /**
     * Event ids are sent as these constant names through .name, so renaming a constant changes the
     * id the analytics service receives.
     */
    enum class EventName {
        AccountForLogin, ClickLink, PopupWindowData, SetAutoPlay, SetDoubleClick, SetEqName, SetGameMode, SetListeningMode,
        SetLongClick, SetMusicModeForEH601, SetMusicResoucesForEH601, SetPlayMusicForEH601, SetPlayStatusForEH601,
        SetPlayTimeForEH601, SetPopupWindow, SetTripleClick, SetVolumeForEH601, SmartBurnStatus, OtaResult,
        SetPlaySleepMusicType, SetSleepMusicPlayStatus, ClickSoundID, MarkHeadsetType, SetSpatialAudio, SetSleepMonitoring,
        SetDualDeviceConnection, SetHotWord, ClickDeviceUserGuide, ChooseHeadsetColor, ClickCommonProblem, ClickContactCustomerService,
        BtModeSetting, EqSetting, OTA
    }

    // Maps a headset command and its parameter to an analytics event; unknown commands are not reported.
    private fun reportCommand(i: Int, j: Int) {
        // An empty name marks a command that has no event, and the check before reporting relies
        // on it staying empty when no branch matches.
        var eventName = ""
        var eventValue = ""
        var eventValueOther = ""
        when (i) {
            94 -> {
                eventName = EventName.SetListeningMode.name
                // A parameter outside 0 to 4 leaves the label empty, but the event is still sent,
                // as {"options": ""} through reportEvent.
                eventValue = when (j) {
                    0 -> "close"
                    1 -> "strong"
                    2 -> "mild"
                    3 -> "passthrough"
                    4 -> "wnr"
                    else -> ""
                }
            }
            76 -> {
                eventName = EventName.SetVolumeForEH601.name
                // The volume goes into the other slot and the label stays empty, so reportEvent
                // files it under "data"; for example, parameter 12 gives {"data": "12"}.
                eventValueOther = j.toString()
            }
            107 -> {
                eventName = EventName.SetGameMode.name
                eventValue = when (j) {
                    0 -> "off"
                    1 -> "on"
                    else -> ""
                }
            }
            100 -> {
                eventName = EventName.SetDoubleClick.name
                eventValue = when (j) {
                    1 -> "play_control"
                    4 -> "assistant"
                    2 -> "switch_control"
                    3 -> "volume_control"
                    else -> ""
                }
            }
            109 -> {
                eventName = EventName.SetLongClick.name
                eventValue = when (j) {
                    1 -> "strong"
                    2 -> "mild"
                    4 -> "wnr"
                    else -> ""
                }
            }
            98 -> {
                eventName = EventName.SetAutoPlay.name
                eventValue = when (j) {
                    0 -> "pause_only"
                    1 -> "pause_and_play"
                    2 -> "none"
                    else -> ""
                }
            }
            73 -> {
                eventName = EventName.SetMusicResoucesForEH601.name
                // The parameter is ignored here, so this command always reports the same label.
                eventValue = "delete"
            }
            104 -> {
                eventName = EventName.SetPlayTimeForEH601.name
                // The parameter is multiplied by 15 before it is reported; for example, 4 becomes
                // "60" under the "data" key.
                eventValueOther = (j * 15).toString()
            }
            58 -> {
                eventName = EventName.SetPlayStatusForEH601.name
                eventValue = when (j) {
                    3 -> "play"
                    2 -> "pause"
                    else -> ""
                }
            }
            102 -> {
                eventName = EventName.SetTripleClick.name
                eventValue = when (j) {
                    1 -> "play_control"
                    4 -> "assistant"
                    2 -> "switch_control"
                    3 -> "volume_control"
                    else -> ""
                }
            }
            59 -> {
                eventName = EventName.SetMusicModeForEH601.name
                eventValue = when (j) {
                    0 -> "music"
                    1 -> "soothing"
                    else -> ""
                }
            }
        }
        // These logs run for every command, including ones that end up producing no event.
        LogHelper.logDebug("**********UMUtils log cmd =>$i")
        LogHelper.logDebug("**********UMUtils log eventId =>$eventName")
        LogHelper.logDebug("**********UMUtils log eventValue =>$eventValue")
        LogHelper.logDebug("**********UMUtils log eventValueOther =>$eventValueOther")
        if (eventName.isEmpty()) return
        reportEvent(eventName, eventValue, eventValueOther)
    }

    fun reportCommandBytes(array: ByteArray) {
        LogHelper.logDebug("**********onEventWithCmd UMUtils log =>" + ByteUtils.bytesToHex(array))
        if (array.isEmpty()) {
            return
        }
        // Frames shorter than 10 bytes cannot hold index 9, so they are dropped without being
        // reported.
        if (array.size < 10) {
            return
        }
        // Bytes are signed, so 0x80 or above becomes negative after toInt. Such a parameter
        // matches no label, and 0xFF reports -1 for volume or -15 for play time.
        reportCommand(array[3].toInt(), array[9].toInt())
    }

    /**
     * When both value and other are set, value wins under "options" and other is dropped. When
     * both are empty, "options" maps to an empty string.
     */
    fun reportEvent(eventId: String, value: String, other: String) {
        val map = HashMap<String, Any>()
        // The "data" key is used only when there is no value but another value is given.
        val kv = if (value.isEmpty() && other.isNotEmpty()) true else false
        map[if (kv) "data" else "options"] = if (kv) other else value
        MobclickAgent.onEventObject(N2Application.getInstance(), eventId, map)
    }

    fun reportEventPairs(eventId: String, vararg value: String) {
        LogHelper.logDebug("**********onEventMultiOTAData UMUtils log =>$value")
        val map = HashMap<String, Any>()
        // Only the first two arguments are used, as key and value. Further arguments are ignored,
        // and fewer than two throws an index exception.
        map[value[0]] = value[1]
        MobclickAgent.onEventObject(N2Application.getInstance(), eventId, map)
    }

    fun reportEventCounts(eventId: String, vararg value: Int) {
        val map = HashMap<String, Any>()
        // Values are paired with these keys by position. More than four values throws an index
        // exception, and fewer leave the later keys out of the map.
        val arr = arrayOf("popup_model", "popup_left_battery", "popup_right_battery", "popup_box_battery")
        value.forEachIndexed { index, i ->
            map[arr[index]] = i.toString()
        }
        MobclickAgent.onEventObject(N2Application.getInstance(), eventId, map)
    }

    companion object {
        @JvmStatic
        val instance: EventTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventTracker()
        }
    }
}
