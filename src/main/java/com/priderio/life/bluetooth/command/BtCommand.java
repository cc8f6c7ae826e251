/*
 * Maps each named Bluetooth command to its one-byte code, and turns a received code back into its
 * constant through a linear lookup.
 */
package com.priderio.life.bluetooth.command;

public enum BtCommand {
    CMD_BLE_BATTERY((byte) 0x37),
    CMD_BLE_VERSION((byte) 0x36),
    CMD_BATTERY((byte) 0x4E),
    CMD_HANDS((byte) 0x4D),
    CMD_GET_SOUNDID_SWITCH((byte) 0x50),
    CMD_SET_REDUCTION((byte) 0x5E),
    CMD_GET_REDUCTION((byte) 0x5F),
    CMD_SET_WNR((byte) 0x60),
    CMD_GET_WNR((byte) 0x61),
    CMD_SET_AUTO_PLAY((byte) 0X62),
    CMD_GET_AUTO_PLAY((byte) 0X63),
    CMD_SET_DOUBLE_CLICK((byte) 0X64),
    CMD_GET_DOUBLE_CLICK((byte) 0X65),
    CMD_SET_TRIPLE_CLICK((byte) 0X66),
    CMD_GET_TRIPLE_CLICK((byte) 0X67),
    CMD_SET_GAME_MODE((byte) 0x6B),
    CMD_GET_EQ((byte) 0x6A),
    CMD_SET_EQ((byte) 0x69),
    CMD_GET_CUSTOM_EQ((byte) 0x54),
    CMD_SET_CUSTOM_EQ((byte) 0x53),
    CMD_GET_GAME_MODE((byte) 0x6C),
    CMD_SET_LONG_TOUCH_MODE((byte) 0x6D),
    CMD_GET_LONG_TOUCH_MODE((byte) 0x6E),
    CMD_SET_MUSIC_MODE((byte) 0x3B),
    CMD_GET_MUSIC_MODE((byte) 0x3C),
    CMD_SET_SLEEP_MONITOR((byte) 0x6F),
    CMD_GET_SLEEP_MONITOR((byte) 0x70),
    CMD_SET_TOUCH_DISABLE((byte) 0x74),
    CMD_GET_TOUCH_DISABLE((byte) 0x75),
    CMD_SET_ONE_DRAG_TWO_SWITCH((byte) 0x76),
    CMD_GET_ONE_DRAG_TWO_SWITCH((byte) 0x77),
    CMD_SET_ASSISTED_LISTENING_MODE((byte) 0x78),
    CMD_GET_ASSISTED_LISTENING_MODE((byte) 0x79),
    CMD_SET_HOT_WORD_MONITORING_SWITCH((byte) 0x80),
    CMD_GET_HOT_WORD_MONITORING_SWITCH((byte) 0x81),
    CMD_SET_3D_AUDIO_SWITCH((byte) 0x82),
    CMD_GET_3D_AUDIO_SWITCH((byte) 0x83),
    CMD_SET_OPERATION_SETTING((byte) 0x84),
    CMD_GET_OPERATION_SETTING((byte) 0x85),
    CMD_RESET_OPERATION_SETTING((byte) 0x86),
    CMD_GET_ALL_OPERATION_SETTING((byte) 0x87),
    CMD_3D_AUDIO_START((byte) 0x88),
    CMD_3D_AUDIO_DATA((byte) 0x89),
    ;
    /**
     * This is a signed Java byte, so the codes 0x80 through 0x89 hold negative values; for
     * example, 0x80 is stored as -128.
     */
    public final byte cmd;

    BtCommand(byte cmd) {
        this.cmd = cmd;
    }

    public byte getCmd() {
        return cmd;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose byte equals value,
     * or null if none does. No two codes repeat, so at most one constant can match. The byte is
     * sign-extended before the comparison, so 0x80 matches only when passed as -128, and an int of
     * 128 returns null.
     */
    public static BtCommand getByValue(int value) {
        for (BtCommand btCommand: values()) {
            if (btCommand.getCmd() == value) {
                return btCommand;
            }
        }
        return null;
    }
}
