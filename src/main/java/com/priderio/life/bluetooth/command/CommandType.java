/*
 * Maps each command constant to a fixed lowercase string that is kept in the public value field
 * and returned by getUIName. Most setting commands come as GET/SET pairs. Some do not follow that
 * pattern: SHAKEHANDS maps to "shakehands", GETBATTERY maps to "battery", NOTIFY_WNR has only a
 * notify form, and GETSOUNDIDSWITCH has no setter.
 */
package com.priderio.life.bluetooth.command;

public enum CommandType {
    SHAKEHANDS("shakehands"),
    GETBATTERY("battery"),
    GETAUTOPLAY("autoplay"),
    SETAUTOPLAY("set_autoplay"),
    GETREDUCTION("reduction"),
    SETMUSICMODE("set_music_mode"),
    GETMUSICMODE("get_music_mode"),
    SETREDUCTION("set_reduction"),
    GETBLEVERSION("get_ble_version"),
    GETGAMEMODE("get_gamemode"),
    SETGAMEMODE("set_gamemode"),
    GETEQ("get_eq"),
    SETEQ("set_eq"),
    GET_OPERATION_SETTING("get_operation_setting"),
    SET_OPERATION_SETTING("set_operation_setting"),
    RESET_OPERATION_SETTING("reset_operation_setting"),
    GET_ALL_OPERATION_SETTING("get_all_operation_setting"),
    GET_CUSTOM_EQ("get_custom_eq"),
    SET_CUSTOM_EQ("set_custom_eq"),
    GETSLEEPMONITOR("get_sleep_monitor"),
    SETSLEEPMONITOR("set_sleep_monitor"),
    GETTOUCHDISABLE("get_touch_disable"),
    SETTOUCHDISABLE("set_touch_disable"),
    NOTIFY_WNR("notify_wnr"),
    SETWNR("set_wnr"),
    SETONEDRAGTWOSWITCH("set_one_drag_two"),
    GETONEDRAGTWOSWITCH("get_one_drag_two"),
    SETASSISTEDLISTENINGMODE("set_assisted_listening_mode"),
    GETASSISTEDLISTENINGMODE("get_assisted_listening_mode"),
    SETHOTWORDMONITORINGSWITCH("set_hot_word_monitoring_switch"),
    GETHOTWORDMONITORINGSWITCH("get_hot_word_monitoring_switch"),
    SET3DAUDIOSWITCH("set_3d_audio_switch"),
    GET3DAUDIOSWITCH("get_3d_audio_switch"),
    SET3DAUDIOSTART("set_3d_audio_start"),
    GET3DAUDIODATA("get_3d_audio_data"),
    GETSOUNDIDSWITCH("get_sound_id_switch");

    /**
     * Assigned once in the constructor and final, so a constant's string never changes; no two
     * constants share a string.
     */
    public final String value;

    CommandType(String value) {
        this.value = value;
    }

    /**
     * Returns value unchanged, so the UI text equals the command string; for example SETEQ yields
     * "set_eq".
     */
    public String getUIName() {
        return value;
    }
}
